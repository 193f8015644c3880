/*
 * Logs a user in with email and order id. newInstance can ask for a please-login notice;
 * attemptLogin validates both fields, disables whichever login control exists and hands off to
 * LoginActivity.login, passing enableLoginButton as the callback. A login can start from the
 * button, from the keyboard done action on the order id field, or from the done menu item.
 */
package com.norrelin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.norrelin.activity.LoginActivity;
import com.norrelin.util.AppUtils;
import com.norrelin.util.ValidationUtils;

import net.rxasap.R;

public class LoginFragment extends BaseProgressFragment
{
	/**
	 * Copied from the ARG_SHOW_PLEASE_LOGIN argument in onViewCreated and passed on to
	 * LoginActivity.login.
	 */
	private boolean showPleaseLogin;
	@BindView(R.id.tv_please_login)
	TextView tvPleaseLogin;
	@BindView(R.id.et_email)
	EditText etEmail;
	@BindView(R.id.et_order_id)
	EditText etOrderId;
	@BindView(R.id.btn_login)
	Button btnLogin;

	/**
	 * Remembered when the done menu item starts a login, so the enable and disable helpers can
	 * reach it.
	 */
	private MenuItem loginMenuItem;

	public static LoginFragment newInstance( boolean showPleaseLogin )
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean( "ARG_SHOW_PLEASE_LOGIN", showPleaseLogin );
		LoginFragment fragment = new LoginFragment();
		fragment.setArguments( bundle );
		return fragment;
	}

	@Override
	public String getTitle()
	{
		return getString( R.string.login );
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_login;
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );

		if (getArguments() != null && getArguments().getBoolean( "ARG_SHOW_PLEASE_LOGIN", false ))
		{
			// The notice view is optional in the layout, so the flag is still set when there is no
			// view to show.
			if (tvPleaseLogin != null)
				tvPleaseLogin.setVisibility( View.VISIBLE );
			showPleaseLogin = true;
		}

		AppUtils.setOnDoneAction( etOrderId, this::onLoginClick );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch (item.getItemId())
		{
			case R.id.action_done:
				loginMenuItem = item;
				attemptLogin();
				return true;
			default:
				return super.onOptionsItemSelected( item );
		}
	}

	/**
	 * When the layout has no btn_login, the login came from the menu item, which is kept in
	 * loginMenuItem.
	 */
	void disableLoginButton()
	{
		if (btnLogin != null)
		{
			btnLogin.setEnabled( false );
		}
		else
		{
			loginMenuItem.setEnabled( false );
		}
	}


	void enableLoginButton()
	{
		if (btnLogin != null)
		{
			btnLogin.setEnabled( true );
		}
		else
		{
			loginMenuItem.setEnabled( true );
		}

	}

	@OnClick
	@Optional
	void onLoginClick()
	{
		attemptLogin();
	}

	private void attemptLogin()
	{
		String email = etEmail.getText().toString();
		// Any failed email check focuses the field, shows the error and stops before the order id
		// is looked at.
		if (TextUtils.isEmpty( email ) || !email.matches( Patterns.EMAIL_ADDRESS.pattern() ) || email.length() < 2)
		{
			etEmail.requestFocus();
			etEmail.setError( getString( R.string.not_valid_email ) );
			return;
		}

		// The order id must pass a minimum length check of six characters.
		if (!ValidationUtils.validateMinLength( etOrderId, 6, false ))
			return;

		String orderId = etOrderId.getText().toString();

		// Disabled before the request so the control cannot be tapped again while it runs.
		disableLoginButton();
		LoginActivity.login( getActivity(), apiCallManager, email, orderId, false, showPleaseLogin, this::enableLoginButton );
	}

	@Override
	public void showError( String errorMessage )
	{
		// Messages starting with the digit 4 or 5 are replaced by the wrong email or order id
		// text; all others pass through unchanged.
		if (errorMessage.startsWith( "4" ) || errorMessage.startsWith( "5" ))
			errorMessage = getString( R.string.email_or_orderid_is_incorrect );
		super.showError( errorMessage );
	}
}
