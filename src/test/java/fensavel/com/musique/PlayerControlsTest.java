/*
 * Robolectric tests of the player screen opened by tapping a song. Play/pause toggles both the
 * MediaPlayer and the button's playing drawable state, and previous and next move through the
 * queue and wrap. The shuffle and repeat buttons change their own state and the queue's together.
 * The seek bar seeks the player and is refreshed from the player's position once a second until
 * the screen closes.
 */
package fensavel.com.musique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fensavel.com.musique.customViews.RepeatButton;
import fensavel.com.musique.customViews.ShuffleOnOffButton;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    @Test
    public void playPauseTogglesAndNextPreviousWrap() throws Exception {
        MainActivity activity = Screen.launch();
        Screen.tap(activity, R.id.all_music_recycler_view, "Anthem");
        MediaPlayer player = Screen.player();

        // The tap already started playback, so this first click pauses.
        Screen.click(activity, R.id.music_player_play_pause_button);
        assertFalse(player.isPlaying());
        assertFalse(showsPlaying(activity));
        Screen.click(activity, R.id.music_player_play_pause_button);
        assertTrue(player.isPlaying());
        assertTrue(showsPlaying(activity));

        // Anthem is first in title order, so previous wraps to the last title, Morning, and next
        // from there wraps back to Anthem before moving on to Cello.
        Screen.click(activity, R.id.music_player_prev_button);
        assertPlaying(activity, "Morning");
        Screen.click(activity, R.id.music_player_next_button);
        assertPlaying(activity, "Anthem");
        Screen.click(activity, R.id.music_player_next_button);
        assertPlaying(activity, "Cello");
    }

    @Test
    public void shuffleTogglesAndRepeatCycles() {
        MainActivity activity = Screen.launch();
        Screen.tap(activity, R.id.all_music_recycler_view, "Anthem");
        PlaybackQueue queue = Screen.service.getPlaylistManager();
        ShuffleOnOffButton shuffle = activity.findViewById(R.id.shuffle_button);
        // Screen.launch resets shuffle to off, so this click turns it on; the button and the queue
        // must agree after each click.
        Screen.click(activity, R.id.shuffle_button);
        assertTrue(shuffle.isShuffleOn() && queue.getShuffle());
        Screen.click(activity, R.id.shuffle_button);
        assertFalse(shuffle.isShuffleOn() || queue.getShuffle());

        RepeatButton repeat = activity.findViewById(R.id.repeat_button);
        // LOOP_ALL is the starting mode set by Screen.launch; each click then steps from ALL to
        // ONE to NONE and back to ALL.
        assertRepeat(repeat, queue, RepeatMode.LOOP_ALL, R.drawable.ic_repeat_all_black_24dp);
        Screen.click(activity, R.id.repeat_button);
        assertRepeat(repeat, queue, RepeatMode.LOOP_ONE, R.drawable.ic_repeat_one_black_24dp);
        Screen.click(activity, R.id.repeat_button);
        assertRepeat(repeat, queue, RepeatMode.LOOP_NONE, R.drawable.ic_repeat_none_black_24dp);
        Screen.click(activity, R.id.repeat_button);
        assertRepeat(repeat, queue, RepeatMode.LOOP_ALL, R.drawable.ic_repeat_all_black_24dp);
    }

    @Test
    public void draggingTheBarSeeksAndTheBarFollowsThePosition() throws Exception {
        MainActivity activity = Screen.launch();
        Screen.tap(activity, R.id.all_music_recycler_view, "Lullaby");
        Screen.click(activity, R.id.music_player_play_pause_button); // paused: the position stays put
        SeekBar bar = activity.findViewById(R.id.music_seek_bar);
        // Calls the listener directly with progress 1 and fromUser true, as a drag would; this
        // does not change the bar's own progress.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1, true);
        Screen.idle();
        // Progress counts seconds, so 1 becomes a seek to 1000 ms, while the bar still shows 0
        // until the periodic update runs.
        assertEquals(1000, Screen.player().getCurrentPosition());
        assertEquals(0, bar.getProgress());

        // One second of main-looper time runs the periodic update, which copies the 1000 ms
        // position into the bar as 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, bar.getProgress());

        // Closed, the player screen stops its once-a-second loop: its bar keeps its last value.
        activity.onBackPressed();
        Screen.layout(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, bar.getProgress());
    }

    private static boolean showsPlaying(Activity activity) {
        // playing is an app attribute in the button's drawable state; checking it tests what the
        // icon selector would see.
        int[] state = activity.findViewById(R.id.music_player_play_pause_button).getDrawableState();
        return Arrays.stream(state).anyMatch(s -> s == R.attr.playing);
    }

    private static void assertPlaying(Activity activity, String title) {
        assertEquals(title, Screen.service.getPlaylistManager().getCurrentSong().getTitle());
        assertEquals(title, ((TextView) activity.findViewById(R.id.music_file_name)).getText().toString());
    }

    private static void assertRepeat(RepeatButton button, PlaybackQueue queue, RepeatMode mode, int icon) {
        assertEquals(mode, button.getLoopingMode());
        // repeat_state is present in the drawable state for LOOP_ALL and LOOP_ONE and absent for
        // LOOP_NONE.
        assertEquals(mode != RepeatMode.LOOP_NONE, Arrays.stream(button.getDrawableState()).anyMatch(s -> s == R.attr.repeat_state));
        assertEquals(mode, queue.getLoopMode());
        // The icon is checked by the drawable resource it was created from.
        assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
