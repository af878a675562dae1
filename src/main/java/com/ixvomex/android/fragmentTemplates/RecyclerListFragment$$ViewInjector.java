/*
 * Connects a RecyclerListFragment to its inflated layout. inject finds each required view by id
 * through the Finder and casts it into the matching package-private field. reset sets both fields
 * back to null so the fragment stops holding those views.
 */
package com.ixvomex.android.fragmentTemplates;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class RecyclerListFragment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final RecyclerListFragment target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
		target.refreshLayout = (SwipeRefreshLayout) view;
		view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
		target.mRecyclerView = (RecyclerView) view;
	}

	public static void reset(RecyclerListFragment target)
	{
		target.refreshLayout = null;
		target.mRecyclerView = null;
	}
}
