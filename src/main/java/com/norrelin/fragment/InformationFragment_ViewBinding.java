/*
 * Wires InformationFragment to its layout: the constructor assigns each annotated view field by id
 * and attaches debouncing click listeners, sending the four section rows to onClickExpand with the
 * tapped view and the guide link to onClickGuide. Every lookup is required, so a missing id or a
 * view of the wrong type fails while binding. unbind is empty, so fields and listeners stay set
 * for the view's life.
 */
package com.norrelin.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class InformationFragment_ViewBinding implements Unbinder
{
	public InformationFragment_ViewBinding( InformationFragment target, View source )
	{
		target.scrollView = Utils.findRequiredViewAsType( source, R.id.sv_root, "field 'scrollView'", ScrollView.class );
		target.tvOurPoliciesTitle = Utils.findRequiredViewAsType( source, R.id.tv_our_policies, "field 'tvOurPoliciesTitle'", TextView.class );
		target.tvAboutUsTitle = Utils.findRequiredViewAsType( source, R.id.tv_about_us, "field 'tvAboutUsTitle'", TextView.class );
		target.tvTermsAndConditionsTitle = Utils.findRequiredViewAsType( source, R.id.tv_terms_and_conditions, "field 'tvTermsAndConditionsTitle'", TextView.class );
		target.tvFaqTitle = Utils.findRequiredViewAsType( source, R.id.tv_faq, "field 'tvFaqTitle'", TextView.class );
		target.tvOurPoliciesText = Utils.findRequiredViewAsType( source, R.id.tv_our_policies_text, "field 'tvOurPoliciesText'", TextView.class );
		target.tvAboutUsText = Utils.findRequiredViewAsType( source, R.id.tv_about_us_text, "field 'tvAboutUsText'", TextView.class );
		target.tvTermsAndConditionsText = Utils.findRequiredViewAsType( source, R.id.tv_terms_and_conditions_text, "field 'tvTermsAndConditionsText'", TextView.class );
		// The FAQ text field is looked up by the ll_faq_container id and must be a TextView there.
		target.tvFaqText = Utils.findRequiredViewAsType( source, R.id.ll_faq_container, "field 'tvFaqText'", TextView.class );

		// Passing the tapped row lets onClickExpand tell sections apart by view id; each id wired
		// here must match one of the four cases in its switch.
		Utils.findRequiredView( source, R.id.ll_policies, "method 'onClickExpand'" ).setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View view )
			{
				target.onClickExpand( view );
			}
		} );

		Utils.findRequiredView( source, R.id.ll_about_us, "method 'onClickExpand'" ).setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View view )
			{
				target.onClickExpand( view );
			}
		} );

		Utils.findRequiredView( source, R.id.ll_terms, "method 'onClickExpand'" ).setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View view )
			{
				target.onClickExpand( view );
			}
		} );

		Utils.findRequiredView( source, R.id.ll_faq, "method 'onClickExpand'" ).setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View view )
			{
				target.onClickExpand( view );
			}
		} );

		// The guide link ignores the tapped view and only opens the guide screen.
		Utils.findRequiredView( source, R.id.tv_guide, "method 'onClickGuide'" ).setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View view )
			{
				target.onClickGuide();
			}
		} );
	}

	@Override
	public void unbind()
	{
	}
}
