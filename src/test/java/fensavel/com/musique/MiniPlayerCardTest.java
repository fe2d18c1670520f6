/*
 * Robolectric test of the mini-player card on the main screen. The card is GONE while the player
 * screen is open after a tap and VISIBLE with the song's title after back. Its play/pause, next
 * and previous buttons then drive the service's MediaPlayer and PlaybackQueue.
 */
package fensavel.com.musique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniPlayerCardTest {
    /**
     * Every view of the card, with the container first; the loops check all of them for each
     * visibility.
     */
    private static final int[] CARD = {R.id.card_view_group, R.id.activity_album_cover, R.id.activity_audio_name,
            R.id.activity_prev_button, R.id.activity_play_pause_button, R.id.activity_next_button};

    @Test
    public void hiddenOnThePlayerShownAfterBackWithWorkingButtons() throws Exception {
        MainActivity activity = Screen.launch();
        Screen.tap(activity, R.id.all_music_recycler_view, "Cello");
        for (int id : CARD) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }

        activity.onBackPressed();
        Screen.layout(activity);
        for (int id : CARD) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        TextView title = activity.findViewById(R.id.activity_audio_name);
        assertEquals("Cello", title.getText().toString());

        MediaPlayer player = Screen.player();
        // Tapping the song already started playback, so the first click pauses and the second
        // resumes.
        Screen.click(activity, R.id.activity_play_pause_button);
        assertFalse(player.isPlaying());
        Screen.click(activity, R.id.activity_play_pause_button);
        assertTrue(player.isPlaying());

        Screen.click(activity, R.id.activity_next_button);
        // Cello is followed by Dawn Chorus in title order, and the card title must follow the
        // queue's current song.
        assertEquals("Dawn Chorus", Screen.service.getPlaylistManager().getCurrentSong().getTitle());
        assertEquals("Dawn Chorus", title.getText().toString());
        Screen.click(activity, R.id.activity_prev_button);
        assertEquals("Cello", Screen.service.getPlaylistManager().getCurrentSong().getTitle());
        assertEquals("Cello", title.getText().toString());
    }
}
