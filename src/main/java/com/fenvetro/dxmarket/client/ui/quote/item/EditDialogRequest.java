package com.fenvetro.dxmarket.client.ui.quote.item;

/**
 * Asks for the dialog that adds instruments to the watchlist being edited; the edit screen
 * dispatches it from its add menu item. It is the flagged quote event without its flag: the search
 * opens in watchlist mode, its picks go into the selection being edited, and the edit screen sends
 * them when it is left.
 */
public class EditDialogRequest extends FlaggedQuoteItem {

    public EditDialogRequest(Object source) {
        super(source);
    }
}
