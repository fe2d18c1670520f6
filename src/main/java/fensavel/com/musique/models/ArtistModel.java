/*
 * Value holder for an artist entry: a display name, a numeric id and an optional album art Uri,
 * all set only by the constructor. toString, equals and hashCode all cover the same three fields,
 * so artists with equal values behave as one key in a HashMap or HashSet.
 */
package fensavel.com.musique.models;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

public final class ArtistModel {

    private String displayName;
    private long id;
    private Uri albumArt;

    /**
     * A null displayName makes the Kotlin check throw; id and albumArt are not checked.
     */
    public ArtistModel(String displayName, long id, Uri albumArt) {
        Intrinsics.checkParameterIsNotNull(displayName, "displayName");
        this.displayName = displayName;
        this.id = id;
        this.albumArt = albumArt;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final long getId() {
        return this.id;
    }

    public final Uri getAlbumArt() {
        return this.albumArt;
    }

    @Override
    public String toString() {
        return "ArtistModel(displayName=" + this.displayName + ", id=" + this.id + ", albumArt=" + this.albumArt + ")";
    }

    @Override
    public int hashCode() {
        // The displayName null guard is only a fallback, since the constructor refuses null. An id
        // of 7 contributes 7 after the XOR fold, because its high half is zero.
        int result = this.displayName != null ? this.displayName.hashCode() : 0;
        long j = this.id;
        result = (result * 31) + ((int) (j ^ (j >>> 32)));
        return (result * 31) + (this.albumArt != null ? this.albumArt.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for any object that is not an ArtistModel, or when the name, id or art
        // differs.
        if (this != obj) {
            if (obj instanceof ArtistModel) {
                ArtistModel other = (ArtistModel) obj;
                if (Intrinsics.areEqual((Object) this.displayName, (Object) other.displayName)) {
                    if ((this.id == other.id) && Intrinsics.areEqual(this.albumArt, other.albumArt)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
}
