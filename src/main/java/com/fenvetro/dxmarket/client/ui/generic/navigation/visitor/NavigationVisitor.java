/*
 * Callback interface for navigation entries. Each entry's accept calls the one method that matches
 * its kind.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation.visitor;

import com.fenvetro.dxmarket.client.ui.generic.navigation.FragmentNavigationItem;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationGroup;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationItem;

public interface NavigationVisitor {
    void visitGroup(NavigationGroup group);

    void visitFragment(FragmentNavigationItem item);

    /**
     * Receives plain NavigationItem instances and any subclass that does not override accept.
     */
    void visitItem(NavigationItem item);
}
