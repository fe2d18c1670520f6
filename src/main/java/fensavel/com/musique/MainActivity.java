/*
 * Hosts the player screen once READ_EXTERNAL_STORAGE is granted. initPlayer then adds the root
 * fragment, listens for local audio broadcasts, binds the audio service and wires the play/pause,
 * next and previous buttons. audioActionReceiver sends each broadcast through the static
 * updateCard and setPlayingState helpers, which refresh the bottom card or only the play/pause
 * button. Views are looked up once through getCachedView and reused. The receiver registered in
 * initPlayer is unregistered in onDestroy.
 */
package fensavel.com.musique;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fensavel.com.musique.base.PlayerActivity;
import fensavel.com.musique.customViews.PlayPauseButton;
import fensavel.com.musique.fragments.ViewPagerFragment;
import fensavel.com.musique.models.MusicModel;
import fensavel.com.musique.services.AudioManagerService;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MainActivity extends PlayerActivity {
    /**
     * Maps view ids to views returned by findViewById. getCachedView creates it on first use and
     * it lives as long as the activity, so it relies on the content view set in onCreate never
     * being replaced.
     */
    private HashMap<Integer, View> viewCache;

    public static final Companion Companion = new Companion(null);


    /**
     * Links requestStoragePermission to onRequestPermissionsResult, which ignores results carrying
     * any other request code.
     */
    private final int permissionRequestCode = 101;

    /**
     * Created in initPlayer only while still null, so a repeated initPlayer keeps the existing
     * instance.
     */
    private MediaNotificationHelper viewModel;

    /**
     * Dispatches on the "type" extra. A missing extra is ignored, but any string that is not an
     * AudioAction constant name makes valueOf throw IllegalArgumentException.
     */
    private final BroadcastReceiver audioActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("type");
            if (action == null) {
                return;
            }
            AudioAction audioAction = AudioAction.valueOf(action);
            // PLAY_AUDIO redraws the whole card for the new track, PAUSE_AUDIO and RESUME_AUDIO
            // only flip the play/pause button, and the shuffle and repeat actions change nothing
            // on this screen.
            switch (audioAction) {
                case PLAY_AUDIO:
                    updateCard(MainActivity.this);
                    break;
                case PAUSE_AUDIO:
                    setPlayingState(MainActivity.this, false);
                    break;
                case RESUME_AUDIO:
                    setPlayingState(MainActivity.this, true);
                    break;
                case CHANGE_SHUFFLE_STATE:
                    break;
                case CHANGE_REPEAT_STATE:
                    break;
            }
        }
    };

    /**
     * Updates the state of the play/pause button
     * @param isPlaying whether the button shows the playing state
     */

    private final void updatePlayPauseButton(boolean isPlaying) {
        PlayPauseButton activity_play_pause_button = (PlayPauseButton) getCachedView(ResourceIds.Id.activity_play_pause_button);
        activity_play_pause_button.setPlaying(isPlaying);
    }


    /**
     * check for READ_EXTERNAL_STORAGE permission
     */

    private final void checkStoragePermission() {
        // When access is already granted, initPlayer runs at once. Otherwise the request is sent
        // and initPlayer waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.i("Activity", "Permission to record denied");
            requestStoragePermission();
        } else {
            initPlayer();
        }
    }

    /**
     * Requests for READ_EXTERNAL_STORAGE permission
     */

    private final void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    /**
     * Set components and application UI elements
     */

    private final void initPlayer() {
        // The root ViewPagerFragment goes on the back stack as "root", which onBackPressed counts
        // as the bottom entry. commitAllowingStateLoss avoids the IllegalStateException a plain
        // commit throws after state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_layout, new ViewPagerFragment(), "root");
        if (transaction != null) {
            FragmentTransaction backTrack = transaction.addToBackStack("root");
            if (backTrack != null) {
                backTrack.commitAllowingStateLoss();
            }
        }

        // Only broadcasts sent through LocalBroadcastManager with the action
        // "charlog-musique-audio" reach audioActionReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(audioActionReceiver, new ActionIntentFilter("charlog-musique-audio"));

        if (viewModel == null) {
            viewModel = new MediaNotificationHelper();
        }


        Intent audioServiceIntent = new Intent(this, AudioManagerService.class);
        audioServiceIntent.setAction("fensavel.com.musique.startforeground");

        // BIND_AUTO_CREATE creates the service if it is not already running. The connection object
        // comes from the inherited getServiceConnection().
        bindService(audioServiceIntent, getServiceConnection(), BIND_AUTO_CREATE);

        refreshCardViews();

        PlayPauseButton activity_play_pause_button = (PlayPauseButton) getCachedView(ResourceIds.Id.activity_play_pause_button);
        // Each button only forwards to the matching inherited method, and the click handlers
        // themselves change no views here.
        activity_play_pause_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                togglePlayPause();
            }
        });

        ImageButton activity_next_button = (ImageButton) getCachedView(ResourceIds.Id.activity_next_button);
        activity_next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                playNext();
            }
        });

        ImageButton activity_prev_button = (ImageButton) getCachedView(ResourceIds.Id.activity_prev_button);
        activity_prev_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                playPrevious();
            }
        });

    }

    private final void refreshCardViews() {
        // With no queue the card group is hidden. Otherwise the top back stack entry decides
        // whether it is shown.
        PlaybackQueue queue = getPlaybackQueue();
        int visibility = View.GONE;
        if (queue != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Group group;
            if (supportFragmentManager != null) {
                // The last entry is the top one. If it is named "musicPlayer", visibility stays
                // GONE; for any other name, such as "root", the card becomes VISIBLE.
                FragmentManager.BackStackEntry backEntry = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1);
                if ("musicPlayer".equals(backEntry != null ? backEntry.getName() : null)) {
                    group = (Group) getCachedView(ResourceIds.Id.card_view_group);
                } else {
                    group = (Group) getCachedView(ResourceIds.Id.card_view_group);
                    visibility = View.VISIBLE;
                }
            } else {
                group = (Group) getCachedView(ResourceIds.Id.card_view_group);
                visibility = View.VISIBLE;
            }
            group.setVisibility(visibility);

            if (queue != null) {
                TextView activity_audio_name = (TextView) getCachedView(ResourceIds.Id.activity_audio_name);
                MusicModel currentSong = queue.getCurrentSong();
                // With no current song the text is set to null, which TextView shows as empty.
                activity_audio_name.setText(currentSong != null ? currentSong.getTitle() : null);

                Picasso picasso = Picasso.get();
                MusicModel albumSong = queue.getCurrentSong();
                // Placeholder and error both use gradient_background, so loading art and failed
                // art look the same. fit().centerCrop() scales the image to the ImageView's
                // measured size.
                picasso.load(albumSong != null ? albumSong.getAlbumArt() : null).placeholder(R.drawable.gradient_background).error(R.drawable.gradient_background).fit().centerCrop().into((ImageView) getCachedView(ResourceIds.Id.activity_album_cover));

                PlayPauseButton playPauseButton = (PlayPauseButton) getCachedView(ResourceIds.Id.activity_play_pause_button);
                playPauseButton.setPlaying(queue.getRepeatEnabled());
            }
        } else {
            Group card_view_group = (Group) getCachedView(ResourceIds.Id.card_view_group);
            card_view_group.setVisibility(View.GONE);
        }

    }

    /**
     * Shows or hides the card directly, without the queue and back stack checks that
     * refreshCardViews makes.
     */
    public final void setCardVisible(boolean isVisible) {
        Group card_view_group = (Group) getCachedView(ResourceIds.Id.card_view_group);
        card_view_group.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    @Override
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        // A null result is stored as well, but because get() then returns null, the lookup repeats
        // on the next call.
        if (view == null) {
            View findViewById = findViewById(id);
            this.viewCache.put(id, findViewById);
            view = findViewById;
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The "root" entry added in initPlayer counts as one. With one or zero entries the
        // activity finishes instead of popping back to an empty container.
        if (supportFragmentManager.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The player UI is built only after the permission check, either here or later in
        // onRequestPermissionsResult.
        checkStoragePermission();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(audioActionReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty result array, which Android returns when the request is interrupted, counts
            // as a denial and closes the activity.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.i("Activity", "Permission has been denied by user");
                finish();
                return;
            }
            Log.i("Activity", "Permission has been granted by user");
            initPlayer();
        }
    }

    /**
     * An empty holder with a private constructor; the marker constructor only forwards to it.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * These static bridges let audioActionReceiver reach the private refreshCardViews and
     * updatePlayPauseButton on a given activity.
     */
    public static final void updateCard(MainActivity activity) {
        activity.refreshCardViews();
    }

    public static final void setPlayingState(MainActivity activity, boolean isPlaying) {
        activity.updatePlayPauseButton(isPlaying);
    }
}
