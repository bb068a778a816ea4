package com.squareup.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

/**
 * Picasso's RequestCreator under a shrunk name: a(w, h) resizes, b() crops to the centre, a(res)
 * sets the placeholder, a(view) loads into the view. Hands on to the served picasso 2.71828.
 */
public final class x {
    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    public x a(int targetWidth, int targetHeight) {
        request.resize(targetWidth, targetHeight);
        return this;
    }

    public x b() {
        request.centerCrop();
        return this;
    }

    public x a(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    public void a(ImageView target) {
        request.into(target);
    }
}
