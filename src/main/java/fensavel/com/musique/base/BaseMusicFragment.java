package fensavel.com.musique.base;

import android.view.View;

import androidx.fragment.app.c;
import androidx.fragment.app.d;

import fensavel.com.musique.MainActivity;
import fensavel.com.musique.PlaybackQueue;
import fensavel.com.musique.RepeatMode;
import fensavel.com.musique.models.MusicModel;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseMusicFragment extends c {
    public final void setRepeatMode(RepeatMode repeatMode) {
        d activity = j();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.setRepeatMode(repeatMode);
        }
    }

    public final void playSongs(ArrayList<MusicModel> musicModels, int position) {
        d activity = j();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.playSongs(musicModels, position);
        }
    }

    public final void setShuffle(boolean shuffle) {
        d activity = j();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.setShuffle(shuffle);
        }
    }

    public final void seekTo(int position) {
        d activity = j();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.seekTo(position);
        }
    }

    public final void togglePlayPause() {
        d activity = j();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.togglePlayPause();
        }
    }

    public final void playNext() {
        d activity = j();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.playNext();
        }
    }

    public final void playPrevious() {
        d activity = j();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        if (player != null) {
            player.playPrevious();
        }
    }

    public final int getPlaybackPosition() {
        d activity = j();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        return player != null ? player.getPlaybackPosition() : 0;
    }

    public final PlaybackQueue getPlaybackQueue() {
        d activity = j();
        PlayerActivity player = activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
        return player != null ? player.getPlaybackQueue() : null;
    }

    public final void setCardVisible(boolean visible) {
        d activity = j();
        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        if (mainActivity != null) {
            mainActivity.setCardVisible(visible);
        }
    }

    private HashMap viewCache;

    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void z() {
        super.z();
        this.clearViewCache();
    }

    // Looks a view up in the fragment's root view once and keeps it for later calls.
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        Object cached = viewCache.get(id);
        if (cached == null) {
            View root = t();
            View view;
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
