/*
 * Bridges a bound player service to the UI. When the service connects with a
 * PlayerService.PlayerBinder, the binder's playing, position and duration LiveData are forwarded
 * into this object's own MutableLiveData, which callers read through the getters. The forwarding
 * uses forever-observers, so onServiceDisconnected has to detach them. The exposed LiveData keep
 * their last values after a disconnect. Binders of any other type are ignored.
 */
package com.fenvetro.dxmarket.client.ui.radio.platform;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class PlayerServiceConnection implements ServiceConnection {

    /**
     * Set on connect and read on disconnect to find the LiveData to detach from. It is not reset
     * on disconnect.
     */
    private PlayerService.PlayerBinder boundService;
    private final MutableLiveData<Boolean> playing = new MutableLiveData();
    private final MutableLiveData<Long> position = new MutableLiveData();
    private final MutableLiveData<Long> duration = new MutableLiveData();
    /**
     * Each observer copies the service's value into the matching local LiveData. LiveData delivers
     * to observers on the main thread, which setValue requires.
     */
    private final Observer<Boolean> playingObserver = (Observer) (new Observer() {
        public final void update(Boolean it) {
            PlayerServiceConnection.this.getPlaying().setValue(it);
        }

        @Override
        public void onChanged(Object o) {
            update((Boolean) o);
        }
    });
    private final Observer<Long> positionObserver = (Observer) (new Observer() {
        public final void update(Long it) {
            PlayerServiceConnection.this.getPosition().setValue(it);
        }

        @Override
        public void onChanged(Object o) {
            update((Long) o);
        }
    });
    private final Observer<Long> durationObserver = (Observer) (new Observer() {
        public final void update(Long it) {
            PlayerServiceConnection.this.getDuration().setValue(it);
        }

        @Override
        public void onChanged(Object o) {
            update((Long) o);
        }
    });

    public final MutableLiveData<Boolean> getPlaying() {
        return this.playing;
    }

    public final MutableLiveData<Long> getPosition() {
        return this.position;
    }

    public final MutableLiveData<Long> getDuration() {
        return this.duration;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The instanceof test also rejects a null binder.
        if (service instanceof PlayerService.PlayerBinder) {
            PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service;
            this.boundService = binder;
            // observeForever has no lifecycle owner, so these registrations last until they are
            // removed in onServiceDisconnected.
            binder.getPlayingLiveData().observeForever(this.playingObserver);
            binder.getPositionLiveData().observeForever(this.positionObserver);
            binder.getDurationLiveData().observeForever(this.durationObserver);
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Nothing is detached if no PlayerBinder was ever connected.
        PlayerService.PlayerBinder playerBinder = boundService;
        if (playerBinder != null) {
            MutableLiveData<Boolean> playingData = playerBinder.getPlayingLiveData();
            if (playingData != null) {
                playingData.removeObserver(this.playingObserver);
            }
            MutableLiveData<Long> positionData = playerBinder.getPositionLiveData();
            if (positionData != null) {
                positionData.removeObserver(this.positionObserver);
            }
            MutableLiveData<Long> durationData = playerBinder.getDurationLiveData();
            if (durationData != null) {
                durationData.removeObserver(this.durationObserver);
            }
        }
    }
}
