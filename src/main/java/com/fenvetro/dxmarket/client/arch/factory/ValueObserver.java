package com.fenvetro.dxmarket.client.arch.factory;

import androidx.lifecycle.Observer;

/**
 * An Observer of the given value type.
 */
public interface ValueObserver<T> extends Observer<T> { }
