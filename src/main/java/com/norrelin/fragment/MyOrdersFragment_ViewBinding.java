/*
 * Binds MyOrdersFragment's list, selected-filter text, empty view and filter row, all of them
 * required. The filter row is looked up once and serves both as the llFilterCell field and as the
 * click target that calls onFilterClick through a debouncing listener. unbind does nothing, so the
 * fields and the listener stay set.
 */
package com.norrelin.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.rxasap.R;

public class MyOrdersFragment_ViewBinding implements Unbinder
{
	public MyOrdersFragment_ViewBinding(MyOrdersFragment target, View source)
	{
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
		target.tvFilterSelected = Utils.findRequiredViewAsType(source, R.id.filterSelected, "field 'tvFilterSelected'", TextView.class);
		target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tvEmptyView'", TextView.class);

		// The failure message names both the field and the method, since this one view serves
		// both.
		View view = Utils.findRequiredView(source, R.id.filterCell, "field 'llFilterCell' and method 'onFilterClick'");
		target.llFilterCell = Utils.castView(view, R.id.filterCell, "field 'llFilterCell'", LinearLayout.class);
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View view )
			{
				target.onFilterClick();
			}
		});
	}

	@Override
	public void unbind()
	{
	}
}
