/*
 * Adapts a DataSubscription to LiveData. While at least one observer is active, a private listener
 * is registered on the subscription, and each dataChanged copies the subscription's snapshot into
 * the LiveData value. Registration follows the LiveData lifecycle: it is added in onActive and
 * removed in onInactive. The same listener also tracks the up-to-date state in a separate progress
 * flag.
 */
package com.fenvetro.dxmarket.client.arch.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.util.animation.CastExtensionsKt;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public final class LiveObjectLiveData<T> extends LiveData<T> {
    private final DataSubscription liveObject;
    private final LiveObjectListener observer;
    /**
     * Starts at false through LiveDataFactory. It becomes true on becomeNotUpToDate and false
     * again on becomeUpToDate; becomeInactive leaves it unchanged.
     */
    private final MutableLiveData<Boolean> progressState;

    private final void refreshValue() {
        // Called from both onActive and dataChanged. Because it uses setValue, both paths must run
        // on the main thread.
        setValue(CastExtensionsKt.cast(this.liveObject.getSnapshot()));
    }

    @Override // androidx.lifecycle.LiveData
    protected void onActive() {
        super.onActive();
        this.liveObject.addObserver(this.observer);
        // On activation the value is refreshed only if the subscription is already up to date.
        // Otherwise the first value arrives with the next dataChanged.
        if (this.liveObject.isUpToDate()) {
            refreshValue();
        }
    }

    @Override // androidx.lifecycle.LiveData
    protected void onInactive() {
        // Removing the listener before super.onInactive stops data callbacks while no observer is
        // active.
        this.liveObject.removeObserver(this.observer);
        super.onInactive();
    }

    public LiveObjectLiveData(DataSubscription liveObject) {
        Intrinsics.checkNotNullParameter(liveObject, "liveObject");
        this.liveObject = liveObject;
        this.progressState = LiveDataFactory.INSTANCE.createLiveData(false);
        // One listener object is created per LiveData and reused on every activation, so
        // removeObserver removes exactly the object that addObserver registered.
        this.observer = new LiveObjectListener() {
            @Override // com.fenvetro.mobtr.core.LiveObjectListener
            public void becomeInactive(DataSubscription subject) {
            }

            @Override // com.fenvetro.mobtr.core.LiveObjectListener
            public void becomeNotUpToDate(DataSubscription subject) {
                LiveObjectLiveData.this.progressState.setValue(true);
            }

            @Override // com.fenvetro.mobtr.core.LiveObjectListener
            public void becomeUpToDate(DataSubscription subject) {
                LiveObjectLiveData.this.progressState.setValue(false);
            }

            @Override // com.fenvetro.mobtr.core.LiveObjectListener
            public void dataChanged(DataSubscription subject) {
                Intrinsics.checkNotNullParameter(subject, "liveObject");
                LiveObjectLiveData.this.refreshValue();
            }
        };
    }
}
