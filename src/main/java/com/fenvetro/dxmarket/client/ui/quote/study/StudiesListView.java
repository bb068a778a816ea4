/*
 * Lists indicator items and turns a tap on a row into a ListItemSelectEvent carrying the item and
 * its index. Rows are built by the nested StudiesListAdapter, whose row holders each receive the
 * application's shared ValueFormatter. The row layout is a fixed resource and the divider is
 * looked up through a theme attribute.
 */
package com.fenvetro.dxmarket.client.ui.quote.study;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.list.GenericListAdapter;
import com.fenvetro.dxmarket.client.ui.generic.list.GenericListView;
import com.fenvetro.dxmarket.client.ui.quote.study.event.ListItemSelectEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.viewholder.StudyListItemViewHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.res.R;
public class StudiesListView extends GenericListView<IndicatorItem> {
	public StudiesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override protected ItemAction<IndicatorItem> getItemAction(IndicatorItem target, int index) {
		return new ListItemSelectEvent(this, target, index);
	}

	@Override
	public GenericListAdapter<IndicatorItem> createAdapter(int listItemResId) {
		// The formatter is fetched from the application component once per adapter and reused for
		// all its rows.
		return new StudiesListAdapter(getContext(), listItemResId, this, getApp().getComponent().getValueFormatter());
	}

	@Override
	public StudiesListAdapter getAdapter() {
		// The cast holds because createAdapter here builds a StudiesListAdapter; an override
		// returning another adapter type would make this throw ClassCastException.
		return (StudiesListAdapter) super.getAdapter();
	}

	@Override protected int getDividerResource() {
		// Resolved through the theme attribute on each call, so the divider follows the theme of
		// the view's context.
		return ThemeResources.getAttrResourceId(getContext(), R.attr.list_divider);
	}

	@Override protected int getListItemLayoutId() {
		return R.layout.study_list_item;
	}

	public static class StudiesListAdapter extends GenericListAdapter<IndicatorItem> {
		private final ValueFormatter studyProvider;

		/**
		 * Private, so only the enclosing view's createAdapter can build this adapter.
		 */
		private StudiesListAdapter(Context context, int listItemResId, EventListener listener, ValueFormatter studyProvider) {
			super(context, listItemResId, listener);
			this.studyProvider = studyProvider;
		}

		@Override
		protected BaseViewHolder<? extends IndicatorItem> createItemHolder(Context context, View rootView, EventListener listeners) {
			return new StudyListItemViewHolder(context, rootView, listeners, studyProvider);
		}
	}
}
