/*
 * Turns an item of type T into display text using an Android Context.
 */
package com.fenvetro.dxmarket.client.ui;

import android.content.Context;

public interface Describer<T> {

	String describe(Context context, T item);

}
