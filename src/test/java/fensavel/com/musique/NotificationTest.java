/*
 * Robolectric test of the playback notification with id 99. After a song is tapped, the test
 * inflates the expanded RemoteViews, reads the track, artist, album and play icon, and presses its
 * buttons. Robolectric does not deliver a button's intent by itself, so press takes the service
 * intent recorded for the click and passes it to onStartCommand, then idles the looper. The
 * collapse button must remove the notification and stop the service.
 */
package fensavel.com.musique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheSongAndItsButtonsReachTheService() throws Exception {
        MainActivity activity = Screen.launch();
        Screen.tap(activity, R.id.all_music_recycler_view, "Cello");
        View view = shown();
        assertEquals("Cello", text(view, R.id.status_bar_track_name));
        assertEquals("Bram Hum", text(view, R.id.status_bar_artist_name));
        assertEquals("Low Notes", text(view, R.id.status_bar_album_name));
        // The play button shows the pause icon while playing and, as checked further down, the
        // play icon once paused.
        assertEquals(R.drawable.ic_pause_black_24dp, playIcon(view));

        press(view, R.id.status_bar_next);
        // shown() is called again after each press because an inflated view is a snapshot of the
        // notification as it was when applied.
        assertEquals("Dawn Chorus", text(shown(), R.id.status_bar_track_name));
        press(shown(), R.id.status_bar_prev);
        assertEquals("Cello", Screen.service.getPlaylistManager().getCurrentSong().getTitle());

        press(shown(), R.id.status_bar_play);
        assertFalse(Screen.player().isPlaying());
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, playIcon(shown()));

        press(shown(), R.id.status_bar_collapse);
        // getNotification returns null once id 99 is gone, and isStoppedBySelf confirms the
        // service called stopSelf.
        assertNull(shadowOf(manager()).getNotification(99));
        assertTrue(shadowOf(Screen.service).isStoppedBySelf());
    }

    private NotificationManager manager() {
        return app.getSystemService(NotificationManager.class);
    }

    /** The expanded notification 99 as the status bar draws it. */
    private View shown() {
        return shadowOf(manager()).getNotification(99).bigContentView.apply(app, new FrameLayout(app));
    }

    /** Taps a button of the notification and hands its intent to the service, as Android does. */
    private void press(View view, int id) {
        shadowOf(app).clearStartedServices(); // bindService's intent is listed there too
        view.findViewById(id).performClick();
        // Because the recorded services were cleared just before the click, the next started
        // service is the intent from that click.
        Intent intent = shadowOf(app).getNextStartedService();
        // Passes flags 0 and start id 1; the idle afterwards runs whatever the command posted to
        // the main looper.
        Screen.service.onStartCommand(intent, 0, 1);
        Screen.idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int playIcon(View view) {
        // getCreatedFromResId gives the drawable resource the ImageView was set from, so icons are
        // compared by resource id.
        return shadowOf(((ImageView) view.findViewById(R.id.status_bar_play)).getDrawable()).getCreatedFromResId();
    }
}
