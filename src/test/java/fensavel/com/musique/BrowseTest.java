/*
 * Robolectric tests of browsing the library tabs through Screen on the stubs/music folder. Each
 * test launches MainActivity, reads row titles from a list, taps a row to open its song list and
 * presses back. Screen.layout runs after every step so the pager and lists have built their rows
 * before they are read.
 */
package fensavel.com.musique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Test
    public void allSongsListsEveryTrackInTitleOrderWithItsCover() {
        MainActivity activity = Screen.launch();
        // The expected titles are alphabetical, so list equality here also checks the order,
        // unlike the set comparison used for albums and artists.
        assertEquals(Arrays.asList("Anthem", "Cello", "Dawn Chorus", "Lullaby", "Morning"),
                Screen.rows(activity, R.id.all_music_recycler_view));
        ViewGroup list = activity.findViewById(R.id.all_music_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows the RecyclerView has created are children, which is why Screen.launch lays
            // the window out before this loop.
            assertTrue(list.getChildAt(i).findViewById(R.id.cover_image) instanceof ImageView);
        }
    }

    @Test
    public void albumsListTheirSongsAndBackReturns() {
        MainActivity activity = openTab(1);
        List<String> albums = Arrays.asList("First Light", "Night Songs", "Low Notes");
        // Album order is not pinned by this test, so assertRows compares the count and the set of
        // names.
        assertRows(albums, Screen.rows(activity, R.id.albums_recycler_view));
        Screen.tap(activity, R.id.albums_recycler_view, "First Light");
        assertEquals(Arrays.asList("Dawn Chorus", "Morning"),
                Screen.rows(activity, R.id.albums_songs_recycler_view));
        back(activity);
        assertRows(albums, Screen.rows(activity, R.id.albums_recycler_view));
    }

    @Test
    public void artistsListTheirSongsAndBackReturns() {
        MainActivity activity = openTab(2);
        List<String> artists = Arrays.asList("Ada Tones", "Bram Hum");
        assertRows(artists, Screen.rows(activity, R.id.artists_recycler_view));
        Screen.tap(activity, R.id.artists_recycler_view, "Bram Hum");
        assertEquals(Arrays.asList("Anthem", "Cello"),
                Screen.rows(activity, R.id.artist_songs_recycler_view));
        back(activity);
        assertRows(artists, Screen.rows(activity, R.id.artists_recycler_view));
    }

    @Test
    public void backOnTheRootScreenFinishes() {
        MainActivity activity = Screen.launch();
        // On the root screen there is no list to return to, so back must finish the activity.
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * Tab indexes are 0 All Songs, 1 Albums and 2 Artists, as LaunchTest checks. The layout after
     * selecting lets the pager build that page's list.
     */
    private static MainActivity openTab(int index) {
        MainActivity activity = Screen.launch();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
        Screen.layout(activity);
        return activity;
    }

    /**
     * Lays out after onBackPressed so that the screen reached by back has its rows before it is
     * read.
     */
    private static void back(MainActivity activity) {
        activity.onBackPressed();
        Screen.layout(activity);
    }

    /** The same names, each once, in any order. */
    private static void assertRows(List<String> expected, List<String> rows) {
        // The size check catches duplicates that sets would hide: expected [A, B] against rows [A,
        // A, B] gives equal sets but sizes 2 and 3.
        assertEquals(expected.size(), rows.size());
        assertEquals(new HashSet<>(expected), new HashSet<>(rows));
    }
}
