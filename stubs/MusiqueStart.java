/*
 * The start: launches MainActivity under Robolectric as a phone would (Host.setUp: storage granted,
 * Picasso's provider and the stand-in media store on the music folder, the audio files registered,
 * AudioManagerService bound) and prints what the screen shows: the tab titles and the All Songs
 * rows. Left out of the default test run; run it with
 *   mvn test -Dtest=MusiqueStart [-Dmusic.dir=/path/to/Artist/Album/Title.wav/folder]
 */
package fensavel.com.musique.stubs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import fensavel.com.musique.MainActivity;
import fensavel.com.musique.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusiqueStart {
    @Test
    public void start() {
        Host.setUp(MediaStoreStub.musicDir(), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Lay the window out as a 1080x1920 screen would, so the ViewPager makes its pages and
        // the lists make their rows.
        View decor = activity.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
        }

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertNotNull("no tab_layout on the screen", tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }

        RecyclerView songs = activity.findViewById(R.id.all_music_recycler_view);
        assertNotNull("no all_music_recycler_view on the screen", songs);
        RecyclerView.Adapter<?> adapter = songs.getAdapter();
        assertNotNull("the All Songs list has no adapter", adapter);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = songs.findViewHolderForAdapterPosition(i);
            if (row == null) {
                // Not laid out on the screen (off screen, or no layout pass): bind it as the
                // list would.
                row = bindRow(adapter, songs, i);
            }
            TextView name = row.itemView.findViewById(R.id.song_name);
            System.out.println("Song: " + name.getText());
        }
    }

    private static <VH extends RecyclerView.ViewHolder> VH bindRow(RecyclerView.Adapter<VH> adapter,
            RecyclerView list, int position) {
        VH row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row;
    }
}
