/*
 * Robolectric test of tapping a song in All Songs. The service's queue must take the whole
 * title-ordered list with the tapped song current, and the MediaPlayer must play that song's file.
 * A local broadcast of type PLAY_AUDIO must be sent and notification 99 posted, and the player
 * screen must show the title, length and seek bar range.
 */
package fensavel.com.musique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import fensavel.com.musique.models.MusicModel;

@RunWith(RobolectricTestRunner.class)
public class PlayFromListTest {
    @Test
    public void tappingASongPlaysItWithItsListAndOpensThePlayer() throws Exception {
        MainActivity activity = Screen.launch();
        List<String> types = new ArrayList<>();
        // Registered before the tap so that broadcasts sent during it are collected; types keeps
        // the "type" extra of each one on the action charlog-musique-audio.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                types.add(intent.getStringExtra("type"));
            }
        }, new IntentFilter("charlog-musique-audio"));

        Screen.tap(activity, R.id.all_music_recycler_view, "Lullaby");

        PlaybackQueue queue = Screen.service.getPlaylistManager();
        List<String> titles = new ArrayList<>();
        for (MusicModel song : queue.getPlaylist()) {
            titles.add(song.getTitle());
        }
        assertEquals(List.of("Anthem", "Cello", "Dawn Chorus", "Lullaby", "Morning"), titles);
        assertEquals("Lullaby", queue.getCurrentSong().getTitle());
        MediaPlayer player = Screen.player();
        // Compared through DataSource.toDataSource of the absolute path, the same form Host.setUp
        // used when it registered each file's media info.
        assertEquals(DataSource.toDataSource(new File("stubs/music/Ada Tones/Night Songs/Lullaby.wav")
                .getAbsolutePath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(types.contains("PLAY_AUDIO"));
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(notifications).getNotification(99));

        assertEquals("Lullaby", ((TextView) activity.findViewById(R.id.music_file_name)).getText().toString());
        // The total time reads 00:03, and the seek bar's max of 3 is the same length counted in
        // whole seconds.
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.audio_total_time)).getText().toString());
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.music_seek_bar)).getMax());
    }
}
