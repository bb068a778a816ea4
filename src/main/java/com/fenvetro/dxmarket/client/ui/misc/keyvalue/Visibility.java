/*
 * Maps each visibility choice to the View constant that KeyValueItem.applyProperties passes to
 * setVisibility.
 */
package com.fenvetro.dxmarket.client.ui.misc.keyvalue;

import android.view.View;

public enum Visibility {
    INVISIBLE {
        @Override
        int getValue() {
            return View.INVISIBLE;
        }
    },
    VISIBLE {
        @Override
        int getValue() {
            return View.VISIBLE;
        }
    },
    GONE {
        @Override
        int getValue() {
            return View.GONE;
        }
    };

    abstract int getValue();
}
