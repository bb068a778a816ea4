/*
 * Turns app events into calls on a single MessageSender: foreground and background, screen views,
 * watchlist symbols, login, logout, theme changes and user state. An int of flag bits is shared by
 * the session callbacks. onStart and onStop report only when no flags are pending, and only
 * onStart clears them. Bit value 2 also hides a fixed set of main screens from trackEvent and
 * trackWatchlist. Static helpers map the login manager's account kind and the theme to event
 * constants, and read the account and device ids from the application.
 */
package com.fenvetro.dxmarket.client.analytics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.messaging.model.AccessLevel;
import com.fenvetro.dxmarket.client.messaging.model.AccountEventType;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.messaging.model.TradeEventType;
import com.fenvetro.dxmarket.client.messaging.model.ValueSubtype;
import com.fenvetro.dxmarket.client.messaging.sender.MessageSender;
import com.fenvetro.dxmarket.client.analytics2.AnalyticsEvents;
import com.fenvetro.dxmarket.client.analytics2.EventParams;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.analytics2.ScreenTabs;
import com.fenvetro.dxmarket.client.ui.generic.activity.LoginManager;
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeType;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.position.Position;
import com.fenvetro.dxmarket.watchlist.content.WatchlistContent;
import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AnalyticsReporter implements TrackingSession {
    private final MessageSender tracker;
    /**
     * Bits are OR-ed in by addFlags and cleared only by resetFlags, which onStart also calls; zero
     * means nothing is pending.
     */
    private int pendingFlags = 0;
    /**
     * List.contains decides membership, so ScreenType equality decides which screens can be
     * hidden.
     */
    private static final List<ScreenType> suppressedEvents = Arrays.asList(
        ScreenNames.analysis,
        ScreenNames.watchlist,
        ScreenNames.markets,
        ScreenNames.orders,
        ScreenNames.portfolio,
        ScreenNames.modelPortfolio
    );

    public AnalyticsReporter(MessageSender tracker) {
        this.tracker = tracker;
    }

    /**
     * Live is checked before demo, so an account reporting both counts as live; an account that is
     * neither maps to the preview login event.
     */
    private static TradeEventType resolveLoginEvent(LoginManager loginManager) {
        return loginManager.isLiveAccount() ?
            AnalyticsEvents.loginMember :
            (loginManager.isDemoAccount() ?
                AnalyticsEvents.loginViewer :
                AnalyticsEvents.loginPreview);
    }

    /**
     * Any theme other than LIGHT, null included, maps to the dark tab value.
     */
    private static ValueSubtype resolveThemeEvent(ThemeType themeType) {
        return themeType == ThemeType.LIGHT ? ScreenTabs.themeWhite : ScreenTabs.themeBlack;
    }

    /**
     * The list is sized to the number of positions and holds their instrument symbols in list
     * order; an empty list gives an empty result.
     */
    public static ObjectArrayList buildEventList(List<Position> positions) {
        ObjectArrayList out = new ObjectArrayList(positions.size());
        for (Position position : positions) {
            out.add(position.getInstrument().getSymbol());
        }
        return out;
    }

    /**
     * Writes key=value pairs in the map's iteration order and skips the category key. The
     * separator is added only once something has been written, so a skipped first entry leaves no
     * leading comma; for example {category=x, a=1, b=2} gives "a=1, b=2".
     */
    public static String formatParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (EventParams.category.equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Uses the same live-then-demo order as resolveLoginEvent, but returns logout events.
     */
    private static AccountEventType resolveLoginType(LoginManager loginManager) {
        return loginManager.isLiveAccount() ?
                AnalyticsEvents.logoutMember :
                (loginManager.isDemoAccount() ?
                        AnalyticsEvents.logoutViewer :
                        AnalyticsEvents.logoutPreview);
    }

    public static String getAccountId(DXMarketApplication app) {
        return String.valueOf(app.getSessionState().getSelectedAccount());
    }

    public static String getDeviceId(DXMarketApplication app) {
        return app.getCacheManagerField().deviceId().get();
    }

    /**
     * Preview is checked before live, so a logged-in preview session reports PREVIEW even if it is
     * also live. A logged-in session that is neither preview nor live reports VIEWER.
     */
    public static AccessLevel resolveUserType(DXMarketApplication app) {
        LoginManager loginManager = app.getLoginManager();
        if (loginManager.isLoggedIn()) {
            if (app.getLoginManager().isPreview()) {
                return AccessLevel.PREVIEW;
            } else if (app.getLoginManager().isLiveAccount()) {
                return AccessLevel.MEMBER;
            } else {
                return AccessLevel.VIEWER;
            }
        } else {
            return AccessLevel.NOT_LOGIN;
        }
    }

    @Override
    public void onStart() {
        // A start is reported only when no flags are pending. The flags are cleared in either
        // case, so they suppress at most one foreground event.
        if (pendingFlags == 0)
            tracker.sendEvent(AnalyticsEvents.appForeground);
        resetFlags();
    }

    @Override
    public void addFlags(int flags) {
        // Bits accumulate, and adding a bit that is already set changes nothing.
        pendingFlags = pendingFlags | flags;
    }

    public void trackWatchlist(WatchlistContent watchlistContent) {
        if (isSuppressed(ScreenNames.watchlist)) {
            return;
        }
        // Symbols are read by index, so they keep the watchlist's quote order.
        ObjectArrayList quotes = new ObjectArrayList(watchlistContent.getQuotes().size());
        for (int i = 0; i < watchlistContent.getQuotes().size(); i++) {
            quotes.add(((Quote) watchlistContent.getQuotes().get(i)).getInstrument().getSymbol());
        }
        getTracker().sendListEvent(quotes);
    }

    public void trackLogin(DXMarketApplication application) {
        getTracker().sendTradeEvent(resolveLoginEvent(application.getLoginManager()), getAccountId(application), getDeviceId(application));
    }

    public void trackEvent(ScreenType screenType) {
        if (isSuppressed(screenType)) {
            return;
        }
        tracker.sendScreen(screenType);
    }

    public void trackThemeChange(ThemeType oldTheme, ThemeType newTheme) {
        getTracker().sendRange(resolveThemeEvent(oldTheme), resolveThemeEvent(newTheme));
    }

    @Override
    public void onStop() {
        // Unlike onStart, this leaves the flags in place. Flags that suppress this background
        // event therefore also suppress the next foreground event before onStart clears them.
        if (pendingFlags == 0)
            tracker.sendEvent(AnalyticsEvents.appBackground);
    }

    public void trackAccountState(DXMarketApplication application) {
        getTracker().sendAccountEvent(resolveLoginType(application.getLoginManager()), getAccountId(application), getDeviceId(application));
    }

    // Screens of the list are not tracked while flag bit 2 is set
    protected boolean isSuppressed(ScreenType event) {
        // Both conditions must hold: screens outside the list are always sent, and listed screens
        // are sent whenever bit value 2 is clear.
        return suppressedEvents.contains(event) && ((pendingFlags & 2) != 0);
    }

    /**
     * Most track methods reach the sender through this method, so a subclass override applies to
     * them. onStart, onStop and trackEvent read the field directly.
     */
    @Override
    public MessageSender getTracker() {
        return tracker;
    }

    public void trackUserState(DXMarketApplication application) {
        getTracker().publish(getAccountId(application), getDeviceId(application), resolveUserType(application));
    }

    public void resetFlags() {
        pendingFlags = 0;
    }
}
