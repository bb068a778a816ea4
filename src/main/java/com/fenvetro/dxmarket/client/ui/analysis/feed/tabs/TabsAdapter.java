/*
 * RecyclerView adapter for the analysis feed tabs. Each holder is inflated from the tab item
 * layout and receives the adapter's context, its callbacks and the selection predicate. Binding
 * casts the holder and passes the Tab at that position, together with the position, to bindTab.
 * The predicate is held for the adapter's lifetime and shared by every holder it creates.
 */
package com.fenvetro.dxmarket.client.ui.analysis.feed.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.ui.generic.adapter.LegacyRecyclerAdapter;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.tabs.Tab;

public final class TabsAdapter extends LegacyRecyclerAdapter {
	private final Function1<String, Boolean> isSelected;

	public TabsAdapter(Context ctx, EventListener listener, Function1<? super String, Boolean> isSelected) {
		super(ctx, listener);
		Intrinsics.checkNotNullParameter(ctx, "ctx");
		Intrinsics.checkNotNullParameter(listener, "listener");
		Intrinsics.checkNotNullParameter(isSelected, "isSelected");

		this.isSelected = (Function1<String, Boolean>) isSelected;
	}

	public BaseViewHolder2<Tab> createTabViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		// Passing attachToRoot false applies the parent's layout params while leaving the
		// attaching to RecyclerView.
		View inflated = LayoutInflater.from(this.getContext()).inflate(R.layout.analysisTabItem, parent, false);
		Context context = this.getContext();
		Intrinsics.checkNotNullExpressionValue(context, "context");
		View itemView = (View) inflated;
		Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
		EventListener listener = this.getCallbacks();
		Intrinsics.checkNotNullExpressionValue(listener, "listener");
		return new InstrumentTabViewHolder(context, itemView, listener, this.isSelected);
	}

	@Override
	protected void bindItem(BaseViewHolder2 holder, int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		// Expects every holder to come from createTabViewHolder; any other type throws
		// ClassCastException.
		InstrumentTabViewHolder tabHolder = (InstrumentTabViewHolder) holder;
		// Reads from the current list by position, so the list must hold at least position + 1
		// items.
		Tab tab = (Tab)this.getList().getItems().get(position);
		Intrinsics.checkNotNullExpressionValue(tab, "list.items[position]");
		tabHolder.bindTab(tab, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row uses the same layout and holder type, whatever the viewType.
		return (RecyclerView.ViewHolder) createTabViewHolder(parent, viewType);
	}
}
