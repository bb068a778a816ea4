/*
 * Action-bar controller for the full-screen analysis activity that routes UI events through a
 * delegating visitor. The constructor builds the wrapper around the base class's handler, and
 * createEventHandler hands out that same instance. The activity is kept in a field, and it is
 * null-checked only after the superclass constructor has already received it.
 */
package com.fenvetro.dxmarket.client.ui.analysis;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.activity.actions.ActionBarActions;
import com.fenvetro.dxmarket.client.ui.generic.event.DelegatingEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class AnalysisFullScreenController extends ActionBarActions<AnalysisFullScreenActivity> {

    private final AnalysisFullScreenActivity activity;
    private final AnalysisUiEventProcessor processor;

    public AnalysisFullScreenController(AnalysisFullScreenActivity activity) {
        super(activity);
        // Because this check runs after super(activity), a null activity reaches the base
        // constructor before this line can fail.
        Intrinsics.checkNotNullParameter(activity, "activity");

        this.activity = activity;

        // The base processor is wrapped once here, so createEventHandler returns the same wrapper on
        // every call.
        Visitor evh = super.createEventHandler();
        Intrinsics.checkNotNullExpressionValue(evh, "super.createEventHandler()");
        processor = new AnalysisUiEventProcessor(evh);
    }

    @Override
    public Visitor createEventHandler() {
        // Returns the wrapper built in the constructor; super.createEventHandler is called only
        // there.
        return processor;
    }

    /**
     * Adds no overrides, so every event is handled by DelegatingEventVisitor's own forwarding to
     * the wrapped base handler.
     */
    public final class AnalysisUiEventProcessor extends DelegatingEventVisitor {

        public AnalysisUiEventProcessor(Visitor uiEventProcessor) {
            super(uiEventProcessor);
            Intrinsics.checkNotNullParameter(uiEventProcessor, "uiEventProcessor");
        }
    }
}
