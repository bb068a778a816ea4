package com.squareup.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Picasso under the shrunk name the code calls: a(context) is the shared instance, a(url) starts a
 * request. Hands on to the served picasso 2.71828.
 */
public final class t {
    private static final t INSTANCE = new t();

    private t() {
    }

    public static t a(Context context) {
        return INSTANCE;
    }

    public x a(String path) {
        return new x(Picasso.get().load(path));
    }
}
