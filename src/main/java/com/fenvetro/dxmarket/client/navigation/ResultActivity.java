/*
 * Activity hook that EventScreen calls just before it finishes the activity with a result.
 */
package com.fenvetro.dxmarket.client.navigation;

public interface ResultActivity {
    void onFinishing();
}
