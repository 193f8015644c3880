/*
 * Attaches debouncing click listeners to the menu's four buttons, each calling the matching
 * MenuFragment handler. The buttons are required, so a layout missing any of them fails at bind
 * time. No fields are assigned, and unbind does nothing.
 */
package com.norrelin.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class MenuFragment_ViewBinding implements Unbinder
{
	public MenuFragment_ViewBinding( MenuFragment target, View source )
	{
		// The debouncing listener drops a second tap that arrives before the first has been
		// handled, so one tap opens one activity.
		Utils.findRequiredView( source, R.id.btn_scheduler, "method 'onScheduleClick'" ).setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View view )
			{
				target.onScheduleClick();
			}
		} );

		Utils.findRequiredView( source, R.id.btn_settings, "method 'onSettingsClick'" ).setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View view )
			{
				target.onSettingsClick();
			}
		} );

		Utils.findRequiredView( source, R.id.btn_personal_info, "method 'onPersonalInfoClick'" ).setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View view )
			{
				target.onPersonalInfoClick();
			}
		} );


		Utils.findRequiredView( source, R.id.btn_information, "method 'onInformationClick'" ).setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View view )
			{
				target.onInformationClick();
			}
		} );
	}

	@Override
	public void unbind()
	{
	}
}
