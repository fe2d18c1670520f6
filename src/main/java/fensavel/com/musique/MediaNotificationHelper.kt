/*
 * Shows one ongoing media-control notification with custom collapsed and expanded layouts. show
 * binds both RemoteViews through bindRemoteViews, gets a builder carrying the channel and tap
 * intent from buildNotification, attaches the layouts according to API level, and posts the result
 * under id 99. Picasso then fills in the album art. buildNotification stores the
 * NotificationManager in a field that show reads afterwards, so it must run before notify, and the
 * channel is cached for each helper instance.
 */
package fensavel.com.musique

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import fensavel.com.musique.models.MusicModel
import fensavel.com.musique.services.AudioManagerService
import com.squareup.picasso.Picasso

/**
 * Builds and shows the media playback notification.
 */
class MediaNotificationHelper(private var notificationIntentClass: Class<*> = MainActivity::class.java) {

    /**
     * Assigned on every buildNotification call and null until the first one, so show's safe-call
     * notify does nothing if the manager was never set.
     */
    private var notificationManager: NotificationManager? = null

    /**
     * Created lazily on O and later the first time a builder is needed, then reused, so this
     * instance registers the channel only once.
     */
    private var notificationChannel: NotificationChannel? = null
    private val channelId = "fensavel.com.musique"
    private val channelName = "Test notification"

    @Suppress("DEPRECATION")
    private fun buildNotification(context: Context, title: String, text: String, iconRes: Int, tickerText: String): Notification.Builder {
        notificationManager = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val contentIntent = createContentIntent(context)

        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationChannel == null) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                notificationChannel = NotificationChannel(channelId, channelName, importance).apply {
                    enableLights(true)
                    lightColor = Color.GREEN
                    enableVibration(false)
                }
                // Registering a channel id that already exists does not create a second channel,
                // so a new helper instance repeating this step keeps the existing one.
                notificationManager?.createNotificationChannel(notificationChannel!!)
            }
            Notification.Builder(context, channelId)
        } else {
            // Versions before O have no channels and only offer the deprecated one-argument
            // builder, which is why the deprecation warning is suppressed above.
            Notification.Builder(context)
        }

        builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(iconRes)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, iconRes))
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setTicker(tickerText)

        // Private visibility hides the content on a secure lock screen, and the setter exists only
        // from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PRIVATE)
        }

        return builder
    }

    /**
     * Tapping the notification opens notificationIntentClass in a fresh task, because CLEAR_TASK
     * combined with NEW_TASK drops that activity's existing task before starting it.
     */
    private fun createContentIntent(context: Context): PendingIntent {
        val intent = Intent(context, notificationIntentClass)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        return PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Wires the four control buttons to AudioManagerService actions and writes the play state and
     * song text into both layouts. Every PendingIntent uses request code 0, but intents with
     * different actions do not match each other, so the four stay distinct. With
     * FLAG_UPDATE_CURRENT, a later call reuses the matching intent instead of adding another.
     */
    private fun bindRemoteViews(expandedRemoteViews: RemoteViews, collapsedRemoteViews: RemoteViews, context: Context, currentSong: MusicModel?, isPlaying: Boolean) {
        var intent = Intent(context, AudioManagerService::class.java)
        intent.action = "fensavel.com.musique.previous"
        var pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        expandedRemoteViews.setOnClickPendingIntent(R.id.status_bar_prev, pendingIntent)
        collapsedRemoteViews.setOnClickPendingIntent(R.id.status_bar_prev, pendingIntent)

        intent = Intent(context, AudioManagerService::class.java)
        intent.action = "fensavel.com.musique.delete"
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        expandedRemoteViews.setOnClickPendingIntent(R.id.status_bar_collapse, pendingIntent)
        collapsedRemoteViews.setOnClickPendingIntent(R.id.status_bar_collapse, pendingIntent)

        intent = Intent(context, AudioManagerService::class.java)
        intent.action = "fensavel.com.musique.next"
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        expandedRemoteViews.setOnClickPendingIntent(R.id.status_bar_next, pendingIntent)
        collapsedRemoteViews.setOnClickPendingIntent(R.id.status_bar_next, pendingIntent)

        intent = Intent(context, AudioManagerService::class.java)
        intent.action = "fensavel.com.musique.play"
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        expandedRemoteViews.setOnClickPendingIntent(R.id.status_bar_play, pendingIntent)
        collapsedRemoteViews.setOnClickPendingIntent(R.id.status_bar_play, pendingIntent)

        // Binding playing state
        val playResourceId = if (isPlaying) R.drawable.ic_pause_black_24dp else R.drawable.ic_play_circle_outline_black_24dp
        // The same view always sends the play action, and only its icon switches between pause and
        // play.
        expandedRemoteViews.setImageViewResource(R.id.status_bar_play, playResourceId)
        collapsedRemoteViews.setImageViewResource(R.id.status_bar_play, playResourceId)

        // Binding currently playing song
        val title = currentSong?.title ?: "Song Title"
        // With a null song, every field falls back to its placeholder text.
        expandedRemoteViews.setTextViewText(R.id.status_bar_track_name, title)
        collapsedRemoteViews.setTextViewText(R.id.status_bar_track_name, title)
        val artist = currentSong?.artist ?: "Artist Name"
        expandedRemoteViews.setTextViewText(R.id.status_bar_artist_name, artist)
        collapsedRemoteViews.setTextViewText(R.id.status_bar_artist_name, artist)
        // The album line is written only to the expanded layout.
        val album = currentSong?.album ?: "Album Name"
        expandedRemoteViews.setTextViewText(R.id.status_bar_album_name, album)
    }

    /**
     * The defaults post a playing state with placeholder text when no song is given. Calling this
     * again rebuilds both layouts and replaces the notification that shares the same id.
     */
    fun show(context: Context, currentSong: MusicModel? = null, isPlaying: Boolean = true) {
        val collapsedView = RemoteViews(context.packageName, R.layout.status_bar)
        val expandedView = RemoteViews(context.packageName, R.layout.status_bar_expanded)
        // hiding the icon and album art of the small layout
        collapsedView.setViewVisibility(R.id.status_bar_icon, View.GONE)
        collapsedView.setViewVisibility(R.id.status_bar_album_art, View.GONE)

        bindRemoteViews(expandedView, collapsedView, context, currentSong, isPlaying)

        val builder = buildNotification(context, "Music Player", "Control Audio", R.drawable.ic_skip_next_black_24dp,
                "Illustrate how a big content notification can be created.")
        val notification: Notification

        // From N the builder accepts custom views directly, while earlier versions need the views
        // set on the built Notification's deprecated fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomBigContentView(expandedView)
            builder.setCustomContentView(collapsedView)
            notification = builder.build()
        } else {
            notification = builder.build()
            notification.contentView = collapsedView
            notification.bigContentView = expandedView
        }

        // The ongoing flag keeps the notification from being swiped away while the controls are
        // shown.
        notification.flags = Notification.FLAG_ONGOING_EVENT
        notificationManager?.notify(99, notification)

        // binding album art
        Picasso.get().load(currentSong?.albumArt).resize(100, 100).centerCrop().into(expandedView, R.id.status_bar_album_art, 99, notification)
        // Like the call above, this loads the art asynchronously, here resized to 64x64 for the
        // collapsed slot, compared with 100x100 for the expanded one. When each bitmap arrives,
        // Picasso sets it into its layout and re-posts notification 99, so the art appears after
        // the text.
        Picasso.get().load(currentSong?.albumArt).resize(64, 64).centerCrop().into(collapsedView, R.id.status_bar_album_art, 99, notification)
    }
}
