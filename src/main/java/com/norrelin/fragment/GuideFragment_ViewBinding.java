/*
 * Binds GuideFragment's image view: the constructor finds ivGuideImg in the inflated layout and
 * assigns it to ivImg, failing if it is absent or not an ImageView; unbind does nothing.
 */
package com.norrelin.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.rxasap.R;

public class GuideFragment_ViewBinding implements Unbinder
{
	public GuideFragment_ViewBinding( GuideFragment target, View source )
	{
		target.ivImg = Utils.findRequiredViewAsType( source, R.id.ivGuideImg, "field 'ivImg'", ImageView.class );
	}

	@Override
	public void unbind()
	{
	}
}
