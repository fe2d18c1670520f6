/*
 * Builds and caches a static list of music tracks read from the device media store, and derives
 * per-artist, per-album and filtered views from it. Each query method on the nested companion
 * returns null for a null activity. Otherwise it reloads the full list through loadSongs and then
 * reads the shared static songs field. Because loadSongs installs a fresh list before filling it,
 * a list handed out by an earlier querySongs call keeps its old contents instead of being
 * refilled.
 */
package fensavel.com.musique.library;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import fensavel.com.musique.models.AlbumModel;
import fensavel.com.musique.models.ArtistModel;
import fensavel.com.musique.models.MusicModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin._Assertions;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MusicLibrary {
    public static final Companion companion = new Companion(null);
    /**
     * Shared cache that is replaced, not cleared, on each load, so it holds only the tracks from
     * the most recent query.
     */
    private static ArrayList<MusicModel> songs = new ArrayList<>();
    private static Uri albumArtUri;

    static {
        // Base album-art URI. loadSongs appends each track's album id to it, so album id 7 yields
        // this URI with /7 added.
        Uri uri = Uri.parse("content://media/external/audio/albumart");
        if (uri == null) {
            Intrinsics.throwNpe();
        }
        albumArtUri = uri;
    }

    public static final ArrayList getSongs() {
        return songs;
    }

    public static final void setSongs(ArrayList<MusicModel> arrayList) {
        songs = arrayList;
    }

    public static final Uri getAlbumArtUri() {
        return albumArtUri;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Replaces the cached song list with every music track found in the media store.
        private final void loadSongs(FragmentActivity activity) {
            // Selects only rows whose is_music flag is non-zero, sorted by title ascending. The
            // null projection returns all columns, and the reads below pick them by name.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music!= 0", null, "title ASC");
            // The cache is reset before the cursor is checked, so an empty query leaves an empty
            // cache.
            setSongs(new ArrayList<MusicModel>());
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex("_data"));
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                    String duration = cursor.getString(cursor.getColumnIndex("duration"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                    long artistId = cursor.getLong(cursor.getColumnIndex("artist_id"));
                    // Every string column must be non-null. A track missing any of them throws
                    // here and stops the load part-way, with earlier tracks already added.
                    Intrinsics.checkExpressionValueIsNotNull(data, "data");
                    Intrinsics.checkExpressionValueIsNotNull(id, "id");
                    Intrinsics.checkExpressionValueIsNotNull(artist, "artist");
                    Intrinsics.checkExpressionValueIsNotNull(title, "title");
                    Intrinsics.checkExpressionValueIsNotNull(displayName, "displayName");
                    Intrinsics.checkExpressionValueIsNotNull(duration, "duration");
                    Intrinsics.checkExpressionValueIsNotNull(album, "album");
                    MusicModel musicModel = new MusicModel(data, id, artist, artistId, title, displayName, duration, album, albumId, ContentUris.withAppendedId(getAlbumArtUri(), albumId));
                    getSongs().add(musicModel);
                }
            }
            // A null cursor throws here, after the cache was reset. It raises an AssertionError
            // when assertions are enabled and a null-pointer exception otherwise, so callers get
            // an exception rather than an empty result.
            boolean hasCursor = cursor != null;
            if (_Assertions.ENABLED && !hasCursor) {
                throw new AssertionError("Assertion failed");
            }
            if (cursor == null) {
                Intrinsics.throwNpe();
            }
            cursor.close();
        }

        public final ArrayList<MusicModel> getSongs() {
            return MusicLibrary.getSongs();
        }

        public final ArrayList<MusicModel> querySongs(FragmentActivity activity) {
            if (activity == null) {
                return null;
            }
            loadSongs(activity);
            return getSongs();
        }

        public final ArrayList<MusicModel> querySongsByArtist(FragmentActivity activity, long artistId) {
            if (activity == null) {
                return null;
            }
            loadSongs(activity);
            Iterable<MusicModel> songs = getSongs();
            Collection arrayList = new ArrayList();
            // Keeps the songs whose artist id equals the argument, in the cache's title order. An
            // unknown id gives an empty list, not null.
            for (MusicModel musicModel : songs) {
                if (musicModel.getArtistId() == artistId) {
                    arrayList.add(musicModel);
                }
            }
            return new ArrayList((List) arrayList);
        }

        public final void setSongs(ArrayList<MusicModel> arrayList) {
            // A null argument throws, so this path never sets the cache to null.
            Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
            MusicLibrary.setSongs(arrayList);
        }

        public final Uri getAlbumArtUri() {
            return MusicLibrary.getAlbumArtUri();
        }

        /**
         * One artist per artist id, with the album art of its first song. The result
         * order is unspecified.
         */
        public final ArrayList<ArtistModel> queryArtists(FragmentActivity activity) {
            if (activity == null) {
                return null;
            }
            loadSongs(activity);
            HashMap<Long, ArtistModel> artists = new HashMap<>();
            ArrayList<MusicModel> songs = getSongs();
            for (MusicModel musicModel : songs) {
                // putIfAbsent keeps the first song seen per artist id. Since the cache is in title
                // order, artist 3 with songs titled A and B gets the art of A.
                artists.putIfAbsent(musicModel.getArtistId(), new ArtistModel(musicModel.getArtist(), musicModel.getArtistId(), musicModel.getAlbumArt()));
            }
            return new ArrayList(artists.values());
        }

        public final ArrayList<MusicModel> querySongsByAlbum(FragmentActivity activity, long albumId) {
            if (activity == null) {
                return null;
            }
            loadSongs(activity);
            Iterable<MusicModel> songs = getSongs();
            Collection arrayList = new ArrayList();
            for (MusicModel musicModel : songs) {
                // Same filtering as by artist, keyed on album id. The result is a new list,
                // separate from the cache.
                if (musicModel.getAlbumId() == albumId) {
                    arrayList.add(musicModel);
                }
            }
            return new ArrayList((List) arrayList);
        }

        public final ArrayList<AlbumModel> queryAlbums(FragmentActivity activity) {
            if (activity == null) {
                return null;
            }
            loadSongs(activity);
            HashSet<AlbumModel> hashSet = new HashSet<>();
            Iterable<MusicModel> songs = getSongs();
            for (MusicModel musicModel : songs) {
                // Duplicates collapse only as far as AlbumModel equality allows. The result order
                // follows the hash set, not the title order.
                hashSet.add(new AlbumModel(musicModel.getAlbum(), musicModel.getAlbumId(), musicModel.getAlbumArt()));
            }
            return new ArrayList(hashSet);
        }
    }
}
