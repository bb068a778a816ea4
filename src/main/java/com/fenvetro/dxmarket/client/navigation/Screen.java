/*
 * Something the router can show on an activity, given a data map.
 */
package com.fenvetro.dxmarket.client.navigation;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

public interface Screen {
    void show(AppCompatActivity appCompatActivity, Map<String, ? extends Object> map);
}
