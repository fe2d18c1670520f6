/*
 * Keeps the player's queue state and picks neighbouring songs from it. next and previous find the
 * current song in the playlist by musicId and return the song after or before it, wrapping around
 * the ends, or a random element when shuffle is on. Neither method changes currentSong, so a
 * caller must set it to the returned song before stepping again. Their result depends only on
 * playlist, shuffle and currentSong. Both return null for an empty list or, without shuffle, when
 * there is no current song.
 */
package fensavel.com.musique;

import fensavel.com.musique.models.MusicModel;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaybackQueue {
    private RepeatMode loopMode = RepeatMode.LOOP_ALL;
    private boolean repeatEnabled;
    private boolean shuffle;

    @Nullable
    private MusicModel currentSong = null;

    @NotNull
    private ArrayList<MusicModel> playlist = new ArrayList<>();

    public final RepeatMode getLoopMode() {
        return this.loopMode;
    }

    public final void setLoopMode(@NotNull RepeatMode loopMode) {
        Intrinsics.checkParameterIsNotNull(loopMode, "<set-?>");
        this.loopMode = loopMode;
    }

    public final boolean getRepeatEnabled() {
        return this.repeatEnabled;
    }

    public final void setRepeatEnabled(boolean repeatEnabled) {
        this.repeatEnabled = repeatEnabled;
    }

    public final boolean getShuffle() {
        return this.shuffle;
    }

    public final void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    @Nullable
    public final MusicModel getCurrentSong() {
        return this.currentSong;
    }

    public final void setCurrentSong(@Nullable MusicModel currentSong) {
        this.currentSong = currentSong;
    }

    @NotNull
    public final ArrayList<MusicModel> getPlaylist() {
        // Returns the live list rather than a copy, so changes made through it are seen by next
        // and previous.
        return this.playlist;
    }

    public final void setPlaylist(@NotNull ArrayList<MusicModel> playlist) {
        Intrinsics.checkParameterIsNotNull(playlist, "<set-?>");
        // Only the reference is replaced; currentSong is not checked against the new list, so a
        // song absent from it makes next fall back to the first element.
        this.playlist = playlist;
    }

    // Song after the current one, wrapping to the first; a random one when shuffling
    @Nullable
    public final MusicModel next() {
        int index = 0;
        // An empty list gives null before shuffle is considered.
        if (this.playlist.size() == 0) {
            return null;
        } else if (this.shuffle) {
            return AudioUtilsKt.randomElement(this.playlist);
        } else {
            // Without a current song there is no position to step from.
            if (this.currentSong != null) {
                Iterator<MusicModel> iterator = this.playlist.iterator();

                while (true) {
                    if (iterator.hasNext()) {
                        // Songs match by musicId and the first match wins, so with duplicate ids
                        // the later copies are never found; areEqual treats two null ids as equal.
                        if (!Intrinsics.areEqual(iterator.next().getMusicId(), this.currentSong != null ? this.currentSong.getMusicId() : null)) {
                            ++index;
                            continue;
                        }
                    } else {
                        // The current song is not in the list, and index -1 makes the next line
                        // return element 0.
                        index = -1;
                    }
                    // Example: with size 3, a match at 2 gives 3 > 3, which is false, so it wraps
                    // to element 0, while a match at 0 gives element 1.
                    return this.playlist.size() > index + 1 ? this.playlist.get(index + 1) : this.playlist.get(0);
                }
            } else {
                return null;
            }
        }
    }

    // Song before the current one, wrapping to the last; a random one when shuffling
    @Nullable
    public final MusicModel previous() {
        int index;
        if (this.playlist.size() == 0) {
            return null;
        } else if (this.shuffle) {
            return AudioUtilsKt.randomElement(this.playlist);
        } else if (this.currentSong != null) {
            index = 0;
            Iterator<MusicModel> iterator = this.playlist.iterator();

            while (true) {
                if (iterator.hasNext()) {
                    if (Intrinsics.areEqual(iterator.next().getMusicId(), this.currentSong != null ? this.currentSong.getMusicId() : null)) {
                        break;
                    }

                    ++index;
                    continue;
                }

                // Not found is marked -1 so the check below also falls to the last song.
                index = -1;
                break;
            }

            MusicModel song;
            // Example: with size 3, a match at 0 wraps to element 2, while a match at 2 gives
            // element 1.
            if (index <= 0) {
                song = CollectionsKt.last(this.playlist);
            } else {
                song = this.playlist.get(index - 1);
                Intrinsics.checkExpressionValueIsNotNull(song, "currentPlaylist[index - 1]");
            }
            return song;
        } else {
            return null;
        }
    }
}
