/*
 * One-method callback that hands a single value of type T onward.
 */
package com.fenvetro.dxmarket.client.ui.generic;

public interface Callback<T> {

	public void accept(T data);
}
