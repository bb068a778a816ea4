/*
 * Base fragment that builds its screen from factories held in the FactoryRegistry singleton. On
 * attach it gets a DataSource delegate. On view creation it inflates a layout for the current
 * orientation, builds view holders for its screen token and gives each one a ViewModel keyed by
 * that holder's class name. Start, resume, pause and stop are passed to every view holder first
 * and then to the delegate. A final destroy that is not a configuration change reports the token
 * back to the registry.
 */
package com.fenvetro.dxmarket.client.arch;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.fenvetro.dxmarket.client.arch.deprecated.DeprecatedFragment;
import com.fenvetro.dxmarket.client.arch.factory.FactoryRegistry;
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource;

import java.util.HashMap;
import java.util.List;

/**
 * Base Fragment class.
 */
public abstract class ScreenFragment extends DeprecatedFragment implements Screen {
    /**
     * Assigned in onCreateView and walked by each forwarded lifecycle callback.
     */
    private List<? extends ViewHolder<?>> viewHolders;
    /**
     * Created in onAttach and called after the view holders on each forwarded callback.
     */
    private DataSource delegate;
    private HashMap viewCache;

    @Override
    protected int getTitleResId() { return 0; }

    @LayoutRes
    public abstract int getLayoutId(boolean horizontal);

    @Override
    public String getScreenToken() {
        // The token is the subclass's canonical name, so every instance of one fragment class
        // shares a token.
        return Screen.ScreenTokens.tokenOf(this);
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @CallSuper
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // Only positive IDs count as a title, which is why the default 0 means "no title".
        if (getTitleResId() > 0)
            context.setTitle(getTitleResId());
        // The registry must already hold a DelegateFactory when the first screen attaches.
        delegate = FactoryRegistry.Companion.createDelegate(this);
    }

    /**
     * Constructs view holders by factory, set models to them and sets to instance variable and returns custom view.
     * @param inflater Layout inflater
     * @param container parent ViewGroup
     * @param savedInstanceState saved bundle
     */
    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View rootView = inflater.inflate(getLayoutId(isLandscape()), container, false);

        FactoryRegistry.Companion companion = FactoryRegistry.Companion;
        // The registered ViewHolderFactory decides which holders exist for this token and
        // orientation, and this fragment becomes their LifecycleOwner.
        List<ViewHolder<? extends ViewModel>> viewHolders = companion.createViewHolders(this, getScreenToken(), isLandscape(), rootView);

        this.viewHolders = viewHolders;

        for (ViewHolder viewHolder : viewHolders) {
            // The holder's canonical class name is the key the ViewModelFactory gets, so a holder
            // class with no canonical name throws here.
            String nameOfViewHolder = ClassNames.INSTANCE.nameOf(viewHolder.getClass());
            ViewModel viewModel = companion.createViewModel(this, nameOfViewHolder, isLandscape());

            viewHolder.setModel(viewModel);
        }

        return rootView;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        // During a rotation the fragment is recreated with the same token, so the registry is told
        // only when the screen goes away for good.
        if (!activity.isChangingConfigurations()) {
            FactoryRegistry.Companion.checkToken(getScreenToken());
        }

        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();

        // On every transition, pause and stop included, holders are called before the data source,
        // in list order.
        for (ViewHolder viewHolder : viewHolders) {
            viewHolder.onPause();
        }

        DataSource dataSource = delegate;
        dataSource.onPause();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();

        for (ViewHolder viewHolder : viewHolders) {
            viewHolder.onResume();
        }

        DataSource dataSource = delegate;
        dataSource.onResume();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();

        for (ViewHolder viewHolder : viewHolders) {
            viewHolder.onStart();
        }

        DataSource dataSource = delegate;
        dataSource.onStart();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();

        for (ViewHolder viewHolder : viewHolders) {
            viewHolder.onStop();
        }

        DataSource dataSource = delegate;
        dataSource.onStop();
    }
}
