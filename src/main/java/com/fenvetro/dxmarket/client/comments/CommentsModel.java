/*
 * Sorted live view of comments that also sends new comments and tracks their replies. sendRequest
 * runs a request from the OrderRequestFactory and inserts an own placeholder Comment keyed by the
 * request id. onUpdate removes that placeholder or reports load results to the
 * CommentsModelListener. dataChanged keeps the loading flag in step with the subscription's cache
 * state. setText changes the subscribed symbol and re-attaches the live object.
 */
package com.fenvetro.dxmarket.client.comments;

import com.fenvetro.dxmarket.client.order.request.OrderRequest;
import com.fenvetro.dxmarket.client.order.request.OrderRequestFactory;
import com.fenvetro.dxmarket.client.format.ItemRef;
import com.fenvetro.dxmarket.client.live.SymbolFilterSubscription;
import com.fenvetro.dxmarket.client.observer.CallbackSubscriber;
import com.fenvetro.dxmarket.client.observer.UpdateCallback;
import com.fenvetro.dxmarket.client.sorted.model.LiveDataView;
import com.fenvetro.dxmarket.client.sorted.model.SortedModelFactory;
import com.fenvetro.dxmarket.client.sorted.model.ViewListener;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.comments.Comment;
import com.fenvetro.dxmarket.comments2.AddCommentActionResponseTO;
import com.fenvetro.dxmarket.comments2.CommentsChangeUserDataResponseTO;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.DataSubscription;

import java.util.Hashtable;

public class CommentsModel extends LiveDataView implements UpdateCallback {
    /**
     * Static, so request ids are unique across all instances; pre-increment makes the first id 1,
     * which leaves 0 free as sendRequest's failure value.
     */
    private static int idCounter;

    private CommentsModelListener listener;
    private boolean loading;
    /**
     * Maps the callback of each executed request to its request id until its add-comment reply
     * arrives.
     */
    private final Hashtable /* <CallbackSubscriber, Long> */ pending = new Hashtable();
    /**
     * Holds every request whose execute() returned true.
     */
    private final ObjectArrayList requests = new ObjectArrayList();
    private final OrderRequestFactory provider;

    public CommentsModel(OrderRequestFactory provider) {
        super(new SortedModelFactory(new CommentKeyComparator()), new CommentBody());
        this.provider = provider;
    }

    private long nextId() {
        return ++idCounter;
    }

    public long sendRequest(CommentKey key) {
        // Sends only when the view is not active and not loading; otherwise it returns 0.
        if (canSend() && !isActive()) {
            final long requestId = nextId();
            String subscribedInst = ((CommentBody) getAttachHandler()).getText();
            CallbackSubscriber callback = new CallbackSubscriber(this);
            OrderRequest request = provider.create(requestId, subscribedInst, key, callback);
            if (request.execute()) {
                // Registered only after a successful execute, so a request that fails leaves no
                // pending entry and no placeholder.
                pending.put(callback, requestId);
                requests.add(request);
                final Comment data = new Comment();
                // The placeholder's text is the key's symbol, and its client id is the request id,
                // so CommentKeyComparator keys it "c<id>" and sorts it after identified comments.
                data.setComment(key.getSymbol());
                data.setClientCommentId(requestId);
                data.setTime(key.getTime());
                data.setPlatformType(key.getTarget());
                data.setOwn(true);
                addData(data);
                return requestId;
            }
        }
        return 0;
    }

    public Comment getComment(ItemRef ref) {
        return (Comment) getItem(ref);
    }

    @Override
    public void onUpdate(CallbackSubscriber subscriber, UpdateResponse response) {
        if (response instanceof AddCommentActionResponseTO) {
            //delete pending indicator
            Long origRequestId = (Long) pending.remove(subscriber);
            if (origRequestId != null) {
                final AddCommentActionResponseTO addResponse = (AddCommentActionResponseTO) response;
                // When the reply's error differs from ErrorInfo.INSTANCE, the placeholder is
                // removed by a probe that carries only the client id, enough for keyOf to produce
                // the same "c<id>" key.
                if (addResponse == null || !ErrorInfo.INSTANCE.equals(addResponse.getError())) {
                    Comment data = new Comment();
                    data.setClientCommentId(origRequestId);
                    removeData(data);
                }
            }
        } else if (response instanceof CommentsChangeUserDataResponseTO) {
            final CommentsChangeUserDataResponseTO responseTO = (CommentsChangeUserDataResponseTO) response;
            // Here the opposite test reports an error: any error other than ErrorInfo.INSTANCE
            // goes to onError, and INSTANCE ends loading.
            if (!ErrorInfo.INSTANCE.equals(responseTO.getError())) {
                if (listener != null) {
                    listener.onError(responseTO.getError());
                }
            } else {
                if (listener != null) {
                    // loading is cleared only when a listener is set.
                    loading = false;
                    listener.onLoaded();
                }
            }
        }
    }

    @Override
    public void setViewListener(ViewListener listener) {
        if (this.listener == listener) {
            return;
        }
        // Only CommentsModelListener or null is allowed; anything else is rejected before the base
        // view sees it.
        if (listener != null && !(listener instanceof CommentsModelListener)) {
            throw new IllegalArgumentException("Listener must implement CommentsModelListener protocol");
        }
        super.setViewListener(listener);
        this.listener = (CommentsModelListener) listener;
        // A new listener is told the model changed straight away unless the view is active.
        if (this.listener != null && !isActive()) {
            this.listener.onModelChanged();
        }
    }

    public void setText(String text) {
        // Re-attaching pushes the new text into the subscription through CommentBody.attach.
        if (((CommentBody) getAttachHandler()).setText(text)) {
            attachLiveObject();
        }
    }

    public boolean canSend() {
        return !isActive() && !isLoading();
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void dataChanged(DataSubscription model) {
        if (model instanceof SymbolFilterSubscription) {
            SymbolFilterSubscription k = (SymbolFilterSubscription) model;
            // loading mirrors saveToCache(), and the listener hears only actual flips; the base
            // class is always notified afterwards.
            if (loading != k.saveToCache()) {
                loading = k.saveToCache();
                if (listener != null) {
                    listener.onModelChanged();
                }
            }
        }
        super.dataChanged(model);
    }
}
