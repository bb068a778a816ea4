/*
 * Sends a screen-view message each time the observed lifecycle reaches ON_START. The screen and
 * the sender both come from suppliers wrapped in Kotlin lazies, so each supplier runs at most
 * once, on the first start event. The same two values are reused for every later start.
 */
package com.fenvetro.dxmarket.client.analytics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.messaging.sender.MessageSender;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class AnalyticFragmentLifecycleObserver implements LifecycleObserver {
    private final Lazy screenProvider;
    private final Lazy managerProvider;

    public AnalyticFragmentLifecycleObserver(Function0<ScreenType> screenSupplier,
                                             Function0<? extends MessageSender> managerSupplier) {
        this.screenProvider = LazyKt.lazy(screenSupplier);
        this.managerProvider = LazyKt.lazy(managerSupplier);
    }

    private final ScreenType getScreen() {
        return (ScreenType) screenProvider.getValue();
    }

    private final MessageSender getManager() {
        return (MessageSender) managerProvider.getValue();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void trackShowScreen(LifecycleOwner source) {
        // The receiver is evaluated before the argument, so on the first start the sender supplier
        // runs before the screen supplier.
        getManager().sendScreen(getScreen());
    }
}
