package com.fenvetro.dxmarket.client.numeric.listener;

/**
 * Renders display text for a PriceEditor
 */
public interface Renderer {
    /**
     * PriceEditor passes a rule message to renderIncrease and a formatted target price to
     * renderDecrease.
     */
    String renderIncrease(PriceEditor priceEditor, String text);
    String renderDecrease(PriceEditor priceEditor, String text);
}
