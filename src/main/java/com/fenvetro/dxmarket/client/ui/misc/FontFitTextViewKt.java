package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.view.View;
import android.view.ViewManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Builder-style helpers that create a FontFitTextView inside a ViewManager with an optional theme,
 * run the caller's init block on it, add it to the receiver and return it.
 */
public final class FontFitTextViewKt {
   public static final FontFitTextView fontFitTextView(ViewManager receiver, int theme, Function1<? super FontFitTextView, Unit> init) {
      Context context = AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(receiver), theme);
      View view = (View)(new FontFitTextView(context));
      ((Function1)init).invoke(view);
      AnkoInternals.INSTANCE.addView(receiver, view);
      return (FontFitTextView)view;
   }

   public static FontFitTextView fontFitTextView$default(ViewManager receiver, int theme, Function1 init, int mask, Object handler) {
      // Bit 1 of mask marks the theme argument as omitted, which then defaults to 0.
      if ((mask & 1) != 0) {
         theme = 0;
      }

      return fontFitTextView(receiver, theme, init);
   }
}
