/*
 * Collects appended pieces into one CharSequence with TextUtils.concat, which keeps the spans of
 * styled pieces; append returns this for chaining.
 */
package com.fenvetro.dxmarket.client.util;

import android.text.TextUtils;

public class TextAccumulator implements TextSink {

    @Override
    public TextSink append(CharSequence appendix) {

        text = TextUtils.concat(text, appendix);

        return this;
    }

    public CharSequence getText() {
        return text;
    }

    private CharSequence text = "";
}
