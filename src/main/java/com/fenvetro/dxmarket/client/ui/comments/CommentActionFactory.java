/*
 * Builds an OrderRequest for a comment. It checks that symbol, comment and listener are non-null,
 * wraps the application's current Context in a DefaultPresenter, and passes the account, the
 * symbol and the comment's own symbol text to the new request.
 */
package com.fenvetro.dxmarket.client.ui.comments;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.comments.CommentKey;
import com.fenvetro.dxmarket.client.order.request.OrderRequest;
import com.fenvetro.dxmarket.client.order.request.OrderRequestFactory;
import com.fenvetro.dxmarket.client.observer.ObservableListener;
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter;
import com.fenvetro.dxmarket.client.ui.notification.ContextHolder;
import com.fenvetro.mobtr.core.LiveObjectListener;

public final class CommentActionFactory implements OrderRequestFactory {

    final DXMarketApplication app;

    /**
     * The application is kept so that every create call reads the context holder's current Context
     * rather than one captured at construction.
     */
    CommentActionFactory(DXMarketApplication app) {
        this.app = app;
    }

    @Override public OrderRequest create(long account,
            String symbol,
            CommentKey comment,
            ObservableListener actionConsumer) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        Intrinsics.checkNotNullParameter(comment, "comment");
        Intrinsics.checkNotNullParameter(actionConsumer, "actionConsumer");
        ContextHolder contextHolder = app.getContextProxy();
        // Fails at once if the application returns no context holder.
        Intrinsics.checkNotNullExpressionValue(contextHolder, "app.contextProxy");
        Context context = contextHolder.getContext();
        ActionContext presenter = new DefaultPresenter(context);
        // The cast is unchecked: actionConsumer must really be a LiveObjectListener, or a
        // ClassCastException follows.
        LiveObjectListener liveObjectListener = (LiveObjectListener) actionConsumer;
        // The request text is the CommentKey's getSymbol value, while the separate symbol
        // parameter is passed in the symbol position.
        String text = comment.getSymbol();
        return new OrderRequest(presenter, liveObjectListener, symbol, account, text);

    }
}
