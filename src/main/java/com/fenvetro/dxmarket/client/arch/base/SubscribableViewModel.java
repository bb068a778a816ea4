/*
 * Base view model that turns DataSubscription state callbacks into a progress flag the UI can
 * observe. Subclasses implement dataChanged, onSubscribe and onUnSubscribe. Callers drive them
 * through subscribe and unsubscribe, which use isSubscribed so that each hook runs once per
 * transition. becomeNotUpToDate sets progressState to true and becomeUpToDate sets it to false.
 * onCleared calls onUnSubscribe directly when the view model is destroyed.
 */
package com.fenvetro.dxmarket.client.arch.base;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public abstract class SubscribableViewModel extends BaseViewModel implements LiveObjectListener {
    private final MutableLiveData<Boolean> progressState;
    private boolean isSubscribed;

    public SubscribableViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // Holds no value until the first up-to-date callback arrives, so observers should expect
        // null at first.
        this.progressState = new MutableLiveData<>();
    }

    @Override // com.fenvetro.mobtr.core.LiveObjectListener
    public abstract void dataChanged(DataSubscription dataSubscription);

    @Override // com.fenvetro.mobtr.core.LiveObjectListener
    public void becomeInactive(DataSubscription liveObject) {
        Intrinsics.checkNotNullParameter(liveObject, "liveObject");
    }

    @Override // com.fenvetro.mobtr.core.LiveObjectListener
    public void becomeUpToDate(DataSubscription liveObject) {
        Intrinsics.checkNotNullParameter(liveObject, "liveObject");
        onProgress(false);
    }

    @Override // com.fenvetro.mobtr.core.LiveObjectListener
    public void becomeNotUpToDate(DataSubscription liveObject) {
        Intrinsics.checkNotNullParameter(liveObject, "liveObject");
        onProgress(true);
    }

    @Override // com.fenvetro.dxmarket.client.arch.base.BaseViewModel
    protected DXMarketApplication getApp() {
        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "this.getApplication()");
        return (DXMarketApplication) application;
    }

    public final MutableLiveData<Boolean> getProgressState() {
        return this.progressState;
    }

    @Override // androidx.lifecycle.ViewModel
    protected void onCleared() {
        super.onCleared();
        // Calls the hook directly rather than unsubscribe. It therefore runs even if subscribe was
        // never called, and it leaves isSubscribed untouched.
        onUnSubscribe();
    }

    protected void onConnect() {
    }

    protected void onProgress(boolean isProgress) {
        // LiveData.setValue must run on the main thread, so the listener callbacks that lead here
        // must be delivered there.
        this.progressState.setValue(Boolean.valueOf(isProgress));
    }

    protected abstract void onSubscribe();

    protected abstract void onUnSubscribe();

    public final void subscribe() {
        // Only the first subscribe after construction or after an unsubscribe reaches onSubscribe.
        // Repeated calls skip it.
        if (!this.isSubscribed) {
            this.isSubscribed = true;
            onSubscribe();
        }
        // Runs on every subscribe call, including ones that were already subscribed. The base
        // implementation does nothing.
        onConnect();
    }

    public final void unsubscribe() {
        // An unsubscribe without an earlier subscribe does nothing, so onUnSubscribe is never
        // called twice in a row from here.
        if (this.isSubscribed) {
            this.isSubscribed = false;
            onUnSubscribe();
        }
    }
}
