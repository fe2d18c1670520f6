/*
 * Feeds a list of AlbumModel items to a RecyclerView, one music_cell row per album showing its
 * display name and cover art. RecyclerView calls onCreateViewHolder to inflate a row and keep its
 * three child views in an AlbumViewHolder. It then calls onBindViewHolder to fill that holder for
 * a list position. Every row shares the single click listener passed to the constructor, and each
 * cell carries its album id as its view tag so that listener can tell which album was tapped.
 */
package fensavel.com.musique.adapters;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import fensavel.com.musique.R;
import fensavel.com.musique.models.AlbumModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    public static final Companion Companion = new Companion();

    private ArrayList<AlbumModel> albums;
    private View.OnClickListener clickListener;
    private MediaPlayer mediaPlayer;

    /**
     * Keeps the row's name, cell and cover views so binding never searches the layout again; each
     * cast throws ClassCastException if music_cell declares a different view type under that id.
     */
    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ConstraintLayout cellView;
        private ImageView coverView;

        public AlbumViewHolder(View itemView) {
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

    public AlbumAdapter(ArrayList<AlbumModel> albums, View.OnClickListener onClickListener) {
        this.albums = albums;
        clickListener = onClickListener;
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_cell, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (albums != null) {
            return albums.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        if (albums == null) return;
        AlbumModel album = albums.get(position);
        holder.getNameView().setText(album.getDisplayName());
        holder.getCellView().setOnClickListener(clickListener);
        holder.getCellView().setTag(album.getId());
        // The gradient drawable shows while the image loads and stays if loading fails, for
        // example when the album has no art; fit and centerCrop scale the image to fill the cover
        // view's measured size, cropping the overflow.
        Picasso.get()
                .load(album.getAlbumArt())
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
