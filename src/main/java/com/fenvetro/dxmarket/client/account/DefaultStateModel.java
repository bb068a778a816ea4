package com.fenvetro.dxmarket.client.account;

/**
 * A concrete implementation of the <code>StateModel</code>
 */
public class DefaultStateModel extends StateModel {

    public DefaultStateModel(AccountSource owner) {
        // All behaviour comes from StateModel; this class only makes it instantiable.
        super(owner);
    }
}
