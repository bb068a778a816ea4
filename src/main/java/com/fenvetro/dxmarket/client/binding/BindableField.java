/*
 * A thin live-data view whose displayed instrument is held by its attach handler, which must be a
 * ValueBinder; a new value re-attaches the view only when it changed.
 */
package com.fenvetro.dxmarket.client.binding;

import com.fenvetro.dxmarket.client.sorted.model.LiveDataView;
import com.fenvetro.dxmarket.model.Instrument;

public class BindableField extends LiveDataView {
    public void setValue(Instrument value) {
        // updateValue returns true when the value differs or is null, so setting null twice
        // re-attaches both times.
        if (((ValueBinder) getAttachHandler()).updateValue(value)) {
            this.attachLiveObject();
        }
    }

    protected BindableField() {
        super(null, null);
    }
}
