/*
 * Plays an HLS radio stream inside an Android service and mirrors its state into a media
 * notification and three LiveData values. Clients control it by starting the service with intents
 * from the companion factories, which onStartCommand decodes back into fields. Clients observe it
 * by binding and reading the LiveData that PlayerBinder exposes. Player callbacks rebuild and post
 * the notification, moving the service into the foreground while it plays, and a coroutine polls
 * the position once a second while the service runs. onCreate must run first, because it builds
 * the player, creates the notification channel and starts the poller.
 */
package com.fenvetro.dxmarket.client.ui.radio.platform

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.media.app.NotificationCompat.MediaStyle
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbSideNavigationActivity
import com.fenvetro.dxmarket.client.ui.radio.repository.BroadcastsRepository
import com.fenvetro.dxmobile.global.R
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaCrypto
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own coroutine scope on the IO dispatcher; the context holds no Job, so launched work
 * stops only through the running flag.
 */
class PlayerService : Service(), CoroutineScope {

    /**
     * Built in onCreate and released in onDestroy; every use in between relies on onCreate having
     * run.
     */
    private lateinit var exoPlayer: SimpleExoPlayer

    /**
     * Null until the Picasso load succeeds, and until then the notification has no large icon.
     */
    private var largeIcon: Bitmap? = null
    /**
     * Keeps a strong reference to the Picasso target, which Picasso itself holds only weakly, so
     * the load callback can still arrive.
     */
    private var iconTarget: Target? = null
    /**
     * This field and the two flags below come from the last PLAY intent that changed the URL, and
     * they shape the media style and the previous and next buttons.
     */
    private var mediaSessionToken: MediaSessionCompat.Token? = null
    private var hasPrevious: Boolean = false
    private var hasNext: Boolean = false

    /**
     * Written on the main thread and read by the poller on an IO thread, hence volatile; clearing
     * it ends the loop after that loop's current one-second delay.
     */
    @Volatile
    private var running: Boolean = false
    override val coroutineContext: CoroutineDispatcher = Dispatchers.IO
    /**
     * The listener sets these directly, while the poller runs off the main thread and uses
     * postValue.
     */
    private val playingLiveData = MutableLiveData<Boolean>()
    private val positionLiveData = MutableLiveData<Long>()
    private val durationLiveData = MutableLiveData<Long>()

    private val playerListener = object : AnalyticsListener {
        override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
            playingLiveData.value = isPlaying
            val notification = buildNotification(isPlaying)

            if (isPlaying) {
                startForeground(notificationId, notification)
                // Duration is refreshed only when playback starts, so it reflects the stream at
                // that moment.
                durationLiveData.value = exoPlayer.duration
            } else {
                // Passing false keeps the paused notification on screen but lets the user dismiss
                // it, and dismissing it sends STOP through the delete intent.
                stopForeground(false)
            }
        }

        override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
            // 4 is the ended state: stop and rewind to the start
            if (playbackState == 4) {
                exoPlayer.setPlayWhenReady(false)
                exoPlayer.seekTo(0L)
                // Set directly so observers see zero at once instead of waiting up to a second for
                // the next poll.
                positionLiveData.value = 0L
            }
        }
    }

    /**
     * A single channel and a single notification id are reused, so each notify replaces the
     * notification already shown.
     */
    private val channelId = "player"
    private var notificationId: Int = 1
    /**
     * -1 until a PLAY intent with a new URL sets it; the content intent passes it to the activity.
     */
    private var itemId: Int = -1
    /**
     * Starts empty, so the first PLAY that carries a non-empty URL always prepares the player.
     */
    private var url: String = ""
    private var title: String = ""
    private var date: String = ""

    /**
     * Builds the notification and also posts it, so one call refreshes what the user sees;
     * startForeground then reuses the same id.
     */
    private fun buildNotification(isPlaying: Boolean): Notification {
        val style = MediaStyle()
                .setMediaSession(mediaSessionToken)
                .setShowActionsInCompactView(0, 1, 2)

        return NotificationCompat.Builder(this, channelId).apply {
            setOnlyAlertOnce(true)
            setSmallIcon(R.drawable.global_ic_notification_large)
            largeIcon?.let { setLargeIcon(it) }
            setPriority(NotificationCompat.PRIORITY_MAX)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // The date becomes the title line and the item title becomes the body text.
            setContentTitle(date)
            setContentText(title)
            setStyle(style)
            setShowWhen(false)
            setUsesChronometer(false)
            setSound(null)
            setVibrate(null)
            setDefaults(0)
            addActions(isPlaying)
            setContentIntent(createContentIntent())
            setDeleteIntent(createDeleteIntent())
        }.build().also { notification ->
            NotificationManagerCompat.from(this)
                    .notify(notificationId, notification)
        }
    }

    /**
     * When hasPrevious or hasNext is false, that button keeps its slot with an empty icon and a
     * null PendingIntent, so the compact-view indices stay stable. The PendingIntent factories
     * come from BroadcastsRepository, keyed by action string, and a missing key leaves that button
     * without an action.
     */
    private fun NotificationCompat.Builder.addActions(isPlaying: Boolean): NotificationCompat.Builder {
        val previousIcon = if (hasPrevious) R.drawable.ic_notification_previous else R.drawable.ic_notification_empty
        val previousTitle = getString(R.string.radio_notification_previous)
        val previousIntent: ((Context) -> PendingIntent?)? = BroadcastsRepository.getActions()["com.fenvetro.dxmobile.global.PREVIOUS"]
        addAction(NotificationCompat.Action(previousIcon, previousTitle, if (hasPrevious && previousIntent != null) previousIntent(this@PlayerService) else null))

        // The middle button offers the opposite of the current state: pause while playing, play
        // while paused.
        if (isPlaying) {
            val title = getString(R.string.radio_notification_pause)
            val intent: ((Context) -> PendingIntent?)? = BroadcastsRepository.getActions()["com.fenvetro.dxmobile.global.PAUSE"]
            addAction(NotificationCompat.Action(R.drawable.ic_notification_pause, title, intent?.invoke(this@PlayerService)))
        } else {
            val title = getString(R.string.radio_notification_play)
            val intent: ((Context) -> PendingIntent?)? = BroadcastsRepository.getActions()["com.fenvetro.dxmobile.global.PLAY"]
            addAction(NotificationCompat.Action(R.drawable.ic_notification_play, title, intent?.invoke(this@PlayerService)))
        }

        val nextIcon = if (hasNext) R.drawable.ic_notification_next else R.drawable.ic_notification_empty
        val nextTitle = getString(R.string.radio_notification_next)
        val nextIntent: ((Context) -> PendingIntent?)? = if (hasNext) BroadcastsRepository.getActions()["com.fenvetro.dxmobile.global.NEXT"] else null
        addAction(NotificationCompat.Action(nextIcon, nextTitle, if (hasNext) nextIntent?.invoke(this@PlayerService) else null))

        return this
    }

    private fun createContentIntent(): PendingIntent {
        // Reopens the navigation activity on the current item. FLAG_CANCEL_CURRENT with the fixed
        // request code 0 replaces the earlier PendingIntent, so its extras carry the latest
        // itemId.
        return PendingIntent.getActivity(this, 0, Intent(this, GlbSideNavigationActivity::class.java).apply {
            putExtra("id", itemId)
            putExtra("category", "broadcast")
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    private fun createDeleteIntent(): PendingIntent {
        // Dismissing the notification starts this service with STOP, which halts playback and
        // stops the service.
        return PendingIntent.getService(this, 0, stopIntent(this), 0)
    }

    /**
     * Runs on the IO dispatcher but hops to the main thread for each read, publishing the position
     * once a second until running turns false.
     */
    private fun startPositionUpdater() {
        launch {
            while (running) {
                var position = 0L
                // the player is read on the main thread
                withContext(Dispatchers.Main) {
                    position = exoPlayer.currentPosition
                }
                // postValue is used because this line runs on an IO thread.
                positionLiveData.postValue(position)
                delay(1_000)
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // Each bind gets a new binder, but every binder exposes the same LiveData instances.
        return PlayerBinder()
    }

    override fun onCreate() {
        super.onCreate()

        val renderersFactory = DefaultRenderersFactory(this)
        val trackSelector = DefaultTrackSelector(
                this,
                com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory()
        )
        val eventLogger = EventLogger(trackSelector, "DXM-UI-RADIO")
        exoPlayer = SimpleExoPlayer.Builder(this, renderersFactory).build().apply {
            addAnalyticsListener(eventLogger)
            addAnalyticsListener(playerListener)
        }

        val notificationManager = NotificationManagerCompat.from(this)

        // Channels exist only from Android O, and the channel must exist before the first
        // notification is posted to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(
                    channelId, getString(R.string.notification_channel_radio), NotificationManager.IMPORTANCE_HIGH).apply {
                setShowBadge(true)
            })
        }

        // Set before the poller starts so that the loop's first check passes.
        running = true
        startPositionUpdater()
        // On success the artwork is kept for every later notification build.
        Picasso.get().load("https://media.example/video-admin/image/discord.png").into(object : Target {
            override fun onBitmapLoaded(photo: Bitmap, from: Picasso.LoadedFrom) {
                largeIcon = photo
                // The notification is rebuilt so the bitmap shows with the current play state. It
                // is only rebuilt once a play state has been reported.
                playingLiveData.value?.let { buildNotification(it) }
            }

            override fun onBitmapFailed(e: Exception?, drawable: Drawable?) {
            }

            override fun onPrepareLoad(drawable: Drawable?) {
            }
        }.also { iconTarget = it })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the poller; the release that follows frees the player's resources.
        running = false
        exoPlayer.release()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart delivers a null intent, and in that case there is no command to act on.
        if (intent == null) return START_STICKY
        when (intent.action) {
            "com.fenvetro.dxmobile.global.PLAY" -> {
                val newUrl = readUrl(intent)
                // For example, a second PLAY with the same URL but another title skips this block,
                // so the player, title and buttons stay unchanged and playback simply resumes. A
                // PLAY with no URL extra reads an empty string, which matches the initial url, so
                // nothing is prepared.
                if (newUrl != url) {
                    url = newUrl
                    this.itemId = readItemId(intent)
                    this.title = readTitle(intent)
                    this.date = readDate(intent)
                    this.mediaSessionToken = readToken(intent)
                    this.hasPrevious = readHasPrevious(intent)
                    this.hasNext = readHasNext(intent)

                    // The user agent and data sources are rebuilt for each new URL, and a dummy
                    // DRM session manager means no DRM session is set up.
                    val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
                    val dataSourceFactory = DefaultDataSourceFactory(this,
                            DefaultHttpDataSourceFactory(userAgent)
                    )
                    val drmSessionManager = DrmSessionManager.getDummyDrmSessionManager<ExoMediaCrypto>()
                    val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
                            .setDrmSessionManager(drmSessionManager)
                            .createMediaSource(Uri.parse(
                                    url
                            ))
                    exoPlayer.prepare(mediaSource)
                }
                // Runs for both new and repeated URLs; onIsPlayingChanged then posts the
                // notification and enters the foreground.
                exoPlayer.setPlayWhenReady(true)
            }
            "com.fenvetro.dxmobile.global.PAUSE" -> {
                exoPlayer.setPlayWhenReady(false)
            }
            "com.fenvetro.dxmobile.global.STOP" -> {
                exoPlayer.setPlayWhenReady(false)
                // Cancelled explicitly because the notification can still be showing after
                // stopForeground(false).
                NotificationManagerCompat.from(this).cancel(notificationId)
                stopSelf()
            }
            "com.fenvetro.dxmobile.global.SEEK" -> {
                // A missing POSITION extra seeks to 0.
                exoPlayer.seekTo(readPosition(intent))
            }
        }
        return START_STICKY
    }

    /**
     * Read-only views onto the service's LiveData, which clients observe after binding.
     */
    inner class PlayerBinder : Binder() {
        val playingLiveData: MutableLiveData<Boolean>
            get() = this@PlayerService.playingLiveData
        val positionLiveData: MutableLiveData<Long>
            get() = this@PlayerService.positionLiveData
        val durationLiveData: MutableLiveData<Long>
            get() = this@PlayerService.durationLiveData
    }

    /**
     * The write helpers and the read helpers share the extra keys, so a key changed on one side
     * must change on the other; only the four factory functions are public.
     */
    companion object intents {

        private fun readItemId(intent: Intent): Int {
            return intent.getIntExtra("ID", -1)
        }

        private fun writeItemId(intent: Intent, value: Int) {
            intent.putExtra("ID", value)
        }

        private fun writePosition(intent: Intent, value: Long) {
            intent.putExtra("POSITION", value)
        }

        private fun writeToken(intent: Intent, value: MediaSessionCompat.Token) {
            intent.putExtra("TOKEN", value)
        }

        private fun writeUrl(intent: Intent, value: String) {
            intent.putExtra("URL", value)
        }

        private fun writeHasPrevious(intent: Intent, value: Boolean) {
            intent.putExtra("HAS_PREVIOUS", value)
        }

        private fun readUrl(intent: Intent): String {
            return intent.getStringExtra("URL") ?: ""
        }

        private fun writeTitle(intent: Intent, value: String) {
            intent.putExtra("TITLE", value)
        }

        private fun writeHasNext(intent: Intent, value: Boolean) {
            intent.putExtra("HAS_NEXT", value)
        }

        private fun readTitle(intent: Intent): String {
            return intent.getStringExtra("TITLE") ?: ""
        }

        private fun writeDate(intent: Intent, value: String) {
            intent.putExtra("DATE", value)
        }

        private fun readDate(intent: Intent): String {
            return intent.getStringExtra("DATE") ?: ""
        }

        /**
         * Null when the extra is absent, and the media style then gets no session.
         */
        private fun readToken(intent: Intent): MediaSessionCompat.Token? {
            return intent.getParcelableExtra("TOKEN")
        }

        private fun readPosition(intent: Intent): Long {
            return intent.getLongExtra("POSITION", 0L)
        }

        private fun readHasPrevious(intent: Intent): Boolean {
            return intent.getBooleanExtra("HAS_PREVIOUS", false)
        }

        private fun readHasNext(intent: Intent): Boolean {
            return intent.getBooleanExtra("HAS_NEXT", false)
        }

        fun pauseIntent(context: Context): Intent {
            return Intent("com.fenvetro.dxmobile.global.PAUSE", Uri.EMPTY, context, PlayerService::class.java)
        }

        /**
         * Only PLAY carries data, and each argument is written under the key that onStartCommand
         * reads back.
         */
        fun playIntent(context: Context, id: Int, url: String, title: String, date: String, token: MediaSessionCompat.Token, hasPrevious: Boolean, hasNext: Boolean): Intent {
            return Intent("com.fenvetro.dxmobile.global.PLAY", Uri.EMPTY, context, PlayerService::class.java).apply {
                writeItemId(this, id)
                writeUrl(this, url)
                writeTitle(this, title)
                writeDate(this, date)
                writeToken(this, token)
                writeHasPrevious(this, hasPrevious)
                writeHasNext(this, hasNext)
            }
        }

        fun seekIntent(context: Context, position: Long): Intent {
            return Intent("com.fenvetro.dxmobile.global.SEEK", Uri.EMPTY, context, PlayerService::class.java).apply {
                writePosition(this, position)
            }
        }

        fun stopIntent(context: Context): Intent {
            return Intent("com.fenvetro.dxmobile.global.STOP", Uri.EMPTY, context, PlayerService::class.java)
        }
    }
}
