/*
 * Connects a screen's view parts to its data subscriptions and data-holder listeners. refreshData
 * sends the show marker to every part, registers the screen as observer of each source and listens
 * to each holder class; onInitialize, which BaseScreen.hide calls, removes them again and sends
 * the hide marker. Snapshots reach the parts through dataChanged, and the loading indicator
 * follows the sources' up-to-date state.
 */
package com.fenvetro.dxmarket.client.ui.generic.screen2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.Collections;
import java.util.List;

/**
 * Base screen that knows how to load data.
 *
 */
public abstract class DataScreen extends LayoutScreen implements LiveObjectListener {

    /**
     * Set by bindViews; notifyParts iterates it, so it must be set before any marker or snapshot
     * arrives.
     */
    private BaseViewHolder[] screenParts;

    public DataScreen(Context context) {
        super(context);
    }

    @Override
    protected void onInitialize() {
        hideLoading();
        for (DataSubscription data : getDataSources()) {
            subscribe(data);
        }
        for (Class<? extends DataHolder> c : getDataClasses()) {
            getConfig(c).removeListener(this);
        }

        notifyParts(BaseViewHolder.HIDE_MARKER);
    }

    @Override
    protected View createContent(LayoutInflater inflater) {
        final View v;
        try {
            v = inflater.inflate(getLayoutResId(), null);
        } catch (Exception e) {
            // The layout's resource name is put in the message to identify which inflation failed.
            throw new RuntimeException("Failed to inflate:  " + getContext().getResources().getResourceName(getLayoutResId()), e);
        }
        bindViews(v);
        return v;
    }

    protected List<Class<? extends DataHolder>> getDataClasses() {
        return Collections.emptyList();
    }

    /**
     * Detaches this screen from the subscription; null entries, such as the default getData
     * source, are skipped.
     */
    protected void subscribe(DataSubscription data) {
        if (data == null) {
            return;
        }
        data.removeObserver(this);
    }

    protected final void loadData(DataSubscription data, boolean refreshData) {
        if (data == null) {
            return;
        }
        // An up-to-date source pushes its current snapshot to the parts at once; otherwise the
        // parts wait for dataChanged. The loading indicator changes only when refreshData passed
        // true for this index, which isLoadRequired gives for every index by default.
        data.addObserver(this);
        if (data.isUpToDate()) {
            if (refreshData) {
                hideLoading();
            }
            dataChanged(data);
        } else {
            if (refreshData) {
                showLoading();
            }
        }
    }

    protected void notifyParts(Object data) {
        // Every part receives the same object, whether a marker or a snapshot from any source, so
        // parts fed by several sources must tell them apart.
        for (BaseViewHolder v : screenParts) {
            v.applyUpdate(data);
        }
    }

    protected abstract BaseViewHolder[] createParts(View v);

    protected abstract int getLayoutResId();

    protected boolean isLoadRequired(int index) {
        return true;
    }

    @Override
    public void becomeInactive(DataSubscription sender) {
        hideLoading();
    }

    @Override
    public void becomeNotUpToDate(DataSubscription sender) {
    }

    @Override
    public void becomeUpToDate(DataSubscription sender) {
        hideLoading();
    }

    protected DataSubscription getData() {
        return null;
    }

    protected void bindViews(View v) {
        screenParts = createParts(v);
    }

    @Override
    public void dataChanged(DataSubscription sender) {
        notifyParts(sender.getSnapshot());
    }

    protected void refreshData() {
        List<? extends DataSubscription> d = getDataSources();
        notifyParts(BaseViewHolder.SHOW_MARKER);
        // Example: with two sources, index 0 and index 1 each go to loadData with isLoadRequired
        // of that index.
        for (int i = 0; i < d.size(); i++) {
            loadData(d.get(i), isLoadRequired(i));
        }
        for (Class<? extends DataHolder> c : getDataClasses()) {
            getConfig(c).addListener(this);
        }
    }

    protected List<? extends DataSubscription> getDataSources() {
        // By default there is one source, the null from getData, which loadData and subscribe
        // skip, so such a screen only gets the show marker.
        return Collections.singletonList(getData());
    }

    protected int[] getResourceIds() {
        // Starts empty and appends each non-null part's ids in part order; with no parts the
        // result stays an empty array.
        int[] result = new int[0];
        for (BaseViewHolder p : screenParts) {
            if (p != null) {
                result = AppUtils.concatArrays(result, p.getViewIds());
            }
        }
        return result;
    }

    protected BaseViewHolder[] getScreenParts() {
        return screenParts;
    }
}
