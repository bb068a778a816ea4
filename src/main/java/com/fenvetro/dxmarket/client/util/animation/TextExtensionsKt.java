/*
 * Produces display text: a source string with one part colored by the theme, and an ErrorInfo
 * turned into a message.
 */
package com.fenvetro.dxmarket.client.util.animation;

import android.content.Context;
import android.content.res.Resources;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.ui.misc.StyledText;
import com.fenvetro.dxmarket.client.util.ServerMessages;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.model.ErrorInfo;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

public final class TextExtensionsKt {
    @NotNull
    public static final CharSequence highlightText(@NotNull Context context, @NotNull String source, @NotNull String highlightedPart) {
        // Uses the configuration's primary locale and the theme's highlightTextColor; StyledText
        // applies that color to highlightedPart within source.
        CharSequence charSequence = source;
        Resources resources = context.getResources();
        Locale locale = resources.getConfiguration().locale;
        return StyledText.create(charSequence, locale)
            .setForegroundColor(highlightedPart, ThemeResources.getColorAttr(context, R.attr.highlightTextColor)).getText();
    }

    @NotNull
    public static final String getLocalizedMessage(@NotNull ErrorInfo $this$getLocalizedMessage, @NotNull Context context) {
        // Delegates entirely to ServerMessages for the message text of the ErrorInfo.
        String serverMessage = ServerMessages.getServerMessage(context, $this$getLocalizedMessage);
        return serverMessage;
    }
}
