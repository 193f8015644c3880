/*
 * Base for the app's screens. At creation it builds a transparent, undimmed progress dialog and
 * attaches the request manager, and setContentView binds views and sets up the toolbar, so
 * subclasses only pass a layout. Three static fields are shared by all screens: the count of
 * started screens, whether the app is visible, and when the secure code was last entered. onStart
 * uses them to send a user returning from the background to the unlock screen, and onStop uses
 * them to log when the app leaves the foreground. Screen names for analytics come from the class
 * name or from the title of the fragment being shown.
 */
package com.norrelin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.norrelin.App;
import com.norrelin.RxBus;
import com.norrelin.api.ApiRequestManager;
import com.norrelin.api.ApiService;
import com.norrelin.fragment.BaseProgressFragment;
import com.norrelin.ui.SearchCallback;
import com.norrelin.util.AppUtils;
import com.norrelin.util.AppsFlyerUtils;

import net.rxasap.R;

public abstract class BaseActivity extends AppCompatActivity implements SearchCallback {

  /**
   * Attached in onCreate and released in onDestroy, which ties requests made through it to this
   * screen's lifetime.
   */
  protected ApiRequestManager apiClient = new ApiRequestManager();
  protected Toolbar toolbar;
  protected AppBarLayout appBarLayout;
  protected FragmentManager fragmentManager;
  private AlertDialog progressDialog;
  private final Handler handler = new Handler();
  /**
   * The lambda reads progressDialog only when it runs, so it can be created before onCreate builds
   * the dialog; a show must not be posted before onCreate.
   */
  private final Runnable showProgressRunnable = () -> progressDialog.show();
  /**
   * False only after some screen stops while no other is started. onStart reads it to tell a
   * return from the background apart from a move between screens.
   */
  private static boolean isAppVisible;
  /**
   * Set by onActivityResult after a successful unlock; zero until then.
   */
  private static long lastSecureUnlockTime;
  /**
   * Incremented in onStart and decremented in onStop, never below zero. A new screen's onStart
   * runs before the old screen's onStop, so moving between screens keeps the count at one or more.
   */
  private static int startedActivityCount;

  /**
   * Drops the last eight characters, the length of "Activity": TrackMyOrderActivity gives
   * TrackMyOrder.
   */
  private String getScreenName() {
    final String screenName = getClass().getSimpleName();
    return screenName.substring(0, screenName.length() - "Activity".length());
  }

  public static ApiService getApiService() {
    return App.getInstance().apiService;
  }

  /**
   * Every fragment goes in under the tag "BaseFragment", which onStart and onStop look up to
   * choose a screen name. With addToBackStack, back restores the previous fragment.
   */
  protected void replaceFragment(
      final Fragment fragment,
      final int frameId,
      final boolean addToBackStack) {
    final FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
    transaction.replace(frameId, fragment, "BaseFragment");
    if (addToBackStack) {
      transaction.addToBackStack(null);
    }
    transaction.commit();
  }

  public void setAppBarSelected(final boolean selected) {
    appBarLayout.setSelected(selected);
  }

  /**
   * Runs from setContentView. Layouts without a toolbar view skip the action bar setup, but
   * appBarLayout is still looked up.
   */
  protected void initToolbar() {
    appBarLayout = findViewById(R.id.toolbarLayout);
    toolbar = findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      final ActionBar actionBar = getSupportActionBar();
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      // The up arrow hides the keyboard first and then acts like the system back button.
      toolbar.setNavigationOnClickListener(
          view -> {
            AppUtils.hideKeyboard(BaseActivity.this);
            onBackPressed();
          });
    }
  }

  @Override
  public void showError(final String error) {
    AppUtils.showInfoDialog(getFragmentManager(), getString(R.string.error), error);
  }

  @Override
  public void showProgress() {
    // The spinner appears only if the search takes longer than one second. hideProgress
    // cancels a show that is still pending.
    handler.postDelayed(showProgressRunnable, 1000);
  }

  @Override
  public void hideProgress() {
    // The pending show is removed first, so a search that ends within a second never flashes the
    // dialog. hide keeps the dialog for reuse.
    handler.removeCallbacks(showProgressRunnable);
    progressDialog.hide();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 10 is the request code onStart uses for the unlock screen. A successful unlock stores the
    // time, and onStart skips the prompt for one second after it.
    if (requestCode == 10
        && resultCode == RESULT_OK) {
      lastSecureUnlockTime = System.currentTimeMillis();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fragmentManager = getSupportFragmentManager();
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(R.layout.dialog_progress);
    progressDialog = builder.create();
    // A transparent window with zero dim leaves only the spinner from dialog_progress visible.
    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    progressDialog.getWindow().setDimAmount(0);
    apiClient.attach(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing every pending callback keeps showProgressRunnable from running after the dialog is
    // dismissed.
    RxBus.unregister(this);
    progressDialog.dismiss();
    apiClient.release();
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  protected void onResume() {
    super.onResume();
    AppUtils.hideKeyboard(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The count goes up before the visibility check, and onStop of the previous screen has not run
    // yet.
    startedActivityCount++;
    // Ask for the secure code when the app comes back to the foreground
    if (App.getInstance().secureCodeOn
        && !isAppVisible
        && System.currentTimeMillis() - lastSecureUnlockTime > 1000
        && !(this instanceof SecureCodeUnlockActivity || this instanceof LoginActivity)) {
      // NO_HISTORY drops the unlock screen from the stack once it is left. REORDER_TO_FRONT brings
      // an existing instance forward instead of adding another.
      Intent secureActivity = new Intent(this, SecureCodeUnlockActivity.class);
      secureActivity.setFlags(
          Intent.FLAG_ACTIVITY_NO_HISTORY
              | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivityForResult(secureActivity, 10);
    }
    String screenName = getScreenName();
    // The visit is logged only when no fragment is shown under the shared tag and the screen name
    // does not contain "Main".
    if (fragmentManager.findFragmentByTag("BaseFragment") == null
        && !screenName.contains("Main")) {
      AppsFlyerUtils.logScreenVisited(screenName);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The guard keeps the count from going negative.
    if (startedActivityCount > 0) {
      startedActivityCount--;
    }
    // A screen recreated for a configuration change, such as a rotation, keeps the app visible.
    isAppVisible = startedActivityCount > 0 || isChangingConfigurations();
    // Reached only when the last started screen stops outside a configuration change. The logged
    // name is the shown fragment's title if there is one, and otherwise comes from the class name.
    if (!isAppVisible) {
      String screenName;
      Fragment frag =
          fragmentManager.findFragmentByTag("BaseFragment");
      if (frag != null) {
        // Any fragment placed under the "BaseFragment" tag must be a BaseProgressFragment, or this
        // cast throws.
        screenName = ((BaseProgressFragment) frag).getTitle();
      } else {
        screenName = getScreenName();
      }
      AppsFlyerUtils.logFoldingScreen(screenName);
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Binding runs right after inflation so @BindView fields are set before subclasses use them.
    // initToolbar then finds the toolbar in the new layout.
    ButterKnife.bind(this);
    initToolbar();
  }
}
