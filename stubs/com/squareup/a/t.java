package com.squareup.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Picasso under the shrunk name the code calls: a(context) is the shared instance (set up from the
 * context when Picasso's provider has not set it up), a(url) starts a request. Hands on to the
 * served picasso 2.71828.
 */
public final class t {
    private static final t INSTANCE = new t();

    private t() {
    }

    public static t a(Context context) {
        // The shared instance comes from the context where Picasso's provider has not set it up
        // (a host that starts no providers).
        synchronized (t.class) {
            try {
                Picasso.get();
            } catch (IllegalStateException e) {
                Picasso.setSingletonInstance(new Picasso.Builder(context.getApplicationContext()).build());
            }
        }
        return INSTANCE;
    }

    public x a(String path) {
        return new x(Picasso.get().load(path));
    }
}
