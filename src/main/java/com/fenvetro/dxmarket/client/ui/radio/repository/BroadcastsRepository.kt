/*
 * Keeps the ordered list of radio broadcasts and plays one of them through a player service, a
 * media session and system audio focus. A play request can come from callers, media-session
 * controls or the action broadcasts. Each one first asks for audio focus, and only a grant (or a
 * later gain) reaches playInternal, which starts and binds the service with a play intent. The
 * bound connection's playing, position and duration values then update playingNow, the
 * noisy-output receiver and currentPosition, and stateChanged fires on each playing report. init
 * registers the action receiver, and retire undoes it all: it stops the service, unregisters
 * receivers, drops focus and unbinds.
 */
package com.fenvetro.dxmarket.client.ui.radio.repository

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.arch.livedata.modify
import com.fenvetro.dxmarket.client.data.DefaultRepository
import com.fenvetro.dxmarket.client.ui.radio.platform.PlayerService
import com.fenvetro.dxmarket.client.ui.radio.platform.PlayerServiceConnection
import com.fenvetro.dxmarket.client.util.ForegroundServiceUtils
import com.fenvetro.dxmarket.model.broadcast.Broadcast
import com.fenvetro.dxmobile.global.R

class BroadcastsRepository(
    private val app: DXMarketApplication
) : DefaultRepository {
    /**
     * Display order used by back, forward and the hasPrevious/hasNext flags. broadcastById is
     * rebuilt or extended alongside it so lookups by id match this list.
     */
    private val broadcasts: MutableList<Broadcast> = mutableListOf()
    private var broadcastById: Map<Int, Broadcast> = emptyMap()
    /**
     * Id reported as playing by the service, or null when it is not playing. It is set only from
     * the connection's playing observer, so it changes after the service answers, not when play is
     * requested.
     */
    private var playingNow: Int? = null
    /**
     * Guards retire so its teardown runs only after init, and only once per init.
     */
    private var isRepositoryActive: Boolean = false
    /**
     * Lets the noisy receiver be registered at most once, and makes unregisterNoisyReceiver
     * unregister only when it is registered.
     */
    private var isNoisyReceiverRegistered: Boolean = false
    private var isServiceBound: Boolean = false
    /**
     * Set to Unit on every playing report from the service, as a signal to re-read isPlaying and
     * getCurrent.
     */
    val stateChanged: MutableLiveData<Unit> = MutableLiveData<Unit>()
    /**
     * Starts at position 0 of duration 0 and is changed only by the position and duration
     * observers below.
     */
    val currentPosition: MutableLiveData<PlayerPosition> = MutableLiveData<PlayerPosition>().apply {
        value = PlayerPosition(0f, 0f)
    }

    /**
     * Chosen by play(id). It stays set after pause, so play(), back() and forward() keep working
     * from it.
     */
    private var currentBroadcast: Broadcast? = null

    /**
     * Kept so abandonAudioFocus can release the same request on API 26 and later.
     */
    private var audioFocusRequest: AudioFocusRequest? = null

    /**
     * Maps media-session transport controls onto this repository's own methods; stop is handled as
     * pause.
     */
    private val mediaSessionCallback = object : MediaSessionCompat.Callback() {
        override fun onPause() {
            pause()
        }

        override fun onPlay() {
            play()
        }

        override fun onSkipToNext() {
            forward()
        }

        override fun onSkipToPrevious() {
            back()
        }

        override fun onStop() {
            pause()
        }
    }

    /**
     * Its token goes into every play intent, and its metadata describes the broadcast being
     * played.
     */
    private val mediaSession = MediaSessionCompat(app, "PlayerService").apply {
        setCallback(mediaSessionCallback)
    }

    /**
     * The three LiveData are observed with observeForever, so these observers stay attached for as
     * long as the connection object lives.
     */
    private val playerServiceConnection = PlayerServiceConnection().apply {
        playing.observeForever {
            if (it == true) {
                mediaSession.isActive = true
                playingNow = currentBroadcast?.id
                // Pauses when output turns noisy, for example when headphones are unplugged.
                if (!isNoisyReceiverRegistered) {
                    app.registerReceiver(becomingNoisyBroadcastReceiver, becomingNoisyIntentFilter)
                    isNoisyReceiverRegistered = true
                }
            } else {
                mediaSession.isActive = false
                playingNow = null
                unregisterNoisyReceiver()
            }
            stateChanged.value = Unit
        }
        position.observeForever {
            // Live streams are not seekable, so both position and duration are forced to 0 for
            // them.
            val value = if (currentBroadcast?.isLive == true) 0f else it.toFloat()
            // SeekPositionUpdater rejects values outside [0, duration). For example, position 5000
            // with duration 3000 leaves the stored position unchanged.
            currentPosition.modify(SeekPositionUpdater(value))
        }
        duration.observeForever {
            val value = if (currentBroadcast?.isLive == true) 0f else it.toFloat()
            // A duration report resets the position to 0. While the duration is 0, every position
            // report is rejected.
            currentPosition.modify(PositionResetUpdater(value))
        }
    }

    /**
     * Handles the four action intents built by ActionIntentFactory. It is registered in init and
     * unregistered in retire.
     */
    private val actionBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_PLAY -> play()
                ACTION_PAUSE -> pause()
                ACTION_PREVIOUS -> back()
                ACTION_NEXT -> forward()
            }
        }
    }

    private val becomingNoisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    private val becomingNoisyBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) pause()
        }
    }

    /**
     * Most recent pushed live broadcast. setBroadcasts keeps it at the front of each new list
     * unless that list already has its id.
     */
    private var lastLiveBroadcast: Broadcast? = null

    fun setBroadcastFromPush(id: Int, title: String, streamUrl: String) {
        val liveBroadcast = Broadcast().apply {
            this.id = id
            this.title = title
            this.url = streamUrl
            this.isLive = true
        }

        lastLiveBroadcast = liveBroadcast

        // An existing entry with the same id is left untouched, so a push for a listed broadcast
        // only updates lastLiveBroadcast.
        val isAlreadyExists = broadcasts.any { it.id == id }

        if (!isAlreadyExists) {
            // Index 0 puts the live broadcast first, and the map is extended instead of being
            // rebuilt.
            broadcasts.add(0, liveBroadcast)
            broadcastById = broadcastById + (id to liveBroadcast)
        }
    }

    fun setBroadcasts(broadcasts: List<Broadcast>) {
        this.broadcasts.clear()
        val liveBroadcast = lastLiveBroadcast
        if (liveBroadcast != null) {
            // Broadcast.NONE is not kept. If the new list has the same id, the list's copy wins
            // and the pushed one is forgotten.
            val isSaveLiveBroadcast = liveBroadcast != Broadcast.NONE && broadcasts.none { liveBroadcast.id == it.id }
            if (isSaveLiveBroadcast) {
                this.broadcasts.add(liveBroadcast)
            } else {
                this.lastLiveBroadcast = null
            }
        }
        // Example: live id 9 with incoming ids [3, 4] gives the order [9, 3, 4].
        this.broadcasts.addAll(broadcasts)

        // For a duplicate id, associateBy keeps the last broadcast with that id.
        broadcastById = this.broadcasts.associateBy { it.id }
    }

    /**
     * Returns the previous id in list order, or id itself when it is first or absent. With [9, 3,
     * 4], back(3) is 9, back(9) is 9 and back(7) is 7.
     */
    fun back(id: Int): Int {
        val i = broadcasts.indexOfFirst { it.id == id }
        return if (i > 0) broadcasts[i - 1].id else id
    }

    fun back() {
        // Does nothing until a broadcast has been chosen. At the first entry it replays the same
        // broadcast.
        val currentId = currentBroadcast?.id ?: return
        play(back(currentId))
    }

    /**
     * With [9, 3, 4], forward(3) is 4, while forward(4) and an unknown id both return the id
     * unchanged.
     */
    fun forward(id: Int): Int {
        val i = broadcasts.indexOfFirst { it.id == id }
        return if (i in 0 until broadcasts.size - 1) broadcasts[i + 1].id else id
    }

    fun forward() {
        val currentId = currentBroadcast?.id ?: return
        play(forward(currentId))
    }

    operator fun get(id: Int): Broadcast? = broadcastById[id]

    /**
     * Set when the focus request was answered as delayed, so a later AUDIOFOCUS_GAIN starts
     * playback.
     */
    private var playbackDelayed: Boolean = false

    /**
     * Set on a transient loss while playing, so the next gain resumes. Any call to pause() clears
     * it.
     */
    private var resumeOnFocusGain: Boolean = false

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (playbackDelayed || resumeOnFocusGain) {
                    playbackDelayed = false
                    resumeOnFocusGain = false
                    playInternal()
                }
            }
            // Ducking is not done. pause() clears resumeOnFocusGain, so a gain will not resume
            // from this loss.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> pause()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // The service is paused with its intent directly because pause() would reset
                // resumeOnFocusGain to false.
                resumeOnFocusGain = playingNow != null
                playbackDelayed = false
                // Focus is kept so that AUDIOFOCUS_GAIN arrives and playback resumes.
                if (resumeOnFocusGain) ForegroundServiceUtils.startServiceCompat(app, PlayerService.intents.pauseIntent(context = app), true)
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                resumeOnFocusGain = false
                playbackDelayed = false
                pause()
            }
        }
    }

    fun play(id: Int) {
        // An unknown id sets currentBroadcast to null. Focus is still requested, but playInternal
        // then returns without starting anything.
        currentBroadcast = broadcastById[id]
        play()
    }

    fun play() {
        val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Before API 26 the listener-based request is used. From 26 an AudioFocusRequest is built
        // and stored for abandonAudioFocus.
        val focusGranted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        } else {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
            val audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .apply {
                    setOnAudioFocusChangeListener(focusChangeListener)
                    setAudioAttributes(audioAttributes)
                }
                .build()
            audioManager.requestAudioFocus(audioFocusRequest).also { this.audioFocusRequest = audioFocusRequest }
        }

        // On failure nothing plays. On delay, playback waits for AUDIOFOCUS_GAIN in
        // focusChangeListener.
        when (focusGranted) {
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {}
            AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> playbackDelayed = true
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> playInternal()
        }
    }

    private fun playInternal() {
        // The start intent carries everything the service needs. Binding afterwards is what lets
        // playerServiceConnection receive playing, position and duration.
        val broadcast = currentBroadcast ?: return
        val broadcastId = broadcast.id
        val title = broadcast.title ?: ""
        val date = formatDate()
        // A null url becomes an empty string. Otherwise "?token=android_" followed by the user's
        // login is appended to the url.
        val streamUrl = broadcast.url.wrapStreamToken().orEmpty()
        val intent = PlayerService.intents.playIntent(
            context = app,
            id = broadcastId,
            url = streamUrl,
            title = title,
            date = date,
            token = mediaSession.sessionToken,
            hasPrevious = isPreviousAvailable(broadcast.id),
            hasNext = isNextAvailable(broadcast.id)
        )
        ForegroundServiceUtils.startServiceCompat(app, intent, true)
        // Only a successful bind is recorded, so retire unbinds only in that case.
        if (app.bindService(intent, playerServiceConnection, Context.BIND_AUTO_CREATE)) isServiceBound = true
        mediaSession.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, date)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, COVER_URI)
                .build()
        )
    }

    private fun String?.wrapStreamToken(): String? = this?.let {
        val login = app.sessionState.user.login
        "$it?token=android_$login"
    }

    /**
     * Used as the artist line: the on-air string for live broadcasts, otherwise the formatted
     * start time, or empty when there is none.
     */
    private fun formatDate(): String = if (currentBroadcast?.isLive == true)
        app.getString(R.string.on_air)
    else
        currentBroadcast?.startTimestamp?.let { app.vendorFactory.stringProvider.formatTime(it) }.orEmpty()

    fun switchTo(broadcastId: Int) {
        // Switches only while something is playing and the id differs; otherwise nothing changes.
        if (playingNow != null && playingNow != broadcastId) play(broadcastId)
    }

    fun getCurrent(): Broadcast? = currentBroadcast

    fun isPlaying(): Boolean = playingNow != null

    fun isPlaying(id: Int): Boolean = playingNow?.let { id == it } == true

    fun pause() {
        resumeOnFocusGain = false
        // When nothing is playing, this only clears resumeOnFocusGain, and focus is kept.
        if (playingNow == null) return
        val intent = PlayerService.intents.pauseIntent(context = app)
        ForegroundServiceUtils.startServiceCompat(app, intent, true)
        // Focus is released here, so unlike a transient loss, no later gain resumes playback.
        abandonAudioFocus()
        unregisterNoisyReceiver()
    }

    private fun unregisterNoisyReceiver() {
        if (isNoisyReceiverRegistered) {
            app.unregisterReceiver(becomingNoisyBroadcastReceiver)
            isNoisyReceiverRegistered = false
        }
    }

    private fun abandonAudioFocus() {
        val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocus(focusChangeListener)
        } else {
            // Null when no request was made on this API level or it was already released.
            audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            audioFocusRequest = null
        }
    }

    /**
     * Must run before retire; until then retire does nothing.
     */
    override fun init() {
        app.registerReceiver(actionBroadcastReceiver, actionIntentFilter)
        isRepositoryActive = true
    }

    override fun retire() {
        if (isRepositoryActive) {
            val stopIntent = PlayerService.intents.stopIntent(app)
            ForegroundServiceUtils.startServiceCompat(app, stopIntent, false)
            app.unregisterReceiver(actionBroadcastReceiver)
            unregisterNoisyReceiver()
            abandonAudioFocus()
            mediaSession.isActive = false
            if (isServiceBound) {
                app.unbindService(playerServiceConnection)
                isServiceBound = false
            }
            isRepositoryActive = false
        }
    }

    override fun isUserDependent(): Boolean = true

    /**
     * Sent straight to the service, without checking focus or whether anything is playing.
     */
    fun seek(value: Long) {
        val intent = PlayerService.intents.seekIntent(app, value)
        ForegroundServiceUtils.startServiceCompat(app, intent, true)
    }

    /**
     * True only when id is in the list and not first, which matches when back(id) would move.
     */
    fun isPreviousAvailable(id: Int): Boolean = broadcasts.indexOfFirst { it.id == id } > 0

    /**
     * True only when id is in the list and not last, which matches when forward(id) would move.
     */
    fun isNextAvailable(id: Int): Boolean = broadcasts.indexOfFirst { it.id == id }
        .let { it >= 0 && it < broadcasts.size - 1 }

    companion object {

        const val ACTION_PLAY = "com.fenvetro.dxmobile.global.PLAY"
        const val ACTION_PAUSE = "com.fenvetro.dxmobile.global.PAUSE"
        const val ACTION_PREVIOUS = "com.fenvetro.dxmobile.global.PREVIOUS"
        const val ACTION_NEXT = "com.fenvetro.dxmobile.global.NEXT"
        const val COVER_URI = "https://media.example/video-admin/image/discord.png"

        /**
         * One PendingIntent factory per action, exposed by getActions. Its keys match
         * actionIntentFilter, so each intent reaches actionBroadcastReceiver.
         */
        private val actions = mapOf(
            ACTION_PLAY to ActionIntentFactory(ACTION_PLAY),
            ACTION_PAUSE to ActionIntentFactory(ACTION_PAUSE),
            ACTION_PREVIOUS to ActionIntentFactory(ACTION_PREVIOUS),
            ACTION_NEXT to ActionIntentFactory(ACTION_NEXT)
        )
        private val actionIntentFilter = IntentFilter().apply {
            addAction(ACTION_PLAY)
            addAction(ACTION_PAUSE)
            addAction(ACTION_PREVIOUS)
            addAction(ACTION_NEXT)
        }

        fun getActions(): Map<String, (Context) -> PendingIntent> = actions

        private class ActionIntentFactory(private val action: String) : (Context) -> PendingIntent {

            override fun invoke(context: Context): PendingIntent {
                // setPackage limits delivery to this app. All four PendingIntents share request
                // code 0 but stay distinct because their actions differ.
                val intent = Intent(action).setPackage(context.packageName)
                return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }
    }
}
