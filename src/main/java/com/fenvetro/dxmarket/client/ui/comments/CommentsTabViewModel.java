/*
 * Tab-level view model that holds a CommentsViewModel and a BottomTabsViewModel and passes
 * subscribe and unsubscribe to the comments model. It also stores a top comment id, offset and
 * position that callers set and read back. The constructor does not assign the two public model
 * fields, so they must be assigned before subscribe, unsubscribe or their getters are used. An
 * image click navigates to "screen_image_viewer" with no arguments.
 */
package com.fenvetro.dxmarket.client.ui.comments;

import androidx.lifecycle.ViewModel;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel;

public final class CommentsTabViewModel extends ViewModel implements Repository {

    private final DXMarketApplication app;

    /**
     * Null until a setter or direct assignment runs; subscribe and unsubscribe dereference it
     * without a check.
     */
    public CommentsViewModel commentsViewModel;
    public BottomTabsViewModel bottomTabModel;

    /**
     * All three start at zero and are held only in this object's memory until a caller stores new
     * values.
     */
    private long topCommentId = 0L;
    private int topOffset = 0;
    private int topPosition = 0;

    public CommentsTabViewModel(DXMarketApplication app) {
        this.app = app;
    }

    public final void subscribe() {
        commentsViewModel.subscribe();
    }

    public final void unsubscribe() {
        commentsViewModel.unsubscribe();
    }

    public final void handleImageClick() {
        // Navigates by route name with an empty argument map.
        app.getNavigator().navigate("screen_image_viewer", MapsKt.emptyMap());
    }

    public final BottomTabsViewModel getBottomTabModel() {
        return bottomTabModel;
    }

    public final CommentsViewModel getCommentsViewModel() {
        return commentsViewModel;
    }

    public final long getTopCommentId() {
        return topCommentId;
    }

    public final int getTopOffset() {
        return topOffset;
    }

    public final int getTopPosition() {
        return topPosition;
    }

    public final void setBottomTabModel(BottomTabsViewModel bottomTabsViewModel) {
        // The null check rejects null, so the field can only be cleared by writing to it directly.
        Intrinsics.checkNotNullParameter(bottomTabsViewModel, "<set-?>");
        this.bottomTabModel = bottomTabsViewModel;
    }

    public final void setCommentsViewModel(CommentsViewModel commentsViewModel) {
        Intrinsics.checkNotNullParameter(commentsViewModel, "<set-?>");
        this.commentsViewModel = commentsViewModel;
    }

    /**
     * init and retire do nothing; setup happens through subscribe and unsubscribe.
     */
    @Override
    public void init() {

    }

    @Override
    public void retire() {

    }

    @Override
    public boolean isUserDependent() {
        // Reports true for the Repository user-dependence flag.
        return true;
    }

    public final void setTopCommentId(long l) {
        this.topCommentId = l;
    }

    public final void setTopOffset(int i) {
        this.topOffset = i;
    }

    public final void setTopPosition(int i) {
        this.topPosition = i;
    }
}
