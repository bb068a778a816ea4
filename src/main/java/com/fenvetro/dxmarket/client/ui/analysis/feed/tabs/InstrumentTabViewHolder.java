/*
 * View holder for one tab in the analysis feed tab strip. The constructor looks up the title,
 * separator and icon views by id, and it fails at once with a RuntimeException when one is absent
 * or of the wrong type. Binding goes through bindTab rather than bind: it sets the title and icon,
 * installs a click listener that dispatches a ResultEvent carrying the tab's tag and position, and
 * sets the selected state of all three views from the predicate given at construction.
 */
package com.fenvetro.dxmarket.client.ui.analysis.feed.tabs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.ui.generic.ResultEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.tabs.Tab;

public final class InstrumentTabViewHolder extends BaseViewHolder2<Tab> {
	private final ImageView iconView;
	private final View separatorView;
	private final Function1<String, Boolean> isSelectedPredicate;
	private final TextView titleView;

	public InstrumentTabViewHolder(Context context, View itemView, EventListener listener, Function1<? super String, Boolean> isSelected) {
		super(context, itemView, listener);
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(itemView, "itemView");
		Intrinsics.checkNotNullParameter(listener, "listener");
		Intrinsics.checkNotNullParameter(isSelected, "isSelected");

		// The unchecked cast only narrows the wildcard type, so the predicate can be stored in a
		// field.
		this.isSelectedPredicate = (Function1<String, Boolean>) isSelected;
		View found;
		found = itemView.findViewById(R.id.tabTitle);
		if (found==null) {
			Context viewContext = itemView.getContext();
			Intrinsics.checkNotNullExpressionValue(viewContext, "context");
			// Resolves the id to its resource name so the message names the missing view.
			throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(R.id.tabTitle));
		}

		if (!(found  instanceof TextView)) {
			throw new RuntimeException("Wrong id. Found: " + found.getClass().getCanonicalName());
		}

		this.titleView = (TextView) found;
		found = itemView.findViewById(R.id.tabSeparator);
		if (found==null) {
			Context viewContext = itemView.getContext();
			Intrinsics.checkNotNullExpressionValue(viewContext, "context");
			throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(R.id.tabSeparator));
		}

		// Every View passes this check, so for the separator only the null test can fail.
		if (!(found  instanceof View)) {
			throw new RuntimeException("Wrong id. Found: " + found.getClass().getCanonicalName());
		}

		this.separatorView = (View) found;
		found = itemView.findViewById(R.id.tabIcon);
		if (found==null) {
			Context viewContext = itemView.getContext();
			Intrinsics.checkNotNullExpressionValue(viewContext, "context");
			throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(R.id.tabIcon));
		}

		if (!(found  instanceof ImageView)) {
			throw new RuntimeException("Wrong id. Found: " + found.getClass().getCanonicalName());
		}

		this.iconView = (ImageView) found;
	}

	/**
	 * Applies one flag to all three views so their selected states stay in step.
	 */
	private final void setSelectedState(boolean selected) {
		this.separatorView.setSelected(selected);
		this.titleView.setSelected(selected);
		this.iconView.setSelected(selected);
	}

	@Override
	public void bind(Tab item) {
	}

	public final void bindTab(final Tab item, final int position) {
		Intrinsics.checkNotNullParameter(item, "item");
		this.titleView.setText(this.getString(item.getTitle(), new Object[0]));
		// Each bind installs a new listener that replaces the previous one, so a recycled holder
		// reports the tag and the position of its latest tab as captured at bind time.
		this.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				InstrumentTabViewHolder.this.getPerformer().dispatch((Event) (new ResultEvent(InstrumentTabViewHolder.this, item.getTag(), position)));
			}
		});
		this.iconView.setImageResource(item.getIcon());
		// The predicate is asked again on every bind, so a selection change shows on this tab only
		// after it is rebound.
		boolean selected = this.isSelectedPredicate.invoke(item.getTag());
		this.setSelectedState(selected);
	}
}
