/*
 * Robolectric test of what happens when a track ends under each repeat mode. Host.setUp registered
 * each file's length with ShadowMediaPlayer, so advancing the main looper's clock plays a file to
 * its end. Starting on Cello with LOOP_ALL the next track starts, after one repeat click the same
 * track restarts, and after a second click playback stops on it.
 */
package fensavel.com.musique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.util.StateSet;


import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TrackEndTest {
    @Test
    public void theEndOfATrackFollowsTheRepeatMode() throws Exception {
        MainActivity activity = Screen.launch();
        Screen.tap(activity, R.id.all_music_recycler_view, "Cello");
        MediaPlayer player = Screen.player();

        // The test takes 2500 ms to pass Cello's end, after which playback moves on to Dawn
        // Chorus, next in title order.
        playToTheEnd(2500);
        assertPlaying(player, "Ada Tones/First Light/Dawn Chorus.wav");

        Screen.click(activity, R.id.repeat_button);
        playToTheEnd(1500);
        // With LOOP_ONE the same file is set again and is playing.
        assertPlaying(player, "Ada Tones/First Light/Dawn Chorus.wav");

        Screen.click(activity, R.id.repeat_button);
        // With LOOP_NONE the player keeps Dawn Chorus as its source but stops, and the play/pause
        // button loses its playing state.
        playToTheEnd(1500);
        assertEquals(song("Ada Tones/First Light/Dawn Chorus.wav"), shadowOf(player).getDataSource());
        assertFalse(player.isPlaying());
        assertFalse(StateSet.stateSetMatches(new int[]{R.attr.playing},
                activity.findViewById(R.id.music_player_play_pause_button).getDrawableState()));
    }

    private static DataSource song(String file) {
        return DataSource.toDataSource(new File("stubs/music", file).getAbsolutePath());
    }

    private static void playToTheEnd(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertPlaying(MediaPlayer player, String file) {
        assertEquals(song(file), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }
}
