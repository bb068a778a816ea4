/*
 * Supplies the symbol text for a live comments subscription. It stores the current text, pushes it
 * into a SymbolFilterSubscription when attached and clears it when detached.
 */
package com.fenvetro.dxmarket.client.comments;

import com.fenvetro.dxmarket.client.live.SymbolFilterSubscription;
import com.fenvetro.dxmarket.client.sorted.model.LiveObjectHandler;
import com.fenvetro.mobtr.core.DataSubscription;

public class CommentBody implements LiveObjectHandler {
    private String text;

    public CommentBody() {
    }

    private SymbolFilterSubscription asModel(DataSubscription model) {
        return (SymbolFilterSubscription) model;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean accepts(DataSubscription model) {
        // A null model is accepted as well.
        return model == null || model instanceof SymbolFilterSubscription;
    }

    public boolean setText(String text) {
        // A null argument always counts as a change, even when the stored text is already null;
        // callers use the true result to re-attach.
        if (text == null || !text.equals(this.text)) {
            this.text = text;
            return true;
        }
        return false;
    }

    @Override
    public void detach(DataSubscription model) {
        // The symbol is cleared to null rather than the handler being unlinked.
        asModel(model).setSymbol((String) null);
    }

    @Override
    public void attach(DataSubscription model) {
        asModel(model).setSymbol(text);
    }
}
