/*
 * Function1 that takes a video id, publishes a video analytics event with the id under video_id,
 * and stores the id through the helper. It skips both steps when the helper already reports the
 * same id.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IntroductionVideoSetter extends Lambda implements Function1 {
    final IntroductionVideoHelper helper;

    IntroductionVideoSetter(IntroductionVideoHelper helper) {
        super(1);
        this.helper = helper;
    }

    @Override
    public Object invoke(Object value) {
        onVideoIdChanged((String) value);
        return Unit.INSTANCE;
    }

    public final void onVideoIdChanged(String videoId) {
        Intrinsics.checkParameterIsNotNull(videoId, "videoId");
        // areEqual treats null as different from any id, so while the helper returns null the
        // event is published every time.
        if (Intrinsics.areEqual(IntroductionVideoHelper.getIntroductionVideo(helper), videoId)) {
            return;
        }
        IntroductionVideoHelper.getApplication(helper).getAnalytics().getTracker().publish("video", new java.util.Hashtable<>(MapsKt.mapOf(TuplesKt.to("video_id", videoId))));
        IntroductionVideoHelper.setIntroductionVideo(helper, videoId);
    }
}
