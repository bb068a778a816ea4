package com.fenvetro.dxmarket.client.arch.factory;

import androidx.lifecycle.Observer;

/**
 * Extends the raw Observer type, so onChanged receives an untyped Object.
 */
public interface ValueObserver extends Observer { }
