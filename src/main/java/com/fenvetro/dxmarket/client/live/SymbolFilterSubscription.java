/*
 * Shares one comments subscription per caller-supplied id, with a CommentsResponse as its
 * snapshot, filtered by a symbol. setSymbol stores the symbol and notifies observers only when it
 * changes. getCurrentRequest copies the symbol into the parent's request, using an empty string
 * while none is set.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.comments.CommentsRequest;
import com.fenvetro.dxmarket.comments.CommentsResponse;
import com.fenvetro.dxmarket.comments3.CommentsUserInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class SymbolFilterSubscription extends BaseTokenLO {

    private String symbol;


    private SymbolFilterSubscription(String subscriptionId) {
        super(subscriptionId, new CommentsResponse());
    }


    public static SymbolFilterSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId) {
        
        SymbolFilterSubscription subscription =
            (SymbolFilterSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new SymbolFilterSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    @Override
    public ChangeRequest getCurrentRequest() {
        CommentsRequest request = (CommentsRequest) super.getCurrentRequest();
        request.setSymbol(symbol != null ? symbol : "");
        return request;
    }


    public void setSymbol(String s) {
        // A non-null value equal to the current one is ignored, while null always notifies, even
        // when the symbol is already null. With symbol "X", setSymbol("X") does nothing and
        // setSymbol("Y") stores "Y" and notifies.
        if ((s == null) || (!s.equals(symbol))) {
            symbol = s;
            notifyObservers();
        }
    }


    /**
     * True while the snapshot's user info is still the default one.
     */
    public boolean saveToCache() {
        CommentsResponse response = getResponse();
        return response.getInfo().equals(CommentsUserInfo.DEFAULT);
    }


    /**
     * Casts the current snapshot; saveToCache reads its user info through this method.
     */
    public CommentsResponse getResponse() {
        return (CommentsResponse) getSnapshot();
    }

}
