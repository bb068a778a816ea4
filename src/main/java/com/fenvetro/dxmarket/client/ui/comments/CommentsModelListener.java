/*
 * Turns CommentsModel callbacks into values on a CommentsViewModel's LiveData. Item changes, item
 * updates, resets and deactivation each rebuild the whole list with createList and post it to
 * updates as a DataUpdate; the index lists are ignored. A status error posts an ErrorUpdate,
 * onError feeds nicknameChangeError, and onLoaded fires nicknameChanged. Because setValue is used,
 * LiveData requires these callbacks on the main thread.
 */
package com.fenvetro.dxmarket.client.ui.comments;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.core.news.Refreshable;
import com.fenvetro.dxmarket.client.sorted.model.ViewListener;
import com.fenvetro.dxmarket.client.ui.generic.state.DataUpdate;
import com.fenvetro.dxmarket.client.ui.generic.state.EmptyUpdate;
import com.fenvetro.dxmarket.client.ui.generic.state.ErrorUpdate;
import com.fenvetro.dxmarket.client.ui.generic.state.UiUpdateState;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.collections.ObjectList;

public final class CommentsModelListener implements com.fenvetro.dxmarket.client.comments.CommentsModelListener, ViewListener {
    private final CommentsViewModel viewModel;

    public CommentsModelListener(CommentsViewModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        this.viewModel = model;
    }

    /**
     * No data comes with this callback; list contents arrive through the item callbacks instead.
     */
    @Override
    public void onModelChanged() {
    }

    @Override
    public void onError(ErrorInfo error) {
        Intrinsics.checkNotNullParameter(error, "error");

        this.viewModel.getNicknameChangeError().setValue(error);
    }

    @Override
    public void onItemsChanged(ObjectList removedIndices, Refreshable handler) {
        Intrinsics.checkNotNullParameter(removedIndices, "removedIndices");
        Intrinsics.checkNotNullParameter(handler, "handler");

        this.viewModel.getUpdates().setValue(new DataUpdate<>(this.viewModel.createList()));
        handler.onReset();
    }

    @Override
    public void onItemsUpdated(ObjectList addedIndices, ObjectList changedIndices, Refreshable handler) {
        Intrinsics.checkNotNullParameter(addedIndices, "addedIndices");
        Intrinsics.checkNotNullParameter(changedIndices, "changedIndices");
        Intrinsics.checkNotNullParameter(handler, "handler");

        this.viewModel.getUpdates().setValue(new DataUpdate<>(this.viewModel.createList()));
        handler.onReset();
    }

    @Override
    public void onActiveChanged(boolean active) {
        MutableLiveData updates = this.viewModel.getUpdates();
        // While active an EmptyUpdate is posted; when inactive the current list is posted as data.
        UiUpdateState state = active ? (UiUpdateState) EmptyUpdate.INSTANCE : (UiUpdateState) (new DataUpdate<>(this.viewModel.createList()));
        updates.setValue(state);
    }

    @Override
    public void onLoaded() {
        // The end of loading is signalled through nicknameChanged, not through updates.
        this.viewModel.getNicknameChanged().fire();
    }

    @Override
    public void onStatusChanged(ErrorInfo error) {
        // The list state is replaced by an ErrorUpdate, whereas onError writes to
        // nicknameChangeError and leaves the list state unchanged.
        this.viewModel.getUpdates().setValue(new ErrorUpdate(error));
    }

    @Override
    public void onReset() {
        this.viewModel.getUpdates().setValue(new DataUpdate<>(this.viewModel.createList()));
    }
}
