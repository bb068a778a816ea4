package com.fenvetro.dxmarket.client.ui.misc.divider;

/**
 * The list divider under the name some screens import; {@code DividerDecoration.Builder} is the
 * builder of {@link com.fenvetro.dxmarket.client.ui.misc.decoration.DividerDecoration}.
 */
public class DividerDecoration extends com.fenvetro.dxmarket.client.ui.misc.decoration.DividerDecoration {

    private DividerDecoration(Builder builder) {
        super(builder);
    }
}
