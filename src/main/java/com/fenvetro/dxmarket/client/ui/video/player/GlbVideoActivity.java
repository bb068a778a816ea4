/*
 * Hosts a single video player screen. The companion's start puts the video id into an intent
 * extra, and onCreate reads the same key back and places a VideoPlayerFragment for that id in the
 * content container. Without the id the activity cannot be built, and onCreate throws.
 */
package com.fenvetro.dxmarket.client.ui.video.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.activity.FullFragmentActivity;

public final class GlbVideoActivity extends FullFragmentActivity {
    public static final Companion companion;

    static {
        companion = new Companion(null);
    }

    /**
     * Finishes the activity instead of recreating it when the language changes. The two methods
     * below do the same for a theme change and for theme resolution.
     */
    public final void recreateIfLanguageChanged() {
        finish();
    }

    public final void recreateIfThemeChanged() {
        finish();
    }

    public final void resolveTheme() {
        finish();
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The transaction is begun before the id is checked, but it is committed only when an id
        // is present.
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        final int contentViewId = this.getContentViewId();
        final VideoPlayerFragment.Companion instance = VideoPlayerFragment.Companion;
        final Intent intent = this.getIntent();
        if (intent != null) {
            final String stringExtra = intent.getStringExtra("VIDEO_ID_KEY");
            if (stringExtra != null) {
                transaction.replace(contentViewId, (Fragment) instance.newInstance(stringExtra)).commit();
                return;
            }
        }
        // Reached when there is no intent or no VIDEO_ID_KEY extra, and the exception aborts
        // creation.
        throw new IllegalStateException("Intent has no video id".toString());
    }

    public static final class Companion
    {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Uses the same VIDEO_ID_KEY that onCreate reads, so callers launch the player without
         * knowing the extra's name.
         */
        public final void start(final Context context, final String videoId) {
            Intrinsics.checkNotNullParameter((Object)context, "context");
            Intrinsics.checkNotNullParameter((Object)videoId, "videoId");
            final Intent intent = new Intent(context, (Class)GlbVideoActivity.class);
            intent.putExtra("VIDEO_ID_KEY", videoId);
            context.startActivity(intent);
        }
    }
}
