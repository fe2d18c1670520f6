/*
 * Robolectric test that an empty music folder gives MainActivity an empty All Songs list and empty
 * results from MusicLibrary's song, album and artist queries.
 */
package fensavel.com.musique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fensavel.com.musique.library.MusicLibrary;
import fensavel.com.musique.stubs.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {
    @Rule
    public TemporaryFolder emptyDir = new TemporaryFolder();

    @Test
    public void anEmptyMediaStoreGivesEmptyLists() {
        // Host.setUp only requires a directory, so the empty temporary folder is accepted and the
        // media store table gets no rows.
        Host.setUp(emptyDir.getRoot());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.layout(activity);
        assertEquals(0, Screen.rows(activity, R.id.all_music_recycler_view).size());
        assertTrue(MusicLibrary.companion.querySongs(activity).isEmpty());
        assertTrue(MusicLibrary.companion.queryAlbums(activity).isEmpty());
        assertTrue(MusicLibrary.companion.queryArtists(activity).isEmpty());
    }
}
