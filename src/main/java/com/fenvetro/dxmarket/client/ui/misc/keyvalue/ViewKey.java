/*
 * Marker type for item keys, which ViewTree matches by identity; INVALID is a sentinel that find
 * rejects.
 */
package com.fenvetro.dxmarket.client.ui.misc.keyvalue;

public interface ViewKey {

    ViewKey INVALID = new ViewKey() {};

}
