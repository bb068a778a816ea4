/*
 * Input filter that rewrites each dot in inserted text as a comma and, when the field already
 * contains a comma, drops commas from the insertion.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

public class DecimalCommaInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Null keeps the source as is, for example on deletions.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        String s = source.toString().replaceAll("\\.", ",");
        if (dest.toString().indexOf(',') >= 0) {
            // Deleting backwards keeps the indices not yet visited valid; inserting "1.5" into
            // "2,0" gives "1,5", then "15".
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            // the destination already holds a comma, so drop commas from the inserted text
            for (int i = end - 1; i >= start; i--) {
                char currentChar = builder.charAt(i);

                if (',' == currentChar) {
                    builder.delete(i, i + 1);
                }
            }
            s = builder.toString();
        }
        return s;
    }
}
