/*
 * Binds LoginFragment's views: the email and order id fields are required, while the please-login
 * text and the login button are optional and stay null when the layout lacks them. A click
 * listener calling onLoginClick is attached only when the button exists, which is why the button
 * is looked up directly instead of through a required lookup; unbind does nothing.
 */
package com.norrelin.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class LoginFragment_ViewBinding implements Unbinder
{
	public LoginFragment_ViewBinding(LoginFragment target, View source)
	{
		target.tvPleaseLogin = Utils.findOptionalViewAsType(source, R.id.tv_please_login, "field 'tvPleaseLogin'", TextView.class);
		target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
		target.etOrderId = Utils.findRequiredViewAsType(source, R.id.et_order_id, "field 'etOrderId'", EditText.class);
		View view = source.findViewById(R.id.btn_login);
		target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
		if (view != null)
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick( View view )
				{
					target.onLoginClick();
				}
			});
	}

	@Override
	public void unbind()
	{
	}
}
