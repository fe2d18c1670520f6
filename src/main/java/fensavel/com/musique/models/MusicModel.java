/*
 * Value holder for one track's metadata: the data string, ids, artist, title, display name,
 * duration, album and optional album art Uri. Values are set only by the constructor. Getters
 * expose every field except displayName. toString, hashCode and equals use all ten fields, so two
 * models are equal only when every value matches.
 */
package fensavel.com.musique.models;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

public final class MusicModel {

    private String data;
    private String musicId;
    private String artist;
    private long artistId;
    private String title;
    private String displayName;
    /**
     * Stored as text, so sorting by it compares characters: "120000" sorts before "90000".
     */
    private String duration;
    private String album;
    /**
     * artistId and albumId are numeric, unlike musicId, which is kept as a String.
     */
    private long albumId;
    private Uri albumArt;

    /**
     * The seven String arguments are checked and throw if null. The two longs cannot be null, and
     * albumArt is left unchecked, so it is the one field that may be null.
     */
    public MusicModel(String data, String musicId, String artist, long artistId, String title, String displayName,
                      String duration, String album, long albumId, Uri albumArt) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(musicId, "musicId");
        Intrinsics.checkParameterIsNotNull(artist, "artist");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(displayName, "displayName");
        Intrinsics.checkParameterIsNotNull(duration, "duration");
        Intrinsics.checkParameterIsNotNull(album, "album");
        this.data = data;
        this.musicId = musicId;
        this.artist = artist;
        this.artistId = artistId;
        this.title = title;
        this.displayName = displayName;
        this.duration = duration;
        this.album = album;
        this.albumId = albumId;
        this.albumArt = albumArt;
    }

    public final String getData() {
        return this.data;
    }

    public final String getMusicId() {
        return this.musicId;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final long getArtistId() {
        return this.artistId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final long getAlbumId() {
        return this.albumId;
    }

    public final Uri getAlbumArt() {
        return this.albumArt;
    }

    @Override
    public String toString() {
        return "MusicModel(data=" + this.data + ", musicId=" + this.musicId +
                ", artist=" + this.artist + ", artistId=" + this.artistId + ", title=" +
                this.title + ", displayName=" + this.displayName + ", duration=" + this.duration +
                ", album=" + this.album + ", albumId=" + this.albumId + ", albumArt=" + this.albumArt + ")";
    }

    @Override
    public int hashCode() {
        // Each field is added to result*31 in declaration order, so the same values in other
        // fields give a different hash. The null guards on the checked Strings are fallbacks only,
        // since the constructor refuses null.
        int result = this.data != null ? this.data.hashCode() : 0;
        result = (result * 31) + (this.musicId != null ? this.musicId.hashCode() : 0);
        result = (result * 31) + (this.artist != null ? this.artist.hashCode() : 0);
        // The long is folded to an int as j ^ (j >>> 32); for example, an artistId of 5
        // contributes 5, because its high half is zero.
        long j = this.artistId;
        result = (result * 31) + ((int) (j ^ (j >>> 32)));
        result = (result * 31) + (this.title != null ? this.title.hashCode() : 0);
        result = (result * 31) + (this.displayName != null ? this.displayName.hashCode() : 0);
        result = (result * 31) + (this.duration != null ? this.duration.hashCode() : 0);
        result = (result * 31) + (this.album != null ? this.album.hashCode() : 0);
        j = this.albumId;
        result = (result * 31) + ((int) (j ^ (j >>> 32)));
        return (result * 31) + (this.albumArt != null ? this.albumArt.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        // A reference match returns true at once. Otherwise the object must be a MusicModel whose
        // ten fields all match: the longs compared with == and the rest with null-safe equality.
        if (this != obj) {
            if (obj instanceof MusicModel) {
                MusicModel other = (MusicModel) obj;
                if (Intrinsics.areEqual((Object) this.data, (Object) other.data) && Intrinsics.areEqual((Object) this.musicId, (Object) other.musicId) &&
                        Intrinsics.areEqual((Object) this.artist, (Object) other.artist)) {
                    if ((this.artistId == other.artistId) && Intrinsics.areEqual((Object) this.title, (Object) other.title) &&
                            Intrinsics.areEqual((Object) this.displayName, (Object) other.displayName) && Intrinsics.areEqual((Object) this.duration, (Object) other.duration) &&
                            Intrinsics.areEqual((Object) this.album, (Object) other.album)) {
                        // albumArt is compared null-safely, so two models without art are equal
                        // when everything else matches.
                        if ((this.albumId == other.albumId) && Intrinsics.areEqual(this.albumArt, other.albumArt)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }
}
