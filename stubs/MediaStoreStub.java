/*
 * Stand-in for the phone's media store: the `media` content provider (android.provider.MediaStore)
 * that Android fills by scanning the device's audio files. Under Robolectric there is no scanner,
 * so this provider serves the audio files of a music folder laid out Artist/Album/Title.wav
 * (System property "music.dir", default "stubs/music"). onCreate reads the folder into an
 * in-memory SQLite table with the media store's audio columns; query runs the caller's
 * projection, selection and sort order on that table. Host.setUp installs it for authority "media".
 */
package fensavel.com.musique.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreStub extends ContentProvider {
    public static final String MUSIC_DIR_PROPERTY = "music.dir";
    public static final String DEFAULT_MUSIC_DIR = "stubs/music";

    private static final String TABLE = "audio";
    private static final int AUDIO = 1;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // content://media/<volume>/audio/media, as MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // the other media store tables (albums, artists, album art...) are not served.
        MATCHER.addURI("media", "*/audio/media", AUDIO);
    }

    // Robolectric never shuts a provider down, so the stand-in made for an earlier test closes
    // its table when the next one is created (else SQLite's CloseGuard reports a leak).
    private static SQLiteDatabase lastDb;

    private SQLiteDatabase db;

    /** The music folder named by the "music.dir" property (default stubs/music). */
    public static File musicDir() {
        return new File(System.getProperty(MUSIC_DIR_PROPERTY, DEFAULT_MUSIC_DIR)).getAbsoluteFile();
    }

    @Override
    public boolean onCreate() {
        if (lastDb != null && lastDb.isOpen()) {
            lastDb.close();
        }
        db = SQLiteDatabase.create(null);
        lastDb = db;
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, _data TEXT, artist TEXT,"
                + " title TEXT, _display_name TEXT, duration INTEGER, album TEXT, album_id INTEGER,"
                + " artist_id INTEGER, is_music INTEGER)");
        Map<File, Long> albumIds = new HashMap<>();
        Map<File, Long> artistIds = new HashMap<>();
        long id = 0;
        for (File song : audioFiles(musicDir())) {
            File album = song.getParentFile();
            File artist = album.getParentFile();
            if (!artistIds.containsKey(artist)) {
                artistIds.put(artist, artistIds.size() + 1L);
            }
            if (!albumIds.containsKey(album)) {
                albumIds.put(album, albumIds.size() + 1L);
            }
            ContentValues row = new ContentValues();
            row.put("_id", ++id);
            row.put("_data", song.getAbsolutePath());
            row.put("artist", artist.getName());
            row.put("title", titleOf(song));
            row.put("_display_name", song.getName());
            row.put("duration", durationMs(song));
            row.put("album", album.getName());
            row.put("album_id", albumIds.get(album));
            row.put("artist_id", artistIds.get(artist));
            row.put("is_music", 1);
            db.insertOrThrow(TABLE, null, row);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (MATCHER.match(uri) != AUDIO) {
            return null;
        }
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** Every Artist/Album/Title.wav file under dir, in the order the table numbers them. */
    public static List<File> audioFiles(File dir) {
        List<File> files = new ArrayList<>();
        for (File artist : sorted(dir, true)) {
            for (File album : sorted(artist, true)) {
                for (File song : sorted(album, false)) {
                    if (isWav(song)) {
                        files.add(song);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Length in milliseconds of a PCM WAV file, from its RIFF chunks: the "fmt " chunk's byte rate
     * and the "data" chunk's size.
     */
    public static long durationMs(File wav) {
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            byte[] header = new byte[12];
            in.readFully(header);
            if (!"RIFF".equals(new String(header, 0, 4, "US-ASCII"))
                    || !"WAVE".equals(new String(header, 8, 4, "US-ASCII"))) {
                throw new IOException("not a RIFF/WAVE file");
            }
            long byteRate = -1;
            long dataSize = -1;
            byte[] chunk = new byte[8];
            while (in.getFilePointer() + 8 <= in.length() && (byteRate < 0 || dataSize < 0)) {
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = littleEndian(chunk, 4);
                long body = in.getFilePointer();
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[16];
                    in.readFully(fmt);
                    // fmt: format(2) channels(2) sampleRate(4) byteRate(4) blockAlign(2) bits(2)
                    byteRate = littleEndian(fmt, 8);
                } else if (id.equals("data")) {
                    dataSize = size;
                }
                in.seek(body + size + (size & 1)); // chunks are padded to an even size
            }
            if (byteRate <= 0 || dataSize < 0) {
                throw new IOException("no fmt or data chunk");
            }
            return dataSize * 1000 / byteRate;
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read the WAV header of " + wav, e);
        }
    }

    private static long littleEndian(byte[] b, int at) {
        return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16
                | (b[at + 3] & 0xffL) << 24;
    }

    private static boolean isWav(File f) {
        return f.isFile() && f.getName().toLowerCase(Locale.ROOT).endsWith(".wav");
    }

    private static String titleOf(File song) {
        String name = song.getName();
        return name.substring(0, name.length() - ".wav".length());
    }

    private static List<File> sorted(File dir, boolean directories) {
        File[] all = dir.listFiles();
        List<File> picked = new ArrayList<>();
        if (all == null) {
            return picked;
        }
        Arrays.sort(all);
        for (File f : all) {
            if (f.isDirectory() == directories && !f.getName().startsWith(".")) {
                picked.add(f);
            }
        }
        return picked;
    }
}
