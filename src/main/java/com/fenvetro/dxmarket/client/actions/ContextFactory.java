/*
 * Declares a factory that builds an ActionContext around a given ResultListener.
 */
package com.fenvetro.dxmarket.client.actions;

public interface ContextFactory {

    public ActionContext createContext(ResultListener listener);
}
