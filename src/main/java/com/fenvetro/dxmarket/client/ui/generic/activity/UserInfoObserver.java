/*
 * LiveData observer for user session data that acts on its first value only. It removes itself
 * from liveData, reads the .introduction_video field, and passes a non-empty id to
 * IntroductionVideoSetter.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.fenvetro.dxmarket.client.arch.livedata.LiveObjectLiveData;
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmarket.model.user.SessionData;

final class UserInfoObserver<T> implements ValueObserver<SessionData> {
    final LiveObjectLiveData liveData;
    final Ref.ObjectRef observerRef;
    final IntroductionVideoSetter setter;


    UserInfoObserver(LiveObjectLiveData liveData, Ref.ObjectRef observerRef, IntroductionVideoSetter setter) {
        this.liveData = liveData;
        this.observerRef = observerRef;
        this.setter = setter;
    }

    public final void handleUserInfo(SessionData userInfo) {
        Intrinsics.checkParameterIsNotNull(userInfo, "userInfo");
        LiveObjectLiveData liveData = this.liveData;
        // The box must be filled before the first value arrives, which observe does before
        // registering the observer; an empty box throws.
        Object observer = this.observerRef.element;
        if (observer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("observer");
        }

        // Removing the observer before reading the field means later user info updates never reach
        // it.
        liveData.removeObserver((Observer) observer);
        String videoId = userInfo.getValue(".introduction_video");
        // Null and empty values are both dropped, so the setter never receives an empty id.
        if (videoId != null) {
            if (!(videoId.length() > 0)) {
                videoId = (String) null;
            }

            if (videoId != null) {
                this.setter.onVideoIdChanged(videoId);
            }
        }

    }

    @Override
    public void onChanged(SessionData o) {
        handleUserInfo(o);
    }
}
