/*
 * A fragment navigation entry that builds its fragment once in prepareDefaultFragment() and then
 * hands back that same instance from every createFragment() call.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation;

import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;

public class DefaultFragmentNavigationItem extends FragmentNavigationItem {

    private BaseFragment defaultFragment;

    public DefaultFragmentNavigationItem(int iconId, int titleId, Class<? extends BaseFragment> fragmentType) {
        super(iconId, titleId, fragmentType);
    }

    /**
     * Each call builds a new fragment and replaces the cached one.
     */
    public BaseFragment prepareDefaultFragment() {
        defaultFragment = super.createFragment();;
        return defaultFragment;
    }

    @Override
    public BaseFragment createFragment() {
        // Calling createFragment() before prepareDefaultFragment() is an error, so the call order
        // is enforced here.
        if (defaultFragment == null)
            throw new IllegalStateException("prepareDefaultFragment() must be called first!");
        return defaultFragment;
    }

    @Override
    public String toString() {
        // Before preparation this gives "DefaultFragmentNavigationItem < null > ".
        return getClass().getSimpleName() + " < " + (defaultFragment == null ? "null" : defaultFragment.getClass().getSimpleName()) + " > ";
    }
}
