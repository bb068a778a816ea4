/*
 * Shows or hides the preview header, the preview hint and the predefined-watchlists list together,
 * once, at construction. All three are visible only when watchlists are not read-only for the
 * logged-in user. A later change to that flag is not reflected until a new holder is created.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.configure;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.util.ViewUtils;

public class WatchListsConfigurationPreviewViewHolder extends SimpleViewHolder {

	public WatchListsConfigurationPreviewViewHolder(Context context, View root, EventListener listener) {
		super(context, root, listener);
		boolean viewVisible = !getDashboardApplication().getLoginManager().isWatchlistsReadOnly();
		ViewUtils.setVisible(root.findViewById(R.id.watchlists_preview_header), viewVisible);
		ViewUtils.setVisible(root.findViewById(R.id.watchlists_preview_hint), viewVisible);
		ViewUtils.setVisible(root.findViewById(R.id.predefined_watchlists_list), viewVisible);
	}
}
