package fensavel.com.musique;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fensavel.com.musique.services.AudioManagerService;
import fensavel.com.musique.stubs.Host;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Launches the app on stubs/music as a phone would, and reads and taps what the screen shows. */
final class Screen {
    static AudioManagerService service;

    static MainActivity launch() {
        service = Host.setUp(new File("stubs/music"));
        // The queue lives in the service's companion and outlives earlier tests: back to its defaults.
        service.getPlaylistManager().setLoopMode(RepeatMode.LOOP_ALL);
        service.getPlaylistManager().setShuffle(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(activity);
        return activity;
    }

    /** The service's MediaPlayer, the audio device's end of the app. */
    static MediaPlayer player() throws Exception {
        Field field = AudioManagerService.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(service);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the window out at 1080x1920, so pagers make their pages and lists their rows. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) {
            idle();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        }
        idle();
    }

    /** The names shown by the rows of a list, in order. */
    static List<String> rows(Activity activity, int listId) {
        ViewGroup list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.song_name)).getText().toString());
        }
        return names;
    }

    /** Taps the row that shows name, then lets the screen settle. */
    static void tap(Activity activity, int listId, String name) {
        ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.song_name)).getText())) {
                row.performClick();
                layout(activity);
                return;
            }
        }
        throw new AssertionError(name + " is not on the screen");
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        layout(activity);
    }
}
