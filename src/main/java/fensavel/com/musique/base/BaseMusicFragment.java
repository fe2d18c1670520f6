/*
 * Base for the music list fragments: it forwards playback commands to the host activity when that
 * host is a PlayerActivity, and the card toggle when it is a MainActivity. Each method checks the
 * host's type on every call, so the fragment holds no reference to the activity or service. With
 * no matching host, commands are dropped and queries return 0 or null. It also keeps a per-view
 * cache of views found by id, valid only for the current view hierarchy.
 */
package fensavel.com.musique.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import fensavel.com.musique.MainActivity;
import fensavel.com.musique.PlaybackQueue;
import fensavel.com.musique.RepeatMode;
import fensavel.com.musique.models.MusicModel;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseMusicFragment extends Fragment {
    /**
     * Like every forwarding method here, this does nothing when the fragment is detached
     * (getActivity returns null) or its host is not a PlayerActivity.
     */
    public final void setRepeatMode(RepeatMode repeatMode) {
        FragmentActivity activity = getActivity();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.setRepeatMode(repeatMode);
        }
    }

    public final void playSongs(ArrayList<MusicModel> musicModels, int position) {
        FragmentActivity activity = getActivity();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.playSongs(musicModels, position);
        }
    }

    public final void setShuffle(boolean shuffle) {
        FragmentActivity activity = getActivity();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.setShuffle(shuffle);
        }
    }

    public final void seekTo(int position) {
        FragmentActivity activity = getActivity();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.seekTo(position);
        }
    }

    public final void togglePlayPause() {
        FragmentActivity activity = getActivity();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.togglePlayPause();
        }
    }

    public final void playNext() {
        FragmentActivity activity = getActivity();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.playNext();
        }
    }

    public final void playPrevious() {
        FragmentActivity activity = getActivity();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.playPrevious();
        }
    }

    /**
     * Returns 0 without a PlayerActivity host, the same value PlayerActivity itself reports before
     * its service connects.
     */
    public final int getPlaybackPosition() {
        FragmentActivity activity = getActivity();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        return player != null ? player.getPlaybackPosition() : 0;
    }

    public final PlaybackQueue getPlaybackQueue() {
        FragmentActivity activity = getActivity();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        // Callers must handle null: there may be no PlayerActivity host, or the host's service may
        // not be connected yet.
        return player != null ? player.getPlaybackQueue() : null;
    }

    /**
     * Only a MainActivity host has the card; under any other host, or when detached, the call is
     * ignored.
     */
    public final void setCardVisible(boolean visible) {
        FragmentActivity activity = getActivity();
        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        if (mainActivity != null) {
            mainActivity.setCardVisible(visible);
        }
    }

    /**
     * Raw map keyed by boxed view id, holding views found under the fragment's current root view.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied when the view hierarchy is torn down so that, once a new view is created,
        // lookups find the new views instead of returning ones from the destroyed layout.
        this.clearViewCache();
    }

    // Looks a view up in the fragment's root view once and keeps it for later calls.
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        Object cached = viewCache.get(id);
        if (cached == null) {
            View root = getView();
            View view;
            // With no root view (before the view is created or after it is destroyed) nothing is
            // stored, so a later call searches again. An id missing from the layout stores null,
            // which reads back as a miss and is searched each time.
            if (root != null) {
                view = root.findViewById(id);
                viewCache.put(id, view);
            } else {
                view = null;
            }

            return view;
        } else {
            return (View) cached;
        }
    }
}
