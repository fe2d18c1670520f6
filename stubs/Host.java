/*
 * The phone's part under Robolectric, done before MainActivity is built (by MusiqueStart and by
 * tests): Android would start Picasso's provider and the media store, route the audio device,
 * grant or deny READ_EXTERNAL_STORAGE and bind AudioManagerService. Robolectric does none of this
 * by itself (GUIDE.md section 4).
 */
package fensavel.com.musique.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.squareup.picasso.PicassoProvider;

import fensavel.com.musique.services.AudioManagerService;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class Host {
    private Host() {
    }

    /** Sets up the host on musicDir with READ_EXTERNAL_STORAGE granted. */
    public static AudioManagerService setUp(File musicDir) {
        return setUp(musicDir, true);
    }

    /**
     * Sets up the host on musicDir (laid out Artist/Album/Title.wav) and returns the service that
     * bindService will reach. With grantStorage false, READ_EXTERNAL_STORAGE is denied.
     */
    public static AudioManagerService setUp(File musicDir, boolean grantStorage) {
        File dir = musicDir.getAbsoluteFile();
        if (!dir.isDirectory()) {
            throw new IllegalArgumentException("no music folder at " + dir);
        }
        System.setProperty(MediaStoreStub.MUSIC_DIR_PROPERTY, dir.getPath());

        Robolectric.setupContentProvider(PicassoProvider.class, "fensavel.com.musique.com.squareup.picasso");
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");

        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        if (grantStorage) {
            shadowApp.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            shadowApp.denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // The audio device: MediaPlayer plays a path only once it knows its length.
        for (File song : MediaStoreStub.audioFiles(dir)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo((int) MediaStoreStub.durationMs(song), 0));
        }

        AudioManagerService service = Robolectric.buildService(AudioManagerService.class).create().get();
        shadowApp.setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioManagerService.class),
                service.onBind(new Intent(app, AudioManagerService.class)));
        return service;
    }
}
