/*
 * Sets up a one-time watch on the default user info object and passes any non-empty introduction
 * video id to IntroductionVideoSetter, which publishes an analytics event and stores the id. The
 * string preference that holds the id is fetched lazily from the application's preferences.
 * observe registers a UserInfoObserver that removes itself after its first value, so each helper
 * reacts to a single user info update. The stored id is read back only while the login manager
 * reports itself unavailable. The static accessors give the setter, which is in the same package,
 * access to the private members.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.fenvetro.dxmarket.client.arch.livedata.LiveDataConverterKt;
import com.fenvetro.dxmarket.client.arch.livedata.LiveObjectLiveData;
import com.fenvetro.dxmarket.client.live.UserInfoLO;
import com.fenvetro.dxmarket.client.settings.storage.StringPreference;
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter;
import com.fenvetro.dxmobile.global.GlbApplication;
import com.fenvetro.mobtr.core.DataSubscription;

/**
 * Reports the introduction video id found in the user info field .introduction_video
 * and remembers the last reported id in the preferences.
 */
public final class IntroductionVideoHelper {

    private final GlbApplication application;

    /**
     * Holds the video id preference; it is created on the first getVideoApi call, so the
     * preferences are not touched in the constructor.
     */
    private final Lazy lazyVideoApi;

    public IntroductionVideoHelper(GlbApplication application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.application = application;
        // Function0 whose invoke returns the application's introduction video preference;
        // LazyKt.lazy calls it at most once.
        final class PreferenceLoader extends Lambda implements Function0 {
            PreferenceLoader() {
                super(0);
            }

            public final StringPreference create() {
                return IntroductionVideoHelper.getApplication(IntroductionVideoHelper.this).getApplicationPreferences().getIntroductionVideoSettings();
            }

            @Override
            public Object invoke() {
                return this.create();
            }
        }
        this.lazyVideoApi = LazyKt.lazy((Function0) new PreferenceLoader());
    }

    private StringPreference getVideoApi() {
        Lazy lazy = this.lazyVideoApi;
        return (StringPreference) lazy.getValue();
    }

    /**
     * Returns the stored id only when the login manager is not available and the preference holds
     * a non-empty string. An empty preference and the available case both return null.
     */
    private String getIntroductionVideo() {
        String videoId;

        LoginManager manager = this.application.getLoginManager();
        Intrinsics.checkExpressionValueIsNotNull(manager, "application.loginManager");
        boolean loggedIn = manager.isAvailable();
        if (!loggedIn) {
            videoId = this.getVideoApi().get();
            Intrinsics.checkExpressionValueIsNotNull(videoId, "it");
            boolean notEmpty = true;
            if ((videoId.length() <= 0) == true) {
                notEmpty = false;
            }
            if (!notEmpty) {
                videoId = (String) null;
            }
        } else {
            videoId = (String) null;
        }

        return videoId;
    }

    /**
     * A null id is stored as an empty string, which getIntroductionVideo later reads back as null.
     */
    private void setIntroductionVideo(String videoId) {
        StringPreference api = this.getVideoApi();
        if (videoId == null) {
            videoId = "";
        }
        api.set(videoId);
    }

    public void observe(Context context, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "lifecycleOwner");
        // The started flag turns every later call into a no-op, so only the first lifecycle owner
        // gets an observer.
        if (started) {
            return;
        }
        started = true;
        IntroductionVideoSetter setter = new IntroductionVideoSetter(this);
        UserInfoLO userInfo = UserInfoLO.getDefault(DefaultPresenter.getApplication(context).getTransportRegistry());
        Intrinsics.checkExpressionValueIsNotNull(userInfo, "UserInfoLO.getDefault(g\u2026p(context).getTransportRegistry())");
        LiveObjectLiveData liveData = LiveDataConverterKt.toLiveData((DataSubscription) userInfo);
        // The observer is kept in a Ref box so UserInfoObserver can read that same reference and
        // remove itself from liveData when its first value arrives.
        Ref.ObjectRef ref = new Ref.ObjectRef();
        ref.element = null;
        ref.element = (Observer) new UserInfoObserver<Object>(liveData, ref, setter);

        Object observer = ref.element;
        if (observer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("observer");
        }
        // Observation is tied to lifecycleOwner: values arrive only while it is at least started,
        // and the observer is removed when it is destroyed.
        liveData.observe(lifecycleOwner, (Observer) observer);
    }

    private boolean started;

    /**
     * Static bridges to private members, used by IntroductionVideoSetter.
     */
    public static final String getIntroductionVideo(IntroductionVideoHelper helper) {
        return helper.getIntroductionVideo();
    }

    public static final void setIntroductionVideo(IntroductionVideoHelper helper, String videoId) {
        helper.setIntroductionVideo(videoId);
    }

    public static final GlbApplication getApplication(IntroductionVideoHelper helper) {
        return helper.application;
    }
}
