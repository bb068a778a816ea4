/*
 * Fetches the current list of studies from the shared indicators subscription and hands it to a
 * callback. subscribe registers as an observer and delivers at once if the data is already up to
 * date. Otherwise dataChanged tries again on each change until an up-to-date snapshot arrives.
 * After delivery the observer is removed.
 */
package com.fenvetro.dxmarket.client.update;

import com.fenvetro.dxmarket.client.live.IndicatorsSubscription;
import com.fenvetro.dxmarket.studies.StudiesResponse;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class UpdateSubscriber implements LiveObjectListener {
    private final IndicatorsSubscription dataSource;

    private UpdateCallback callback;

    public UpdateSubscriber(DataRegistry registry) {
        dataSource = IndicatorsSubscription.getInstance(registry);
    }

    /**
     * Returns false and does nothing while the data is not up to date.
     */
    private boolean processUpdate(DataSubscription objects) {
        if (objects.isUpToDate()) {
            // Unregistering before delivery stops later dataChanged calls from delivering again.
            objects.removeObserver(this);
            ElementList data = new ElementList();
            StudiesResponse snapshot = (StudiesResponse) objects.getSnapshot();
            for (int i = 0; i < snapshot.getStudyCount(); i++) {
                data.add(snapshot.getStudy(i));
            }
            callback.onItemsReceived(data);
            return true;
        }
        return false;
    }

    public boolean subscribe(UpdateCallback callback) {
        this.callback = callback;
        dataSource.addObserver(this);
        return processUpdate(dataSource);
    }

    @Override
    public void becomeInactive(DataSubscription objects) {
    }

    @Override
    public void becomeNotUpToDate(DataSubscription objects) {
    }

    @Override
    public void becomeUpToDate(DataSubscription objects) {
    }

    @Override
    public void dataChanged(DataSubscription objects) {
        processUpdate(objects);
    }
}
