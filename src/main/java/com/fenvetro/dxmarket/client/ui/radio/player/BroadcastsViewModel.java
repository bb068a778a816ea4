/*
 * Holds the radio player screen's state: the selected broadcast, whether it is playing, whether
 * previous and next are available, and the playback position, which is taken straight from the
 * repository. The constructor registers a BroadcastsStateObserver on the repository's state-change
 * signal, so playing is refreshed on every repository change; onCleared removes that observer.
 * Play, pause and seek go straight to the repository. Moving to the previous or next broadcast
 * switches the repository and then refreshes every LiveData through updateState.
 */
package com.fenvetro.dxmarket.client.ui.radio.player;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.arch.base.BaseViewModel;
import com.fenvetro.dxmarket.client.ui.radio.repository.BroadcastsRepository;
import com.fenvetro.dxmarket.client.ui.radio.repository.PlayerPosition;
import com.fenvetro.dxmarket.model.broadcast.Broadcast;

public final class BroadcastsViewModel extends BaseViewModel {
    private final BroadcastsRepository repository;

    private final MutableLiveData<Broadcast> selectedBroadcast = new MutableLiveData();

    private final MutableLiveData<Boolean> playing = new MutableLiveData();

    private final MutableLiveData<Boolean> previousAvailable = new MutableLiveData();

    private final MutableLiveData<Boolean> nextAvailable = new MutableLiveData();

    private final LiveData<PlayerPosition> currentPosition;

    private final Observer stateObserver;

    public final MutableLiveData<Broadcast> getSelectedBroadcast() {
        return this.selectedBroadcast;
    }

    /**
     * Refreshes all four LiveData from the repository for the given index. setValue requires this
     * to run on the main thread.
     */
    public final void updateState(int index) {
        this.selectedBroadcast.setValue(this.repository.get(index));
        this.previousAvailable.setValue(this.repository.isPreviousAvailable(index));
        this.nextAvailable.setValue(this.repository.isNextAvailable(index));
        this.playing.setValue(this.repository.isPlaying(index));
    }

    public final void seekTo(long position) {
        this.repository.seek(position);
    }

    public final MutableLiveData<Boolean> getPlaying() {
        return this.playing;
    }

    public final MutableLiveData<Boolean> getPreviousAvailable() {
        return this.previousAvailable;
    }

    public final MutableLiveData<Boolean> getNextAvailable() {
        return this.nextAvailable;
    }

    public final LiveData<PlayerPosition> getCurrentPosition() {
        return this.currentPosition;
    }

    /**
     * Does nothing when no broadcast is selected.
     */
    public final void play() {
        Broadcast it = this.selectedBroadcast.getValue();
        if (it != null) {
            int i = it.getId();
            this.repository.play(i);
        }
    }

    public final void pause() {
        this.repository.pause();
    }

    public final void playPrevious() {
        Broadcast it = this.selectedBroadcast.getValue();
        if (it != null) {
            int i = it.getId();
            // back works out the new index from the selected broadcast's id. The repository
            // switches to that index, and updateState then refreshes the selection, playing state
            // and previous/next availability.
            int newIndex = this.repository.back(i);
            this.repository.switchTo(newIndex);
            updateState(newIndex);
        }
    }

    public final void playNext() {
        Broadcast it = this.selectedBroadcast.getValue();
        if (it != null) {
            int i = it.getId();
            // Same flow as playPrevious, but forward supplies the new index.
            int newIndex = this.repository.forward(i);
            this.repository.switchTo(newIndex);
            updateState(newIndex);
        }
    }

    /**
     * True only when a broadcast is selected and its id equals the id of the repository's current
     * broadcast. If the repository has no current broadcast, null compares unequal to the selected
     * id and the result is false.
     */
    public final boolean isCurrentSelected() {
        Integer selectedIndex;
        Integer currentIndex;
        Broadcast it = this.selectedBroadcast.getValue();
        if ((it != null ? Integer.valueOf(it.getId()) : null) != null) {
            Broadcast broadcast = this.repository.getCurrent();
            if (broadcast != null) {
                currentIndex = Integer.valueOf(broadcast.getId());
            } else {
                currentIndex = null;
            }
            Broadcast selected = this.selectedBroadcast.getValue();
            if (selected != null) {
                selectedIndex = Integer.valueOf(selected.getId());
            } else {
                selectedIndex = null;
            }
            return Intrinsics.areEqual(currentIndex, selectedIndex);
        }
        return false;
    }

    public BroadcastsViewModel(Application application) {
        super(application);
        BroadcastsRepository broadcastsRepository = getApp().getRepositoryProvider().get(BroadcastsRepository.class);
        // The observer is registered before the repository field is assigned. This is safe because
        // the observer uses its own repository reference and the playing LiveData, which is
        // already initialised, so an immediate first dispatch does not touch the unassigned field.
        this.stateObserver = (Observer) new BroadcastsStateObserver(broadcastsRepository, this);
        broadcastsRepository.getStateChanged().observeForever(this.stateObserver);
        this.repository = broadcastsRepository;
        // The repository's position LiveData is exposed as it is, so observers see the
        // repository's own values.
        this.currentPosition = (LiveData) this.repository.getCurrentPosition();
    }

    @Override
    protected void onCleared() {
        // The observer must be removed here, because observeForever keeps this view model
        // reachable from the repository until removal.
        this.repository.getStateChanged().removeObserver(this.stateObserver);
        super.onCleared();
    }
}
