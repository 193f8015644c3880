/*
 * Shows four collapsible information sections (policies, about us, terms, FAQ) and a link to the
 * guide screen. On view creation each section's text comes from a cached copy in default shared
 * preferences or, when there is none, from its API call, whose trimmed result is then cached under
 * the same key. Tapping a section row flips the text's visibility with an animated transition,
 * swaps the arrow icon on the title and scrolls to the section when it opens.
 */
package com.norrelin.fragment;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;

import com.norrelin.activity.GuideActivity;
import com.norrelin.api.ApiService;
import com.norrelin.model.response.StaticContentResponse;

import net.rxasap.R;

public class InformationFragment extends BaseProgressFragment
{
	/**
	 * Default shared preferences, set in onViewCreated before any loadContent call reads it.
	 */
	private SharedPreferences preferences;

	@BindView(R.id.sv_root)
	ScrollView scrollView;
	@BindView(R.id.tv_our_policies)
	TextView tvOurPoliciesTitle;
	@BindView(R.id.tv_about_us)
	TextView tvAboutUsTitle;
	@BindView(R.id.tv_terms_and_conditions)
	TextView tvTermsAndConditionsTitle;
	@BindView(R.id.tv_faq)
	TextView tvFaqTitle;
	@BindView(R.id.tv_our_policies_text)
	TextView tvOurPoliciesText;
	@BindView(R.id.tv_about_us_text)
	TextView tvAboutUsText;
	@BindView(R.id.tv_terms_and_conditions_text)
	TextView tvTermsAndConditionsText;
	@BindView(R.id.ll_faq_container)
	TextView tvFaqText;

	@OnClick
	void onClickGuide()
	{
		startActivity(new Intent(getContext(), GuideActivity.class));
	}

	@OnClick
	void onClickExpand( View view)
	{
		// animate the section toggle
		TransitionManager.beginDelayedTransition(scrollView, new AutoTransition());

		TextView header;
		View textView;

		// Maps the clicked row id to its title and text views; any other id returns and leaves
		// every view as it was.
		switch (view.getId())
		{
			case R.id.ll_policies:
				header = tvOurPoliciesTitle;
				textView = tvOurPoliciesText;
				break;
			case R.id.ll_about_us:
				header = tvAboutUsTitle;
				textView = tvAboutUsText;
				break;
			case R.id.ll_terms:
				header = tvTermsAndConditionsTitle;
				textView = tvTermsAndConditionsText;
				break;
			case R.id.ll_faq:
				header = tvFaqTitle;
				textView = tvFaqText;
				break;
			default:
				return;
		}

		// State before the toggle: visible text means the section is open and is now closing, so
		// updateExpandArrow gets true and shows the bottom arrow.
		boolean expanded = (textView.getVisibility() == View.VISIBLE);
		updateExpandArrow(expanded, header);

		textView.setVisibility(expanded ? View.GONE : View.VISIBLE);

		// Runs after the visibility change, so it scrolls only for a section that was just opened.
		scrollToVisibleSection(view, textView);
	}

	private void scrollToVisibleSection( View title, View section )
	{
		if (section.getVisibility() != View.VISIBLE)
		{
			return;
		}
		// Waits 300 ms so the scroll runs after the transition has moved things; the title's X and
		// Y are relative to its parent view.
		title.postDelayed(() -> scrollView.smoothScrollTo((int) title.getX(), (int) title.getY()), 300);
	}

	private void updateExpandArrow( boolean expanded, TextView textView )
	{
		// true (section closing) picks the bottom arrow and false the top arrow; the icon goes in
		// the end slot of the title.
		int arrowDrawable = expanded ? R.drawable.re_ic_arrow_bottom : R.drawable.re_ic_arrow_top;
		textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), arrowDrawable), null);
	}

	private void loadContent( String key, Observable<StaticContentResponse> request, TextView textView)
	{
		// A cached copy always wins: once a key is stored, that section's API call is not made
		// again.
		String content = preferences.getString(key, null);

		if (content == null)
		{
			apiCallManager.execute(request, response ->
			{
				String text = response.content;

				// A null body leaves the view unchanged and caches nothing.
				if (text == null) return;

				text = text.trim();
				textView.setText(Html.fromHtml(text));

				// The trimmed HTML is cached, so the next load renders exactly what this one
				// showed.
				preferences.edit().putString(key, text).apply();
			});
		}
		else
		{
			textView.setText(Html.fromHtml(content));
		}
	}

	@Override
	public String getTitle()
	{
		return getString(R.string.information);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_information;
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated(view, savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		ApiService apiService = getApiService();
		loadContent( "KEY_POLICY", apiService.getOurPolicies(), tvOurPoliciesText );
		loadContent( "KEY_ABOUT", apiService.getAboutUs(), tvAboutUsText );
		loadContent( "KEY_TERMS", apiService.getTermsAndConditions(), tvTermsAndConditionsText );
		loadContent( "KEY_FAQ", apiService.getFaq(), tvFaqText );
	}
}
