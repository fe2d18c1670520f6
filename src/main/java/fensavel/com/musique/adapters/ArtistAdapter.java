/*
 * Shows a list of ArtistModel items in a RecyclerView, reusing the music_cell row layout: each row
 * gets the artist's display name and an image taken from the model's album art. An
 * ArtistViewHolder looks up the row's views once when RecyclerView inflates it, and
 * onBindViewHolder fills it for each position as rows scroll in. All rows share one click
 * listener, and the artist id is stored as the cell's tag so that listener can find the tapped
 * artist.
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
import fensavel.com.musique.models.ArtistModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> {
    public static final Companion Companion = new Companion();

    private ArrayList<ArtistModel> artists;
    private View.OnClickListener clickListener;
    private MediaPlayer mediaPlayer;

    /**
     * Caches the row's child views found by id in music_cell; a cast fails at construction if the
     * layout uses other view types for those ids.
     */
    public static final class ArtistViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ConstraintLayout cellView;
        private ImageView coverView;

        public ArtistViewHolder(View itemView) {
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

    public ArtistAdapter(ArrayList<ArtistModel> artists, View.OnClickListener onClickListener) {
        this.artists = artists;
        clickListener = onClickListener;
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_cell, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (artists != null) {
            return artists.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        // getItemCount reports 0 for a null list, so RecyclerView has no position to bind; this
        // guard covers a direct call made without a list.
        if (artists == null) return;
        ArtistModel artist = artists.get(position);
        holder.getNameView().setText(artist.getDisplayName());
        holder.getCellView().setOnClickListener(clickListener);
        // The id, not the row position, identifies the artist, so the listener's lookup does not
        // depend on where the row sits in the list.
        holder.getCellView().setTag(artist.getId());
        // Picasso keeps the gradient drawable in place both while loading and on failure, and
        // resizes the image to the cover view's bounds with a centre crop.
        Picasso.get()
                .load(artist.getAlbumArt())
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
