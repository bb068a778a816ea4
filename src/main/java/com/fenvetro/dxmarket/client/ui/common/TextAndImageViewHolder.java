/*
 * Pairs a TextView with an ImageView that may be null, so an item view can keep both references
 * together. The view-id constructor looks up each view under a root. It fails fast with a
 * RuntimeException that names the resource when the id is absent, or names the found class when
 * the id points at another widget type. Equality and hashing go by the two view references, so two
 * holders over the same widgets compare equal.
 */
package com.fenvetro.dxmarket.client.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

final class TextAndImageViewHolder {
    private final TextView textView;
    private final ImageView imageView;

    /**
     * A null textView is rejected with an exception, while a null imageView is accepted, and
     * hashCode and equals both handle it.
     */
    public TextAndImageViewHolder(TextView textView, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(textView, "textView");
        this.textView = textView;
        this.imageView = imageView;
    }

    public TextAndImageViewHolder(View root, int textViewId, int imageViewId) {
        // Both lookups run before delegation, so a missing or mistyped view aborts construction
        // before any field is set.
        this(findTextView(root, textViewId), findImageView(root, imageViewId));
    }

    // Fails with a descriptive message when the id is missing or points to another view type
    private static TextView findTextView(View root, int textViewId) {
        Intrinsics.checkParameterIsNotNull(root, "root");
        View view = root.findViewById(textViewId);
        // The instanceof test is also false for null, so the inner branch is what separates a
        // missing view from a view of the wrong type.
        if (!(view instanceof TextView)) {
            if (view == null) {
                Context context = root.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                String message = "View not found! " + context.getResources().getResourceName(textViewId);

                throw new RuntimeException(message);
            } else {
                String message = "Wrong id. Found: " + view.getClass().getCanonicalName();

                throw new RuntimeException(message);
            }
        } else {
            return (TextView) view;
        }
    }

    // Fails with a descriptive message when the id is missing or points to another view type
    private static ImageView findImageView(View root, int imageViewId) {
        View view = root.findViewById(imageViewId);
        if (!(view instanceof ImageView)) {
            if (view == null) {
                Context context = root.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                String message = "View not found! " + context.getResources().getResourceName(imageViewId);

                throw new RuntimeException(message);
            } else {
                String message = "Wrong id. Found: " + view.getClass().getCanonicalName();

                throw new RuntimeException(message);
            }
        } else {
            return (ImageView) view;
        }
    }

    public final TextView getTextView() {
        return textView;
    }

    public final ImageView getImageView() {
        return imageView;
    }

    @Override
    public String toString() {
        return "ItemViewHolder(textView=" + textView + ", imageView=" + imageView + ")";
    }

    @Override
    public int hashCode() {
        TextView text = this.textView;
        // The result is 31 * textHash + imageHash, with a missing view counting as 0; for example,
        // a text hash of 2 with no image gives 62.
        int result = (text != null ? text.hashCode() : 0) * 31;
        ImageView image = this.imageView;
        int imageHash;
        if (image != null) {
            imageHash = image.hashCode();
        } else {
            imageHash = 0;
        }

        int hash = result + imageHash;
        return hash;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        // Identity returns true at once; otherwise both views must match through
        // Intrinsics.areEqual, which treats two nulls as equal.
        if (this != other) {
            if (other instanceof TextAndImageViewHolder) {
                TextAndImageViewHolder holder = (TextAndImageViewHolder) other;
                if (Intrinsics.areEqual(this.textView, holder.textView) && Intrinsics.areEqual(this.imageView, holder.imageView)) {
                    result = true;
                }
            }

            return result;
        } else {
            result = true;
            return result;
        }
    }
}
