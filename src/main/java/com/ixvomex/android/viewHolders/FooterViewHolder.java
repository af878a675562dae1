/*
 * Fills the end of the feed list with an empty block whose height depends on how many posts are
 * shown. bind gives the block a height only when the feed is selected and all data is loaded;
 * otherwise it collapses to zero height. The context must be MainActivity, which supplies the
 * display height.
 */
package com.ixvomex.android.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;

public class FooterViewHolder extends RecyclerView.ViewHolder {

	private FrameLayout frameLayout;
	private Context context;

	public FooterViewHolder(View itemView, RecyclerView.LayoutManager layoutManager, Context context) {
		super(itemView);
		frameLayout = (FrameLayout) itemView.findViewById(R.id.frameLayout);
		this.context = context;
	}

	public static FooterViewHolder createInstance(ViewGroup parent, RecyclerView.LayoutManager layoutManager, Context context) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.view_empty_layout, parent, false);
		return new FooterViewHolder(v, layoutManager, context);
	}

	public void bind(int nbPost, boolean isAllDataLoaded, boolean isFeedSelected) {

		int frameLayoutHeight = 0;

		if (isFeedSelected && isAllDataLoaded) {
			// Each post counts as 150 units. With a display height of 1920 and 5 posts, the block
			// is 1920 - 750 = 1170, while 13 posts give -30, which is clamped to 0.
			frameLayoutHeight = ((MainActivity)context).getDisplayHeight() - nbPost * 150;
			if (frameLayoutHeight <= 0) {
				frameLayoutHeight = 0;
			}
		}
		// New params replace the old ones on every bind, so a recycled footer never keeps an
		// earlier height.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				frameLayoutHeight
		);

		frameLayout.setLayoutParams(lp);
	}
}
