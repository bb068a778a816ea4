/*
 * Variant of ValueFormatterImpl whose only change is how sizes are formatted; all other formatting
 * is inherited unchanged.
 */
package com.fenvetro.dxmarket.client.util.format;

import com.fenvetro.dxmarket.client.format.AmountFormat;
import com.fenvetro.dxmarket.client.symbol.naming.SymbolNameResolver;
import com.fenvetro.dxmarket.client.ui.order.editor.TextBinder;

public final class SizeValueFormatter extends ValueFormatterImpl {

    public SizeValueFormatter(AmountFormat decimalFormatter,
                              SymbolNameResolver instrumentSymbolFormatter,
                              TextBinder lotSizeFormatter) {
        super(decimalFormatter, instrumentSymbolFormatter, lotSizeFormatter);
    }

    @Override
    public String formatSize(long size) {
        // Passes the value straight on, skipping the CompressedDecimal.abs step the base class
        // applies, so negative sizes keep their sign.
        return formatLongDecimalValue(size);
    }

}
