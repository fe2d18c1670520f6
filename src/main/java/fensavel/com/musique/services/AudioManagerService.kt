/*
 * Plays music in an Android service that owns one MediaPlayer, and keeps track order and repeat
 * state in a single PlaybackQueue held in the companion object. Clients bind through LocalBinder
 * and call the public methods directly, and notification buttons send action strings through
 * onStartCommand or onBind. A new track flows from playSong, which sets currentSong, to
 * startPlayer, which runs on the handler. Each state change sends a local broadcast
 * "charlog-musique-audio" whose "type" extra is an AudioAction name, and, when a notifier exists,
 * refreshes the media notification.
 */
package fensavel.com.musique.services

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import fensavel.com.musique.AudioAction
import fensavel.com.musique.MediaNotificationHelper
import fensavel.com.musique.PlaybackQueue
import fensavel.com.musique.RepeatMode
import fensavel.com.musique.models.MusicModel
import java.io.IOException

class AudioManagerService : Service() {
    /**
     * Applied to both channels on every startPlayer call, so a change takes effect from the next
     * track.
     */
    private var volume = 1f
    /**
     * Uses the looper of the thread that constructs the service, so startPlayer runs there later.
     */
    private val handler = Handler()
    /**
     * Created lazily in onBind or onStartCommand; until then every notifier?.show call is skipped.
     */
    private var notifier: MediaNotificationHelper? = null


    /**
     * Under LOOP_NONE a finished track ends playback: repeatEnabled goes false and PAUSE is
     * broadcast without advancing. LOOP_ALL and LOOP_ONE both go through playNext, and LOOP_ONE
     * reloads currentSong.
     */
    private val completionListener: MediaPlayer.OnCompletionListener = object : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            if (AudioManagerService.getPlaylistManager().loopMode == RepeatMode.LOOP_NONE) {
                AudioManagerService.getPlaylistManager().repeatEnabled = false
                val intent = Intent("charlog-musique-audio").apply {
                    putExtra("type", AudioAction.PAUSE_AUDIO.name)
                }
                LocalBroadcastManager.getInstance(this@AudioManagerService).sendBroadcast(intent)
            } else {
                playNext()
            }
        }
    }

    /**
     * currentPosition is in milliseconds and integer division truncates to whole seconds, e.g.
     * 83500 gives 83.
     */
    fun getPosition() : Int {
        return player.currentPosition / 1000
    }

    /**
     * MediaPlayer.seekTo takes milliseconds, so a value taken from getPosition must be multiplied
     * by 1000 first.
     */
    fun seekTo(position: Int) {
        player.seekTo(position)
    }

    /**
     * Listeners get no payload and must read the new mode back from the queue.
     */
    fun setLoopMode(repeatMode: RepeatMode) {
        _pl.loopMode = repeatMode

        val intent = Intent("charlog-musique-audio").apply {
            putExtra("type", AudioAction.CHANGE_REPEAT_STATE.name)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * index must be a valid position in musicModel.
     */
    fun playFromList(musicModel: ArrayList<MusicModel>, index: Int) {
          _pl.playlist = musicModel
          playSong(_pl.playlist[index])
    }

    fun setShuffle(isShuffle: Boolean) {
        _pl.shuffle = isShuffle
        val intent = Intent("charlog-musique-audio").apply {
            putExtra("type", AudioAction.CHANGE_SHUFFLE_STATE.name)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    fun playNext() {
        playSong(getNextTrack())
    }

    fun playPrevious() {
        playSong(getPreviousTrack())
    }

    /**
     * A null track, which means no current song or nothing from the queue, changes nothing and
     * broadcasts nothing.
     */
    private fun playSong(musicModel: MusicModel?) {
        if (musicModel == null) {
            return
        }
        _pl.currentSong = musicModel

        // Posted rather than called, so PLAY_AUDIO and the notification go out before the player
        // actually starts, with currentSong already set.
        handler.post(object : Runnable {
            override fun run() {
                startPlayer(musicModel)
            }
        })
        val intent = Intent("charlog-musique-audio").apply {
            putExtra("type", AudioAction.PLAY_AUDIO.name)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        notifier?.show(this.applicationContext, musicModel)
    }

    /**
     * reset returns the player to the idle state from any state, which setDataSource requires.
     * prepare is synchronous and blocks the handler's thread until the file is ready.
     */
    private fun startPlayer(musicModel: MusicModel) {
        if (player.isPlaying) {
            player.stop()
        }
        player.reset()
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.setVolume(volume, volume)
            player.setDataSource(musicModel.data)
            player.prepare()
            player.start()

            // repeatEnabled is true while a track is playing and false after a pause or after
            // finishing under LOOP_NONE.
            _pl.repeatEnabled = true
        } catch (e: IOException) {
            // Only IOException is caught; other exceptions from setDataSource or prepare
            // propagate.
            e.printStackTrace()
            // Nothing plays: listeners and the notification show it paused.
            _pl.repeatEnabled = false
            val intent = Intent("charlog-musique-audio").apply {
                putExtra("type", AudioAction.PAUSE_AUDIO.name)
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            notifier?.show(this, musicModel, false)
        }
    }

    /**
     * LOOP_NONE and LOOP_ALL take the same branch. LOOP_NONE stops only in the completion
     * listener, so a manual next still advances.
     */
    private fun getNextTrack(): MusicModel? {
        if (_pl.currentSong == null) {
            return null
        }
        return when (_pl.loopMode) {
            RepeatMode.LOOP_NONE -> _pl.next()
            RepeatMode.LOOP_ALL -> _pl.next()
            RepeatMode.LOOP_ONE -> _pl.currentSong
        }
    }

    /**
     * Mirrors getNextTrack: under LOOP_ONE, previous replays the current track.
     */
    private fun getPreviousTrack(): MusicModel?{
        if (_pl.currentSong == null) {
            return null
        }
        return when (_pl.loopMode) {
            RepeatMode.LOOP_NONE -> _pl.previous()
            RepeatMode.LOOP_ALL -> _pl.previous()
            RepeatMode.LOOP_ONE -> _pl.currentSong
        }
    }

    fun startPause() {
        // Despite its name, this holds true after resuming and false after pausing, which matches
        // repeatEnabled's meaning of "playing".
        val paused: Boolean
        if (player.isPlaying) {
            player.pause()
            paused = false
            val intent = Intent("charlog-musique-audio").apply {
                putExtra("type", AudioAction.PAUSE_AUDIO.name)
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        } else {
            player.start()
            paused = true
            val intent = Intent("charlog-musique-audio").apply {
                putExtra("type", AudioAction.RESUME_AUDIO.name)
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        _pl.repeatEnabled = paused
        // The third argument tells the notification whether playback is running.
        notifier?.show(this, _pl.currentSong, _pl.repeatEnabled)
    }

    /**
     * Drops the loaded track when the last client unbinds. Returning super's result (false) means
     * onRebind is not requested.
     */
    override fun onUnbind(intent: Intent): Boolean {
        Log.e("AudioManagerService ", "AudioManagerService onunbind")
        if (player.isPlaying) {
            player.stop()
        }
        player.reset()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        // The player is unusable after release, and so is any posted startPlayer still queued on
        // the handler.
        player.release()
        super.onDestroy()
    }

    /**
     * Works only for clients in the same process, since it hands out the service object itself.
     */
    inner class LocalBinder : Binder() {
        fun getService(): AudioManagerService {
            // Return this instance so clients can call public methods
            return this@AudioManagerService
        }
    }

    /**
     * Uses the same action dispatch as onStartCommand. The system reuses the returned binder for
     * equal intents, so this runs only on the first such bind.
     */
    override fun onBind(intent: Intent): IBinder? {
        if (notifier == null) {
            notifier = MediaNotificationHelper()
        }
        val action = intent.action
        Log.d("onStartCommand", "action=$action")
        when (action) {
            "fensavel.com.musique.play" -> startPause()
            "fensavel.com.musique.delete" -> {
                Toast.makeText(applicationContext, "Handle the DELETE button", Toast.LENGTH_LONG).show();
                // stopSelf does not end the service while clients remain bound.
                stopForeground(true)
                stopSelf()
                val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(99)
            }
            "fensavel.com.musique.next" -> playNext()
            "fensavel.com.musique.previous" -> playPrevious()
        }
        return binder
    }

    /**
     * intent is null when the system restarts the sticky service. No branch matches then, and the
     * notifier is still created.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (notifier == null) {
            notifier = MediaNotificationHelper()
        }
        val action = intent?.action
        Log.d("onStartCommand", "action=$action")
        when (action) {
            "fensavel.com.musique.play" -> startPause()
            "fensavel.com.musique.delete" -> {
                Toast.makeText(applicationContext, "Handle the DELETE button", Toast.LENGTH_LONG).show();
                stopForeground(true)
                stopSelf()
                val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(99)
            }
            "fensavel.com.musique.next" -> playNext()
            "fensavel.com.musique.previous" -> playPrevious()
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    /**
     * Assigned in init, which runs after completionListener's initializer because it is declared
     * earlier, so the listener exists when registered.
     */
    private var binder: IBinder
    private val player: MediaPlayer

    init {
        Log.e("AudioManagerService ", "AudioManagerService constructor")
        binder = LocalBinder()
        player = MediaPlayer()
        player.setOnCompletionListener(completionListener)
    }

    /**
     * Held in the companion, so one queue is shared by every service instance and static caller
     * and outlives onDestroy within the process.
     */
    companion object {
        private var _pl: PlaybackQueue = PlaybackQueue()
        fun getPlaylistManager(): PlaybackQueue{
            return _pl
        }
    }

    /**
     * Returns the same shared queue as the companion accessor.
     */
    fun getPlaylistManager(): PlaybackQueue{
        return _pl
    }

}
