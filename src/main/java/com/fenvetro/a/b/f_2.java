package com.fenvetro.a.b;

/**
 * Parameters a cipher is initialised with (see {@link com.fenvetro.a.b.f.b_2} for a key).
 */
public interface f_2 {
}
