/*
 * Base activity that owns the connection to AudioManagerService and turns player commands into
 * calls on that service. The ServiceConnection stores the service from its LocalBinder when
 * connected and requests audio focus, and it clears the reference on disconnect. Every command
 * checks the reference first, so before connection or after disconnection commands do nothing and
 * queries return 0 or null. A simple id-to-view cache sits alongside for subclasses.
 */
package fensavel.com.musique.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import fensavel.com.musique.PlaybackQueue;
import fensavel.com.musique.RepeatMode;
import fensavel.com.musique.models.MusicModel;
import fensavel.com.musique.services.AudioManagerService;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PlayerActivity extends AppCompatActivity {
    private AudioManagerService service;
    private boolean bound;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioManager audioManager;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast requires the binder to be AudioManagerService's LocalBinder, as returned
            // for an in-process bind; these callbacks run on the main thread, so the field is set
            // there.
            service = ((AudioManagerService.LocalBinder) binder).getService();
            PlayerActivity.this.setBound(true);
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            AudioManager manager = audioManager;
            if (manager != null) {
                // Focus is requested only once the service is connected, for the music stream with
                // a lasting gain, and focus changes are delivered to focusListener.
                manager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Once this is null every command below becomes a no-op until the service connects
            // again.
            service = null;
            PlayerActivity.this.setBound(false);
        }
    };

    public void setRepeatMode(RepeatMode repeatMode) {
        if (service != null) {
            service.setLoopMode(repeatMode);
        }
    }

    public void playSongs(ArrayList<MusicModel> musicModels, int position) {
        if (service != null) {
            service.playFromList(musicModels, position);
        }
    }

    public final void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setShuffle(boolean shuffle) {
        if (service != null) {
            service.setShuffle(shuffle);
        }
    }

    public void seekTo(int position) {
        if (service != null) {
            service.seekTo(position);
        }
    }

    public void togglePlayPause() {
        if (service != null) {
            service.startPause();
        }
    }

    public void playNext() {
        if (service != null) {
            service.playNext();
        }
    }

    public void playPrevious() {
        if (service != null) {
            service.playPrevious();
        }
    }

    /**
     * 0 until the service connects, matching the fallback BaseMusicFragment returns when there is
     * no player host.
     */
    public int getPlaybackPosition() {
        if (service != null) {
            return service.getPosition();
        }
        return 0;
    }

    public PlaybackQueue getPlaybackQueue() {
        return service != null ? service.getPlaylistManager() : null;
    }

    /**
     * Exposes the one connection instance; unbinding needs the same object that was used to bind.
     */
    public final ServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    private HashMap viewCache;

    // Looks a view up by id once and keeps it for later calls.
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // Views are searched in the activity's content view and never evicted. A null result is
        // stored but reads back as a miss, so that id is searched again on the next call.
        Object cached = viewCache.get(id);
        if (cached == null) {
            View view = findViewById(id);
            viewCache.put(id, view);
            return view;
        } else {
            return (View) cached;
        }
    }
}
