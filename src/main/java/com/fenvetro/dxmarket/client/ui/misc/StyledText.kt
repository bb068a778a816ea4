/*
 * Wraps a SpannableString made by create and applies size, underline, style, typeface and color
 * spans to it, with each method returning the same instance so calls can be chained. The
 * text-based methods find the first case-insensitive match by lowercasing both the whole content
 * and the target with the stored locale. The span then runs from that index over the target's
 * length. When the target is absent, indexOf gives -1 and no span is added. All spans use
 * SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at a span's start extends it but text at its end does
 * not.
 */
package com.fenvetro.dxmarket.client.ui.misc

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import java.util.Locale
import kotlin.math.min

/**
 * The constructor is private, so instances come only from create; the text property hands back the
 * spannable itself rather than a copy.
 */
class StyledText private constructor(private val spannable: Spannable, private val locale: Locale) {
    val text: CharSequence
        get() = spannable

    /**
     * start and end are indexes into the content, with end exclusive; size is in pixels unless dip
     * is true, in which case AbsoluteSizeSpan reads it as density-independent pixels.
     */
    fun setAbsoluteSize(start: Int, end: Int, size: Int, dip: Boolean): StyledText {
        spannable.setSpan(AbsoluteSizeSpan(size, dip), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun underline(text: CharSequence): StyledText {
        // Only the first match is styled: for content "Total: total" and target "TOTAL", both
        // sides lowercase to "total", indexOf returns 0 and the span covers indexes 0 to 5.
        val start: Int = spannable.toString().lowercase(locale).indexOf(text.toString().lowercase(locale))
        val span = UnderlineSpan()
        val end: Int = start + text.length
        if (start >= 0) spannable.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setStyle(text: CharSequence, style: Int): StyledText {
        val start: Int = spannable.toString().lowercase(locale).indexOf(text.toString().lowercase(locale))
        val span = StyleSpan(style)
        val end: Int = start + text.length
        if (start >= 0) spannable.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setAbsoluteSizeOf(text: CharSequence, size: Int, dip: Boolean): StyledText {
        val start: Int = spannable.toString().lowercase(locale).indexOf(text.toString().lowercase(locale))
        if (start >= 0) {
            setAbsoluteSize(start, start + text.length, size, dip)
        }
        return this
    }

    fun setTypeface(text: CharSequence, family: String): StyledText {
        val start: Int = spannable.toString().lowercase(locale).indexOf(text.toString().lowercase(locale))
        return if (start >= 0) setTypefaceRange(family, start, start + text.length) else this
    }

    fun setTypefaceRange(family: String, start: Int, end: Int): StyledText {
        val span = TypefaceSpan(family)
        spannable.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * The same first match is searched twice, once per span, so both spans cover the same range,
     * or neither is added when the text is absent.
     */
    fun setTypefaceAndStyle(text: String, family: String, style: Int): StyledText {
        return setTypeface(text, family).setStyle(text, style)
    }

    fun setForegroundColor(text: CharSequence, color: Int): StyledText {
        val start: Int = spannable.toString().lowercase(locale).indexOf(text.toString().lowercase(locale))
        if (start >= 0) {
            val span = ForegroundColorSpan(color)
            // The end is clamped so the span never runs past the content's length.
            val end: Int = min(start + text.length, spannable.length)
            spannable.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    companion object {
        @JvmStatic
        fun create(source: CharSequence, locale: Locale): StyledText {
            // Building a new SpannableString from source means spans added later go onto this
            // copy, not onto the caller's CharSequence.
            return StyledText(SpannableString(source), locale)
        }
    }
}
