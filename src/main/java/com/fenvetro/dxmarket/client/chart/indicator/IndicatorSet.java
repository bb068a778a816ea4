package com.fenvetro.dxmarket.client.chart.indicator;

import com.fenvetro.mobtr.collections.ObjectArrayList;

/**
 * Ordered list of chart indicators, capped by maxCount, with at most one entry checked out for
 * editing at a time.
 */
public class IndicatorSet {
    private ObjectArrayList indicators = new ObjectArrayList();
    private int maxCount = 10;
    /**
     * -1 means nothing is being edited, and isEditing treats any non-negative value as an edit in
     * progress.
     */
    private int editIndex = -1;
    private final Refreshable owner;
    private final ChartListener listener;

    public IndicatorSet(Refreshable refreshable, ChartListener chartListener) {
        owner = refreshable;
        listener = chartListener;
    }

    /**
     * The owner is refreshed before the listener is told of the change.
     */
    private void notifyChanged() {
        owner.refresh();
        listener.indicatorsChanged();
    }

    /**
     * Starts editing the indicator at the given index.
     * @param n the index of the indicator
     * @return a copy of the indicator
     */
    public IndicatorItem editIndicator(int n) {
        // remember the index being edited
        editIndex = n;
        // hand out a copy; changes are applied by commitEdit
        return new IndicatorItem((IndicatorItem)indicators.get(n));
    }

    /**
     * @return a copy of the indicator list
     */
    public ObjectArrayList copyIndicators() {
        return new ObjectArrayList(indicators);
    }

    /**
     * A null snapshot, or one with no list, leaves an empty list. A snapshot's list is used as is,
     * not copied, so the set and the snapshot share it.
     */
    void restoreSnapshot(IndicatorSetSnapshot snapshot) {
        int idx = -1;
        if (snapshot != null) {
            indicators = snapshot.getIndicators() != null
                         ? snapshot.getIndicators()
                         : new ObjectArrayList();
            idx = snapshot.getEditIndex();
        } else {
            indicators = new ObjectArrayList();
        }
        editIndex = idx;
    }

    /**
     * Replaces the indicator being edited with the given item.
     * @param item the edited indicator
     */
    public void commitEdit(final IndicatorItem item) {
        // sanity check
        if (editIndex < 0) {
            throw new IllegalStateException("No indicator is in edit mode");
        }
        // Stored series are marked read-only, so edits go through the copy returned by
        // editIndicator.
        item.getSeries().markReadOnly();
        // Removing and then inserting at the same index keeps the item in its position.
        indicators.remove(editIndex);
        indicators.add(editIndex, item);
        // Listeners run while editIndex is still set, so isEditing still returns true during the
        // callback.
        notifyChanged();
        editIndex = -1;
    }

    /**
     * Adds the indicator unless the maximum count is reached.
     * @param item the indicator to add
     */
    public void addIndicator(final IndicatorItem item) {
        // A full set ignores the item and notifies nobody.
        if (!canAdd()) {
            return;
        }

        item.getSeries().markReadOnly();
        indicators.add(item);
        notifyChanged();
    }

    public boolean isEditing() {
        return editIndex >= 0;
    }

    public boolean isIndicatorVisible(int idx) {
        return ((IndicatorItem)indicators.get(idx)).isVisible();
    }

    public int getEditIndex() {
        return editIndex;
    }

    public void removeIndicator(int idx) {
        indicators.remove(idx);
        notifyChanged();
    }

    IndicatorSetSnapshot createSnapshot() {
        return new IndicatorSetSnapshot(indicators, editIndex);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Lowering maxCount below the current size blocks further adds but removes nothing.
     */
    public boolean canAdd() {
        return indicators.size() < maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
