/*
 * Base for screens that inflate a layout chosen by the subclass, bind its views, show a delayed
 * progress dialog while API calls run and report errors in an info dialog. onViewCreated builds
 * the dialog and starts a screen timer. onResume sets the toolbar title and hands this fragment to
 * apiCallManager. onDestroyView tears both down and logs the time spent. The progress methods rely
 * on the dialog built in onViewCreated.
 */
package com.norrelin.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.norrelin.App;
import com.norrelin.activity.BaseActivity;
import com.norrelin.api.ApiService;
import com.norrelin.api.ApiRequestManager;
import com.norrelin.RxBus;
import com.norrelin.BooleanOptions;
import com.norrelin.ui.SearchCallback;
import com.norrelin.util.AppUtils;
import com.norrelin.util.AppsFlyerUtils;

import net.rxasap.R;

public abstract class BaseProgressFragment extends Fragment implements SearchCallback {

    private AlertDialog progressDialog;
    protected ApiRequestManager apiCallManager = new ApiRequestManager();
    /**
     * Created without a looper argument, so it posts to the thread that creates the fragment,
     * normally the main thread, and the delayed show runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable showProgressRunnable = () -> progressDialog.show();
    private long startTime;

    @Override
    public void onResume() {
        super.onResume();

        setupToolbar();

        this.apiCallManager.setDialog(this);
    }

    ApiService getApiService() {
        return App.getInstance().apiService;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(R.layout.dialog_progress);
        progressDialog = builder.create();

        // A transparent window and a zero dim amount show only the layout's content, without
        // darkening the screen behind it.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.getWindow().setDimAmount(0);

        RxBus.post(new BooleanOptions(false));

        AppsFlyerUtils.logScreenVisited(getTitle());

        // Start of the interval logged by logTimeAtScreen in onDestroyView.
        startTime = System.currentTimeMillis();
    }

    /**
     * Assumes the host activity is a BaseActivity, since the cast fails otherwise.
     */
    protected void setHomeEnabled(boolean enabled) {
        ((BaseActivity) getActivity()).setAppBarSelected(enabled);
    }

    protected void setupToolbar() {
        // The toolbar is looked up in the activity, not in the fragment's view, and without one
        // the title is left alone.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getTitle());
        }
    }

    protected abstract int getLayoutId();

    public abstract String getTitle();

    @Override
    public void showError(String message) {
        // skip when the fragment has no context
        if (getContext() == null) {
            return;
        }

        AppUtils.showInfoDialog(getActivity().getFragmentManager(), getString(R.string.error), message);
    }

    /**
     * Repeated calls queue the same runnable several times, and hideProgress's removeCallbacks
     * drops every pending copy at once.
     */
    @Override
    public void showProgress() {
        // The progress dialog is shown only if it is not cancelled within a second
        handler.postDelayed(showProgressRunnable, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void hideProgress() {
        // Cancel the pending progress dialog
        handler.removeCallbacks(showProgressRunnable);
        // and hide it if it is already showing
        progressDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.unregister(this);
        // Dismissing here and clearing every pending message below keeps a delayed show from
        // firing after the view is gone.
        progressDialog.dismiss();
        apiCallManager.release();
        handler.removeCallbacksAndMessages(null);
        // Example: a view created at 10,000 ms and destroyed at 25,000 ms logs 15,000 ms.
        AppsFlyerUtils.logTimeAtScreen(System.currentTimeMillis() - startTime, getTitle());
    }
}
