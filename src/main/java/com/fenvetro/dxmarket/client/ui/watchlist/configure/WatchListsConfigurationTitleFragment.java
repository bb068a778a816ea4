/*
 * Hosts WatchListsConfigurationFragment as its view controller and puts a custom title view in the
 * action bar. The title is first drawn from the current watchlist's name when the view is created.
 * It is redrawn whenever an OrderMessageEvent arrives, which the configuration screen posts with a
 * watchlist name. showTitle formats the name into the title string and shrinks the part that holds
 * the name.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.configure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.ui.generic.fragment.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.misc.StyledText;
import com.fenvetro.dxmarket.client.ui.order.events.OrderMessageEvent;
import com.fenvetro.dxmarket.client.util.ViewUtils;

public class WatchListsConfigurationTitleFragment extends BaseFragment {

    private TextView titleView;

    private final Visitor selectionListener = new DefaultEventVisitor() {
        @Override public boolean visit(OrderMessageEvent event) {
            showTitle(event.getMessage());
            return true;
        }
    };

    @Override
    public boolean hasCustomTitle() {
        return true;
    }

    @Override
    protected int getTitleRes() {
        return R.string.watchlists_configuration_title;
    }

    @Override public boolean onEvent(Event event) {
        // Events the selection visitor handles are not passed on to the superclass.
        return event.visitIssueDetails(selectionListener) || super.onEvent(event);
    }

    @Override
    protected BaseScreen newViewController() {
        return new WatchListsConfigurationFragment(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View customView = inflater.inflate(R.layout.action_bar_title, null, false);
        titleView = (TextView) ViewUtils.findView(customView, R.id.title_text);
        // titleView is assigned just above because showTitle writes into it.
        showTitle(getDxApplication().getWatchlist().getState().getName());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(customView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Shows the title with the watchlist name part in a smaller font
    private void showTitle(CharSequence name) {
        String fullTitle = getString(getTitleRes(), name);
        String dynamicTitle = getString(R.string.watchlists_configuration_title_prefix);
        // The search starts after the prefix, so a name that also occurs inside the prefix is not
        // matched there. For example, with prefix "Watchlists: " (12 chars) and title "Watchlists:
        // Tech", start is 12 and characters 12 to 16 are resized. Lower-casing both strings makes
        // the match ignore case, and indexOf gives -1 when the name is not found.
        int start = fullTitle.toLowerCase().indexOf(name.toString().toLowerCase(), dynamicTitle.length());
        titleView.setText(StyledText.create(fullTitle, getContext().getResources().getConfiguration().locale).setAbsoluteSize(start, fullTitle.length(), 12, true).getText());
    }
}
