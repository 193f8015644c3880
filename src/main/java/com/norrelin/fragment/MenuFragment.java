package com.norrelin.fragment;

import android.content.Intent;

import butterknife.OnClick;

import com.norrelin.activity.InformationActivity;
import com.norrelin.activity.PersonalInfoActivity;
import com.norrelin.activity.SettingsActivity;
import com.norrelin.activity.ScheduleActivity;

import net.rxasap.R;

/**
 * Menu screen whose four buttons each open a separate activity. The clicks are wired in
 * MenuFragment_ViewBinding.
 */
public class MenuFragment extends BaseProgressFragment
{
	@Override
	public String getTitle()
	{
		return getString(R.string.menu);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.new_menu_fragment;
	}

	/**
	 * The handler names must stay in step with the binding class, which calls them directly.
	 */
	@OnClick
	void onPersonalInfoClick()
	{
		startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
	}

	@OnClick
	void onInformationClick()
	{
		startActivity(new Intent(getActivity(), InformationActivity.class));
	}

	@OnClick
	void onScheduleClick()
	{
		startActivity(new Intent(getActivity(), ScheduleActivity.class));
	}

	@OnClick
	void onSettingsClick()
	{
		startActivity(new Intent(getActivity(), SettingsActivity.class));
	}
}
