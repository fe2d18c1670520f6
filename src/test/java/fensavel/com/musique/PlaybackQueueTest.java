/*
 * Plain JUnit tests of PlaybackQueue's next and previous over three songs. They step through the
 * list and wrap at both ends, and a current song missing from the list leads to the first or last
 * song. With shuffle on they give a member of the list, and they give null for an empty list or no
 * current song.
 */
package fensavel.com.musique;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fensavel.com.musique.models.MusicModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PlaybackQueueTest {
    private final MusicModel a = song("1", "Anthem");
    private final MusicModel b = song("2", "Cello");
    private final MusicModel c = song("3", "Dawn Chorus");
    private final PlaybackQueue queue = new PlaybackQueue();

    @Test
    public void nextAndPreviousWalkTheListAndWrap() {
        queue.setPlaylist(new ArrayList<>(Arrays.asList(a, b, c)));
        queue.setCurrentSong(b);
        // The test expects next to leave the current song at b, since the previous call that
        // follows is taken from b and gives a.
        assertSame(c, queue.next());
        assertSame(a, queue.previous());
        queue.setCurrentSong(c);
        assertSame(a, queue.next());
        queue.setCurrentSong(a);
        assertSame(c, queue.previous());
    }

    @Test
    public void aSongNotInTheListLeadsToTheFirstOrTheLast() {
        queue.setPlaylist(new ArrayList<>(Arrays.asList(a, b, c)));
        queue.setCurrentSong(song("9", "Lullaby"));
        assertSame(a, queue.next());
        assertSame(c, queue.previous());
    }

    @Test
    public void shuffleGivesASongOfTheList() {
        queue.setPlaylist(new ArrayList<>(Arrays.asList(a, b, c)));
        queue.setCurrentSong(a);
        queue.setShuffle(true);
        assertTrue(queue.getPlaylist().contains(queue.next()));
        assertTrue(queue.getPlaylist().contains(queue.previous()));
    }

    @Test
    public void anEmptyListOrNoCurrentSongGivesNothing() {
        // JUnit makes a fresh instance for each test and setPlaylist has not been called yet, so
        // the list is empty even though a current song is set.
        queue.setCurrentSong(a);
        assertNull(queue.next());
        assertNull(queue.previous());
        queue.setPlaylist(new ArrayList<>(Arrays.asList(a, b, c)));
        queue.setCurrentSong(null);
        assertNull(queue.next());
        assertNull(queue.previous());
    }

    /**
     * Songs differ only in id and title, and the tests compare them by identity with assertSame.
     */
    private static MusicModel song(String id, String title) {
        return new MusicModel("/music/" + title + ".wav", id, "Ada Tones", 1, title, title + ".wav",
                "1000", "First Light", 1, null);
    }
}
