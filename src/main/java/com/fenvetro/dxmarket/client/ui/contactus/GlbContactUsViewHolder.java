/*
 * Binds the contact-us layout. It shows a fixed phone number and email address in their title
 * views, and it makes the phone and email buttons hand those values to other apps through implicit
 * intents. Each click builds a fresh Intent and starts it from the holder's Context. Any failure,
 * such as no app being able to handle the intent, is logged as a warning instead of crashing.
 */
package com.fenvetro.dxmarket.client.ui.contactus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvetro.dxmarket.client.ui.generic.StatelessViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmobile.global.R;

public final class GlbContactUsViewHolder extends StatelessViewHolder {
    public static final Companion Companion = new Companion(null);

    public GlbContactUsViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);

        // Each of the four lookups is used without a null check, so a missing id throws during
        // construction.
        View phoneButton = view.findViewById((int)R.id.button_phone);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                try {
                    Uri uri = Uri.parse((String) "tel:+1 555 0100");
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent("android.intent.action.DIAL", uri);

                    GlbContactUsViewHolder.contextOf(GlbContactUsViewHolder.this).startActivity(intent);
                } catch (Throwable error) {
                    Log.w(GlbContactUsViewHolder.LOG_TAG, "Unable build or execute intent: " + error);
                }
            }
        });

        TextView phoneTitle = (TextView) view.findViewById(R.id.title_phone);
        phoneTitle.setText("+1 555 0100");

        View emailButton = view.findViewById(R.id.button_email);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                try {
                    Uri uri = Uri.parse((String) "mailto:help@support.example");
                    // ACTION_SENDTO with a mailto URI limits the handlers to apps that accept
                    // email addresses.
                    Intent intent = new Intent("android.intent.action.SENDTO", uri);

                    GlbContactUsViewHolder.contextOf(GlbContactUsViewHolder.this).startActivity(intent);
                } catch (Throwable error) {
                    Log.w(GlbContactUsViewHolder.LOG_TAG, "Unable build or execute intent: " + error);
                }
            }
        });

        TextView emailTitle = (TextView) view.findViewById(R.id.title_email);
        emailTitle.setText("help@support.example");
    }
    
    /**
     * Static accessor that lets the anonymous click listeners reach the holder's Context.
     */
    public static final Context contextOf(GlbContactUsViewHolder this_$this) {
        return this_$this.getContext();
    }

    public static final String getLogTag() {
        return LOG_TAG;
    }

    /**
     * The simple class name, used as the log tag for the warnings in both click handlers.
     */
    private static final String LOG_TAG = GlbContactUsViewHolder.class.getSimpleName();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
