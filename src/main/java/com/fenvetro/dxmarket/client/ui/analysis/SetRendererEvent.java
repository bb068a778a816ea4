/*
 * Value object that pairs an item with a StateRenderer, with equality and hashing over both
 * fields. matches compares a given object with the stored item by equality, which lets a receiver
 * decide whether the renderer is meant for it. The item may be null, while the renderer is checked
 * to be non-null.
 */
package com.fenvetro.dxmarket.client.ui.analysis;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.state.StateRenderer;

public final class SetRendererEvent {
	private final Object item;
	private final StateRenderer renderer;

	public SetRendererEvent(Object item, StateRenderer renderer) {
		this.item = item;
		Intrinsics.checkNotNullParameter(renderer, "renderer");

		this.renderer = renderer;
	}

	public final StateRenderer getRenderer() {
		return this.renderer;
	}

	/**
	 * The argument must be non-null while the stored item may be null; in that case the answer is
	 * false for any argument.
	 */
	public final boolean matches(Object item) {
		Intrinsics.checkNotNullParameter(item, "item");
		return Intrinsics.areEqual(item, this.item);
	}
    public String toString() {
        return "SetRendererEvent(item=" + this.item + ", renderer=" + this.renderer + ")";
    }

    public int hashCode() {
        Object item = this.item;
        // Uses the usual 31-multiplier combination with 0 for a null field; for example, an item
        // hash of 2 and a renderer hash of 5 give 2*31+5 = 67.
        int result = (item != null ? item.hashCode() : 0) * 31;
        StateRenderer renderer = this.renderer;
        return result + (renderer != null ? renderer.hashCode() : 0);
    }

    public boolean equals(Object other) {
        // The labeled block returns false unless other is a SetRendererEvent with an equal item
        // and renderer; a match breaks out of it and returns true.
        if (this != other) {
            same: {
                if (other instanceof SetRendererEvent) {
                    SetRendererEvent event = (SetRendererEvent)other;
                    if (Intrinsics.areEqual(this.item, event.item) && Intrinsics.areEqual(this.renderer, event.renderer)) {
                        break same;
                    }
                }

                return false;
            }
        }

        return true;
    }
}
