/*
 * Reacts to the repository's state-change signal by recomputing whether the view model's selected
 * broadcast is playing, and writes the result to the view model's playing LiveData. The Unit
 * payload carries no data; only the fact of the notification matters.
 */
package com.fenvetro.dxmarket.client.ui.radio.player;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.Unit;

import com.fenvetro.dxmarket.client.ui.radio.repository.BroadcastsRepository;
import com.fenvetro.dxmarket.model.broadcast.Broadcast;

final class BroadcastsStateObserver<T> implements Observer<Unit> {
    final BroadcastsRepository repository;

    final BroadcastsViewModel viewModel;

    BroadcastsStateObserver(BroadcastsRepository repository, BroadcastsViewModel viewModel) {
        this.repository = repository;
        this.viewModel = viewModel;
    }

    public final void updatePlaying(Unit change) {
        boolean isPlaying;
        MutableLiveData playing = this.viewModel.getPlaying();
        Broadcast broadcast = (Broadcast) this.viewModel.getSelectedBroadcast().getValue();
        // With no selection, playing is set to false rather than left at its old value.
        if (broadcast != null) {
            int i = broadcast.getId();
            isPlaying = this.repository.isPlaying(i);
        } else {
            isPlaying = false;
        }
        playing.setValue(Boolean.valueOf(isPlaying));
    }

    @Override
    public void onChanged(Unit change) {
        updatePlaying(change);
    }
}
