/*
 * Gives every typed visit overload of Visitor a default body that casts its argument to Event and
 * hands it to the single protected visit(Event), which returns false. A subclass handles one event
 * type by overriding that type's overload. It changes the fallback for all remaining types by
 * overriding visit(Event) alone, as DelegatingEventVisitor and DelegatingEventProcessor do to
 * forward each event to another Visitor through event.visitIssueDetails. Events choose the
 * overload themselves: ClearStackEvent, FragmentEvent, SimpleEvent and ValueEvent call
 * visitor.visit(this), and the static type of this selects the matching method here.
 * ProcessorEvent subclasses such as WatchlistEvent return false before reaching this class unless
 * a subclass also implements EventProcessor, as DefaultEventProcessor does.
 */
package com.fenvetro.dxmarket.client.ui.generic.event;

import com.fenvetro.dxmarket.client.ui.account.AccountListItem;
import com.fenvetro.dxmarket.client.ui.account.event.AccountValueEvent;
import com.fenvetro.dxmarket.client.ui.account.table.AccountRowItem;
import com.fenvetro.dxmarket.client.ui.account.table.ToggleEvent;
import com.fenvetro.dxmarket.client.ui.alert.event.AlertInstrumentEvent;
import com.fenvetro.dxmarket.client.ui.alert.event.AlertTextEvent;
import com.fenvetro.dxmarket.client.ui.alert.event.AlertTimeEvent;
import com.fenvetro.dxmarket.client.ui.auth.AuthItem;
import com.fenvetro.dxmarket.client.ui.auth.event.AuthDataEvent;
import com.fenvetro.dxmarket.client.ui.auth.event.AuthStateEvent;
import com.fenvetro.dxmarket.client.ui.auth.event.EmptyAuthEvent;
import com.fenvetro.dxmarket.client.ui.auth.event.LoginScreenEvent;
import com.fenvetro.dxmarket.client.ui.auth.event.ScreenEvent;
import com.fenvetro.dxmarket.client.ui.auth.signup.RegistrationEvent;
import com.fenvetro.dxmarket.client.ui.gauge.ListNode;
import com.fenvetro.dxmarket.client.ui.drawer.menu.LabeledMenuItem;
import com.fenvetro.dxmarket.client.ui.drawer.menu.PlainMenuItem;
import com.fenvetro.dxmarket.client.ui.notification.model.IconMessage;
import com.fenvetro.dxmarket.client.ui.notification.model.SnackbarMessage;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostFragment;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostScreen;
import com.fenvetro.dxmarket.client.ui.generic.activity.FlagCommand;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.EmptyNode;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.MarkerNode;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.TypedNode;
import com.fenvetro.dxmarket.client.ui.generic.ResultEvent;
import com.fenvetro.dxmarket.client.ui.generic.navigation.holders.events.NavigationItemEvent;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationPositionEvent;
import com.fenvetro.dxmarket.client.ui.generic.web.event.OpenUrlEvent;
import com.fenvetro.dxmarket.client.ui.generic.web.OpenUriEvent;
import com.fenvetro.dxmarket.client.ui.info.download.DetailsEvent;
import com.fenvetro.dxmarket.client.ui.info.AlertEvent;
import com.fenvetro.dxmarket.client.ui.market.depth.MarketDepthItem;
import com.fenvetro.dxmarket.client.ui.misc.IndexedItem;
import com.fenvetro.dxmarket.client.ui.misc.scroll.holder.ViewHolderItem;
import com.fenvetro.dxmarket.client.ui.news.NewsTextItem;
import com.fenvetro.dxmarket.client.ui.order.OrderListEntry;
import com.fenvetro.dxmarket.client.ui.order.events.AccountOrderEvent;
import com.fenvetro.dxmarket.client.ui.order.events.OrderEditEvent;
import com.fenvetro.dxmarket.client.ui.order.events.OrderInstrumentEvent;
import com.fenvetro.dxmarket.client.ui.order.events.OrderMessageEvent;
import com.fenvetro.dxmarket.client.ui.order.events.OrderTypeEvent;
import com.fenvetro.dxmarket.client.ui.order.editor.event.DialogItem;
import com.fenvetro.dxmarket.client.ui.order.editor.event.EmptyItem;
import com.fenvetro.dxmarket.client.ui.order.editor.event.FrameItem;
import com.fenvetro.dxmarket.client.ui.order.editor.event.ModelItem;
import com.fenvetro.dxmarket.client.ui.order.editor.event.RefreshItem;
import com.fenvetro.dxmarket.client.ui.order.editor.event.SelectionItem;
import com.fenvetro.dxmarket.client.ui.quote.item.FlaggedQuoteItem;
import com.fenvetro.dxmarket.client.ui.quote.item.PlainQuoteItem;
import com.fenvetro.dxmarket.client.ui.quote.QuoteListItem;
import com.fenvetro.dxmarket.client.ui.quote.details.items.InstrumentItem;
import com.fenvetro.dxmarket.client.ui.quote.details.items.ChartItem;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchItemEvent;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchQueryEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.StudyEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.ListItemSelectEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.NamedStudyEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.PlotColorEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.UntaggedSourceEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceChangeEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceSelectEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceToggleEvent;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceUpdateEvent;
import com.fenvetro.dxmarket.client.ui.search.events.InstrumentTypeSelectedEvent;
import com.fenvetro.dxmarket.client.ui.search.events.SearchStartedEvent;
import com.fenvetro.dxmarket.client.ui.search.events.SearchStoppedEvent;
import com.fenvetro.dxmarket.client.ui.search.events.SearchTextEvent;
import com.fenvetro.dxmarket.client.ui.settings.language.LanguageSelectedEvent;
import com.fenvetro.dxmarket.client.ui.settings.SettingSelectedEvent;
import com.fenvetro.dxmarket.client.ui.settings.SettingsButtonClickEvent;
import com.fenvetro.dxmarket.client.ui.settings.account.SaveAccountDetailsAction;
import com.fenvetro.dxmarket.client.ui.settings.server.events.ServerSelectedEvent;
import com.fenvetro.dxmarket.client.ui.watchlist.events.ConfigureItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.ConfigureSummaryItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.SymbolItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.FilterItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.LabelItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.NamedStateItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.StateItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.ValueItem;

/**
 * Declared abstract, so only subclasses are instantiated. A subclass that overrides nothing
 * answers false for every event type listed here.
 */
public abstract class DefaultEventVisitor implements Visitor {

    @Override
    public boolean visit(AccountValueEvent entry) {
        // The (Event) cast is what selects the protected fallback. Without it, visit(entry) would
        // resolve to this same overload, recurse without end and fail with StackOverflowError.
        return visit((Event) entry);
    }

    @Override
    public boolean visit(AccountListItem item) {
        // Each forwarding body below follows this shape. A new overload added to Visitor needs a
        // body like it here, or every concrete subclass has to implement that overload itself.
        return visit((Event) item);
    }

    @Override
    public boolean visit(ToggleEvent entry) {
        // Overriding only this method in a subclass gives ToggleEvent custom handling, while every
        // other type keeps reaching visit(Event).
        return visit((Event) entry);
    }

    @Override
    public boolean visit(AccountRowItem item) {
        // The cast does not convert or copy anything; visit(Event) receives the same instance that
        // was passed in.
        return visit((Event) item);
    }

    @Override
    public boolean visit(AlertInstrumentEvent alertInstrumentEvent) {
        // The alert overloads are separate methods. Overriding one of them leaves the other two on
        // the fallback.
        return visit((Event) alertInstrumentEvent);
    }

    @Override
    public boolean visit(AlertTimeEvent alertTimeEvent) {
        return visit((Event) alertTimeEvent);
    }

    @Override
    public boolean visit(AlertTextEvent alertTextEvent) {
        return visit((Event) alertTextEvent);
    }

    /**
     * Whatever boolean the fallback or an override returns is passed back unchanged through the
     * event's visitIssueDetails to its caller.
     */
    @Override
    public boolean visit(AuthStateEvent authStateEvent) {
        return visit((Event) authStateEvent);
    }

    @Override
    public boolean visit(AuthDataEvent authDataEvent) {
        return visit((Event) authDataEvent);
    }

    @Override
    public boolean visit(LoginScreenEvent loginEvent) {
        return visit((Event) loginEvent);
    }

    @Override
    public boolean visit(ScreenEvent screenEvent) {
        return visit((Event) screenEvent);
    }

    /**
     * EmptyAuthEvent has its overload in Visitor and therefore here. ProcessableAuthEvent is
     * declared only in EventProcessor and gets its default in DefaultEventProcessor instead.
     */
    @Override
    public boolean visit(EmptyAuthEvent authEvent) {
        return visit((Event) authEvent);
    }

    @Override
    public boolean visit(AuthItem authItem) {
        return visit((Event) authItem);
    }

    @Override
    public boolean visit(RegistrationEvent registrationEvent) {
        return visit((Event) registrationEvent);
    }

    /**
     * Overload resolution uses the declared type at the call site. An event that calls
     * visitor.visit(this) reaches this method only when its own static type is ListNode or is more
     * specific to this overload than to any other.
     */
    @Override
    public boolean visit(ListNode node) {
        return visit((Event) node);
    }

    @Override
    public boolean visit(PlainMenuItem menuItem) {
        return visit((Event) menuItem);
    }

    @Override
    public boolean visit(LabeledMenuItem menuItem) {
        return visit((Event) menuItem);
    }

    /**
     * The three message overloads do not share a common handler. A subclass that wants all of them
     * handled the same way overrides visit(Event), or all three.
     */
    @Override
    public boolean visit(SnackbarMessage message) {
        return visit((Event) message);
    }

    @Override
    public boolean visit(StyledMessage message) {
        return visit((Event) message);
    }

    @Override
    public boolean visit(IconMessage message) {
        return visit((Event) message);
    }

    @Override
    public boolean visit(ActivityHostScreen activityHostScreen) {
        return visit((Event) activityHostScreen);
    }

    @Override
    public boolean visit(ActivityHostFragment items) {
        return visit((Event) items);
    }

    /**
     * Like every overload here, this one is public because it implements Visitor, while the
     * fallback it calls stays protected and outside the interface.
     */
    @Override
    public boolean visit(FlagCommand command) {
        return visit((Event) command);
    }

    @Override
    public boolean visit(ConfigNode configNode) {
        return visit((Event) configNode);
    }

    @Override
    public boolean visit(TypedNode typedNode) {
        return visit((Event) typedNode);
    }

    @Override
    public boolean visit(EmptyNode emptyNode) {
        return visit((Event) emptyNode);
    }

    @Override
    public boolean visit(MarkerNode markerNode) {
        return visit((Event) markerNode);
    }

    /**
     * ClearStackEvent.visitIssueDetails calls visitor.visit(this) and lands here. The default
     * never reads isClearStack, so new ClearStackEvent(src, true) visited by a subclass without
     * overrides still yields false.
     */
    @Override
    public boolean visit(ClearStackEvent clearStackEvent) {
        return visit((Event) clearStackEvent);
    }

    /**
     * FragmentEvent routes here through its own visitIssueDetails. The clear-stack flag,
     * strict-source flag and tag name are ignored unless a subclass overrides this method.
     */
    @Override
    public boolean visit(FragmentEvent fragmentEvent) {
        return visit((Event) fragmentEvent);
    }

    /**
     * SimpleEvent carries only its source, and this default does not read it either.
     */
    @Override
    public boolean visit(SimpleEvent simpleEvent) {
        return visit((Event) simpleEvent);
    }

    /**
     * ValueEvent's int value is not inspected here. An override reads it with getValue, for
     * example to treat a value of 0 differently.
     */
    @Override
    public boolean visit(ValueEvent valueEvent) {
        return visit((Event) valueEvent);
    }

    /**
     * This is the single fallback every typed overload funnels into. It never dereferences its
     * argument, so a null passed to any overload returns false here. The delegating overrides call
     * event.visitIssueDetails, so they throw NullPointerException on null. Those overrides hand
     * the same instance to the delegate, which then receives the event's own typed overload.
     */
    protected boolean visit(Event event) {
        return false;
    }

    /**
     * ResultEvent takes the same fallback as the events declared in this package.
     */
    @Override
    public boolean visit(ResultEvent resultEvent) {
        return visit((Event) resultEvent);
    }

    @Override
    public boolean visit(NavigationItemEvent navigationItemEvent) {
        return visit((Event) navigationItemEvent);
    }

    @Override
    public boolean visit(NavigationPositionEvent navigationPositionEvent) {
        return visit((Event) navigationPositionEvent);
    }

    /**
     * OpenUrlEvent and OpenUriEvent have distinct overloads. Overriding one does not cover the
     * other.
     */
    @Override
    public boolean visit(OpenUrlEvent openUrlEvent) {
        return visit((Event) openUrlEvent);
    }

    @Override
    public boolean visit(OpenUriEvent openUriEvent) {
        return visit((Event) openUriEvent);
    }

    @Override
    public boolean visit(DetailsEvent detailsEvent) {
        return visit((Event) detailsEvent);
    }

    @Override
    public boolean visit(AlertEvent alertEvent) {
        return visit((Event) alertEvent);
    }

    @Override
    public boolean visit(MarketDepthItem item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(IndexedItem item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(ViewHolderItem item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(NewsTextItem item) {
        return visit((Event) item);
    }

    /**
     * The order-related overloads below are independent of each other. Handling a whole group
     * requires overriding each member or the fallback.
     */
    @Override
    public boolean visit(OrderTypeEvent orderTypeEvent) {
        return visit((Event) orderTypeEvent);
    }

    @Override
    public boolean visit(AccountOrderEvent accountOrderEvent) {
        return visit((Event) accountOrderEvent);
    }

    /**
     * The parameter is named v, but it behaves exactly like the other forwarding bodies.
     */
    @Override
    public boolean visit(OrderEditEvent v) {
        return visit((Event) v);
    }

    @Override
    public boolean visit(OrderInstrumentEvent orderInstrumentEvent) {
        return visit((Event) orderInstrumentEvent);
    }

    @Override
    public boolean visit(OrderMessageEvent orderMessageEvent) {
        return visit((Event) orderMessageEvent);
    }

    /**
     * The six editor item overloads that start here all return false by default. Each must be
     * overridden on its own to react to that item.
     */
    @Override
    public boolean visit(ModelItem item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(EmptyItem item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(SelectionItem item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(RefreshItem item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(FrameItem item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(DialogItem item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(OrderListEntry entry) {
        return visit((Event) entry);
    }

    /**
     * The quote overloads are matched by exact declared type, so PlainQuoteItem, FlaggedQuoteItem
     * and QuoteListItem each need their own override.
     */
    @Override
    public boolean visit(PlainQuoteItem quoteItem) {
        return visit((Event) quoteItem);
    }

    @Override
    public boolean visit(FlaggedQuoteItem quoteHeaderItem) {
        return visit((Event) quoteHeaderItem);
    }

    @Override
    public boolean visit(QuoteListItem quoteListItem) {
        return visit((Event) quoteListItem);
    }

    @Override
    public boolean visit(ChartItem detailsItem) {
        return visit((Event) detailsItem);
    }

    @Override
    public boolean visit(InstrumentItem detailsHeaderItem) {
        return visit((Event) detailsHeaderItem);
    }

    @Override
    public boolean visit(SearchItemEvent searchItemEvent) {
        return visit((Event) searchItemEvent);
    }

    @Override
    public boolean visit(SearchQueryEvent searchQueryEvent) {
        return visit((Event) searchQueryEvent);
    }

    @Override
    public boolean visit(StudyEvent studyEvent) {
        return visit((Event) studyEvent);
    }

    /**
     * The tagged-source family that starts here has separate overloads for change, select, toggle
     * and update. A handler written only for TaggedSourceEvent does not see the others.
     */
    @Override
    public boolean visit(TaggedSourceEvent item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(TaggedSourceChangeEvent item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(PlotColorEvent item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(TaggedSourceSelectEvent item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(TaggedSourceToggleEvent item) {
        return visit((Event) item);
    }

    /**
     * UntaggedSourceEvent is kept apart from the tagged family and falls back on its own.
     */
    @Override
    public boolean visit(UntaggedSourceEvent item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(TaggedSourceUpdateEvent item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(ListItemSelectEvent item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(NamedStudyEvent item) {
        return visit((Event) item);
    }

    /**
     * The four search events that start here default independently. Overriding only the started
     * and stopped overloads, for example, leaves text and type selection returning false.
     */
    @Override
    public boolean visit(SearchStartedEvent searchStartedEvent) {
        return visit((Event) searchStartedEvent);
    }

    @Override
    public boolean visit(InstrumentTypeSelectedEvent instrumentTypeSelectedEvent) {
        return visit((Event) instrumentTypeSelectedEvent);
    }

    @Override
    public boolean visit(SearchTextEvent searchTextEvent) {
        return visit((Event) searchTextEvent);
    }

    @Override
    public boolean visit(SearchStoppedEvent searchStoppedEvent) {
        return visit((Event) searchStoppedEvent);
    }

    /**
     * LanguageSelectedEvent and SaveAccountDetailsAction are separate overloads. Which one runs depends
     * on the type the action passes to visit.
     */
    @Override
    public boolean visit(LanguageSelectedEvent action) {
        return visit((Event) action);
    }

    /**
     * The settings overloads return false by default, like the rest.
     */
    @Override
    public boolean visit(SettingsButtonClickEvent event) {
        return visit((Event) event);
    }

    @Override
    public boolean visit(SaveAccountDetailsAction action) {
        return visit((Event) action);
    }

    @Override
    public boolean visit(SettingSelectedEvent action) {
        return visit((Event) action);
    }

    /**
     * ServerSelectedEvent also ends in the shared fallback.
     */
    @Override
    public boolean visit(ServerSelectedEvent event) {
        return visit((Event) event);
    }

    /**
     * The watchlist items from here to the end belong to Visitor. WatchlistEvent itself is
     * declared only in EventProcessor and is not handled by this class.
     */
    @Override
    public boolean visit(LabelItem labelItem) {
        return visit((Event) labelItem);
    }

    @Override
    public boolean visit(StateItem item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(ValueItem item) {
        return visit((Event) item);
    }

    @Override
    public boolean visit(NamedStateItem namedStateItem) {
        return visit((Event) namedStateItem);
    }

    @Override
    public boolean visit(FilterItem filterItem) {
        return visit((Event) filterItem);
    }

    @Override
    public boolean visit(SymbolItem symbolItem) {
        return visit((Event) symbolItem);
    }

    @Override
    public boolean visit(ConfigureItem configureItem) {
        return visit((Event) configureItem);
    }

    @Override
    public boolean visit(ConfigureSummaryItem configureSummaryItem) {
        // This is the last overload. Every method above ends in the same protected visit(Event).
        return visit((Event) configureSummaryItem);
    }
}
