/*
 * Keeps a local list of agreement states (key, checked flag, visible flag) and turns them into
 * approve or unapprove actions on an order editor. loadItems fills the list from the first
 * MarketItem it receives and ignores later ones, so the user's ticks are not overwritten.
 * setItemChecked changes one entry by key, and the read methods use the same key lookup. A key
 * that is not in the list reads as unchecked and not required.
 */
package com.fenvetro.dxmarket.client.protection;

import com.fenvetro.dxmarket.agreement2.AgreementActionEnum;
import com.fenvetro.dxmarket.agreement2.AgreementActionTO;
import com.fenvetro.dxmarket.agreement2.AgreementStateTO;
import com.fenvetro.dxmarket.agreement2.BaseOrderEditorTO;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.client.order.OrderContext;
import com.fenvetro.mobtr.api.ElementList;

public class CheckedItemStore {
    private final OrderContext host;
    private final ElementList items;
    private boolean firstLoad;

    public CheckedItemStore(OrderContext host) {
        this.items = new ElementList();
        this.firstLoad = true;
        this.host = host;
    }

    /**
     * Linear search that returns the first entry with the key, or null. Every element is cast to
     * AgreementStateTO.
     */
    private static AgreementStateTO findItemByName(String code, ElementList itemsList) {
        for (int i = 0; i < itemsList.size(); i++) {
            AgreementStateTO item = (AgreementStateTO) itemsList.get(i);
            if (item.getKey().equals(code)) {
                return item;
            }
        }
        return null;
    }

    public void writeItems(BaseOrderEditorTO dest) {
        ElementList list = new ElementList();
        for (AgreementStateTO item : (Iterable<AgreementStateTO>) items) {
            AgreementActionTO action = new AgreementActionTO();
            action.setKey(item.getKey());
            // Every stored entry gives one action, hidden ones included. A checked entry gives
            // APPROVE and any other gives UNAPPROVE.
            action.setAction(item.isChecked() ? AgreementActionEnum.APPROVE
                    : AgreementActionEnum.UNAPPROVE);
            list.add(action);
        }
        dest.setAgreementActions(list);
    }

    public void loadItems(MarketItem incoming) {
        if (this.firstLoad) {
            this.items.clear();
            for (AgreementStateTO makeWr : (Iterable<AgreementStateTO>) incoming.getAgreementStates()) {
                // With duplicate incoming keys only the first is kept: keys A, B, A give two
                // entries.
                if (findItemByName(makeWr.getKey(), this.items) == null) {
                    this.items.add(makeWr.writableCopy());
                }
            }
            this.firstLoad = false;
        }
    }

    public void setItemChecked(String key, boolean checked) {
        boolean found = false;
        for (int i = 0; i < this.items.size(); i++) {
            AgreementStateTO makeWr = (AgreementStateTO) this.items.get(i);
            if (makeWr.getKey().equals(key)) {
                // The stored entry is replaced by a copy that carries the new flag. The host is
                // refreshed only on this path.
                makeWr = (AgreementStateTO) makeWr.writableCopy();
                makeWr.setChecked(checked);
                this.items.set(i, makeWr);
                this.host.refresh();
                found = true;
                break;
            }
        }
        // An unknown key is appended with only key and checked set, and no host refresh follows.
        if (!found) {
            AgreementStateTO stateTO = new AgreementStateTO();
            stateTO.setKey(key);
            stateTO.setChecked(checked);
            this.items.add(stateTO);
        }
    }

    public boolean allSatisfied() {
        for (AgreementStateTO stateTO : (Iterable<AgreementStateTO>) items) {
            AgreementStateTO makeR = stateTO;
            // Only visible entries must be checked, so an empty list or one with only hidden
            // entries counts as satisfied.
            if (makeR.isVisible() && !makeR.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public boolean isItemChecked(String key) {
        AgreementStateTO item = findItemByName(key, this.items);
        return item != null ? item.isChecked() : false;
    }

    public boolean isItemRequired(String key) {
        AgreementStateTO item = findItemByName(key, this.items);
        return item != null ? item.isVisible() : false;
    }
}
