/*
 * Shows one guide image: newInstance packs the arguments, onCreate reads the image id back from
 * them, and onCreateView binds the ImageView and has Glide load that id into it behind a spinning
 * progress placeholder.
 */
package com.norrelin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import net.rxasap.R;

public class GuideFragment extends Fragment
{
	/**
	 * Image source read from the img_id argument in onCreate and handed to Glide as is.
	 */
	private String imgId;
	@BindView(R.id.ivGuideImg)
	ImageView ivImg;

	/**
	 * Stores title, text and img_id in the arguments bundle so they survive fragment re-creation;
	 * only img_id is read back in this class.
	 */
	public static GuideFragment newInstance( String title, String text, String imgId )
	{
		GuideFragment fragment = new GuideFragment();
		Bundle bundle = new Bundle();
		bundle.putString( "title", title );
		bundle.putString( "text", text );
		bundle.putString( "img_id", imgId );
		fragment.setArguments( bundle );
		return fragment;
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// getArguments() is null unless the fragment was built through newInstance or given
		// arguments some other way.
		imgId = getArguments().getString( "img_id" );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.fragment_guide, container, false );
		ButterKnife.bind( this, view );

		// The drawable keeps spinning until Glide swaps in the loaded image.
		CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getContext());
		circularProgressDrawable.setStrokeWidth(10f);
		circularProgressDrawable.setCenterRadius(40f);
		circularProgressDrawable.setColorSchemeColors(getResources().getColor(R.color.light_blue));
		circularProgressDrawable.start();

		Glide.with(getContext())
				.load(imgId)
				.placeholder(circularProgressDrawable)
				.into(ivImg);
		return view;
	}
}
