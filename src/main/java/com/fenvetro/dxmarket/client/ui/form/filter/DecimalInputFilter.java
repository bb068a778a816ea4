package com.fenvetro.dxmarket.client.ui.form.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for decimal numbers. It accepts '.' or ',' as the separator and caps the number of
 * fraction digits.
 */
public class DecimalInputFilter implements InputFilter {

    private static final Pattern numberPattern = Pattern.compile("[0-9,.-]+");

    private final int maxFractionDigits;

    public DecimalInputFilter(int maxFractionDigits) {
        this.maxFractionDigits = maxFractionDigits;
    }

    // Counts characters before and after the first separator; a second separator marks the text as invalid
    private static DecimalState analyze(String s) {
        DecimalState state = new DecimalState();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '.' || c == ',') {
                if (state.dotIndex >= 0) {
                    state.dotSeen = true;
                    break;
                }
                state.dotIndex = i;
                continue;
            }
            state.integerDigits += (state.dotIndex < 0 ? 1 : 0);
            state.fractionDigits += (state.dotIndex < 0 ? 0 : 1);
        }
        return state;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // An empty source, as in a deletion, fails this match too. Returning "" still lets the
        // deletion through.
        if (!numberPattern.matcher(source).matches()) {
            return "";
        }

        String sourceString = source.toString();
        // The whole source is analyzed, not just the start to end range.
        DecimalState sourceState = analyze(sourceString);
        DecimalState destState = analyze(dest.toString());

        // Prevent strings like ".." to be typed in the text field
        if (sourceState.isInvalid()) {
            return "";
        }

        // Always disallow a dot at the beginning
        if ((".".equals(sourceString) || ",".equals(sourceString)) && destState.isInvalid()) {
            return "";
        }

        // Disallow a dot if there is already a dot
        if ((sourceString.contains(",") || sourceString.contains(".")) && destState.dotIndex >= 0) {
            return "";
        }

        // Disallow input after the dot if there are too many fraction digits
        if (destState.fractionDigits >= maxFractionDigits && dstart > destState.dotIndex) {
            return "";
        }

        // Everything else is fine
        return source;
    }

    private static class DecimalState {
        private int integerDigits = 0;
        private int fractionDigits = 0;
        private int dotIndex = -1;
        private boolean dotSeen = false;

        private boolean isInvalid() {
            // Invalid when there is a second separator, or when the text is empty.
            return dotSeen || (integerDigits == 0 && fractionDigits == 0 && dotIndex == -1);
        }
    }
}
