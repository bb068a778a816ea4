/*
 * A navigation entry that opens a fragment of a given class, creating it by reflection. Visitors
 * receive it through visitFragment. The keepHistory flag is carried along for whoever performs the
 * navigation.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation;

import androidx.annotation.NonNull;

import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.navigation.visitor.NavigationVisitor;

public class FragmentNavigationItem extends NavigationItem<NavigationVisitor> {

    private final Class<? extends BaseFragment> fragmentClass;
    private final boolean keepHistory;
    /**
     * Assigned null by the only constructor shown, so it is always null.
     */
    private final String tag;

    /**
     * History is kept by default.
     */
    public FragmentNavigationItem(int iconId, int titleId, @NonNull Class<? extends BaseFragment> fragmentClass) {
        this(iconId, titleId, fragmentClass, true);
    }

    public FragmentNavigationItem(int iconId, int titleId, @NonNull Class<? extends BaseFragment> fragmentClass, boolean keepHistory) {

        super(iconId, titleId);
        this.fragmentClass = fragmentClass;
        this.keepHistory = keepHistory;
        this.tag = null;
    }

    @NonNull
    protected BaseFragment newFragment(@NonNull Class<? extends BaseFragment> fragmentType) {
        try {
            final BaseFragment fragment = fragmentType.newInstance();
            fragment.setFlag(true);
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void accept(@NonNull NavigationVisitor navigationVisitor) {
        navigationVisitor.visitFragment(this);
    }

    /**
     * Returns a fresh fragment on every call. DefaultFragmentNavigationItem overrides this to
     * reuse one instance.
     */
    public BaseFragment createFragment() {
        return newFragment(fragmentClass);
    }

    public boolean getKeepHistory() {
        return keepHistory;
    }
}
