/*
 * Lists MusicModel songs in a RecyclerView, each row in the music_cell layout with the song title
 * and its album art. A MusicViewHolder caches the row's views when inflated, and onBindViewHolder
 * fills them per position. Unlike the album and artist adapters, each cell is tagged with its list
 * position, so the shared click listener receives the index of the tapped song in this list.
 */
package fensavel.com.musique.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import fensavel.com.musique.R;
import fensavel.com.musique.models.MusicModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {
    public static final Companion Companion = new Companion();

    private ArrayList<MusicModel> musics;
    private View.OnClickListener clickListener;

    /**
     * Looks up the row's three views once per inflated row; the casts require music_cell to
     * declare those exact view types.
     */
    public static final class MusicViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ConstraintLayout cellView;
        private ImageView coverView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            View songName = itemView.findViewById(R.id.song_name);
            this.nameView = ((TextView) songName);
            View musicCell = itemView.findViewById(R.id.music_cell);
            this.cellView = ((ConstraintLayout) musicCell);
            View coverImage = itemView.findViewById(R.id.cover_image);
            this.coverView = ((ImageView) coverImage);
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final ConstraintLayout getCellView() {
            return cellView;
        }

        public final ImageView getCoverView() {
            return coverView;
        }
    }

    public MusicAdapter(ArrayList<MusicModel> musics, View.OnClickListener musicCellClickListener) {
        this.musics = musics;
        clickListener = musicCellClickListener;
    }

    @Override
    public MusicAdapter.MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_cell, parent, false);
        return new MusicAdapter.MusicViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (musics != null) {
            return musics.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(MusicAdapter.MusicViewHolder holder, int position) {
        // A null list yields zero items, so this only returns early on a direct call made without
        // a list.
        if (musics == null) return;
        MusicModel music = musics.get(position);
        holder.getNameView().setText(music.getTitle());
        // The tag is the list index as an Integer: the third row gets 2, so a listener can read it
        // and use musics.get(2) or start playback from index 2. It stays correct only while rows
        // are rebound after the list changes.
        holder.getCellView().setTag(position);
        holder.getCellView().setOnClickListener(clickListener);
        // Gradient placeholder while loading and on error; the loaded image is scaled to the cover
        // view's size and centre-cropped.
        Picasso.get()
                .load(music.getAlbumArt())
                .placeholder(R.drawable.gradient_background)
                .error(R.drawable.gradient_background)
                .fit()
                .centerCrop()
                .into(holder.getCoverView());
    }

    public static final class Companion {
        private Companion() {}
    }
}
