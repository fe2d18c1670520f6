/*
 * Shows one artist's songs in a vertical list and, on a row tap, plays from that row and replaces
 * the container with the player screen. onCreateView reads the artist id from the arguments before
 * setupRecyclerView queries MusicLibrary with it, binds the result to a MusicAdapter, and keeps it
 * in songs for clickListener. getCachedView keeps a lazily created id-to-view map that
 * onDestroyView clears, so cached views last only as long as one view hierarchy.
 */
package fensavel.com.musique.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fensavel.com.musique.R;
import fensavel.com.musique.adapters.MusicAdapter;
import fensavel.com.musique.base.BaseMusicFragment;
import fensavel.com.musique.library.MusicLibrary;
import fensavel.com.musique.ResourceIds;
import fensavel.com.musique.models.MusicModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArtistSongsFragment extends BaseMusicFragment {

  private ArrayList<MusicModel> songs;

  // Views looked up by id, kept until the view is destroyed
  private HashMap viewCache;

  /**
   * Holds -1 until onCreateView reads the arguments.
   */
  private long artistId = -1;

  public MusicAdapter musicListAdapter;
  public LinearLayoutManager linearLayoutManager;

  /**
   * The adapter gives this listener to every row; each tap plays from its position and then shows
   * the player.
   */
  private final View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View view) {
      if (songs != null) {

        Object viewTag = view.getTag();
        // The tag is taken as an index into songs; a null or non-Integer tag skips playback, e.g.
        // tag 5 calls playSongs(songs, 5).
        if (!(viewTag instanceof Integer)) {
          viewTag = null;
        }
        Integer index = (Integer) viewTag;
        if (index != null) {
          int i = ((Number) index).intValue();
          playSongs(songs, i);
        }
      }

      // Show the player screen and put it on the back stack
      FragmentActivity activity = ArtistSongsFragment.this.getActivity();
      if (activity != null) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {

          FragmentTransaction transaction = fragmentManager.beginTransaction();

          if (transaction != null) {

            FragmentTransaction replaceTransaction = transaction.replace(R.id.fragment_container_layout, new MusicPlayerFragment(), "musicPlayer");

            if (replaceTransaction != null) {
              // Back pops the player and shows this list again.
              FragmentTransaction backStackTransaction = replaceTransaction.addToBackStack("musicPlayer");
              if (backStackTransaction != null) {
                backStackTransaction.commit();
              }
            }
          }
        }
      }

    }
  };

  private void setupRecyclerView(View view) {
    linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    // Uses artistId, which onCreateView must assign before this call.
    songs = MusicLibrary.companion.querySongsByArtist(getActivity(), artistId);

    musicListAdapter = new MusicAdapter(songs, clickListener);
    RecyclerView recyclerView = view.findViewById(ResourceIds.Id.artist_songs_recycler_view);
    recyclerView.setAdapter(musicListAdapter);

    recyclerView = view.findViewById(ResourceIds.Id.artist_songs_recycler_view);
    recyclerView.setLayoutManager(linearLayoutManager);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.artist_songs_fragment, container, false);
    Bundle bundle = getArguments();


    // No arguments leave the id at -1; arguments missing the key give 0, since Bundle.getLong
    // defaults to 0.
    artistId = bundle != null ? bundle.getLong("artistId") : -1;
    setupRecyclerView(view);
    return view;
  }

  @Override
  public void clearViewCache() {
    HashMap viewCache = this.viewCache;
    if (viewCache != null) {
      viewCache.clear();
    }

  }

  public final ArrayList<MusicModel> getSongs() {
    return songs;
  }



  @Override
  public View getCachedView(int viewId) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }


    View view = (View) viewCache.get(viewId);
    if (view == null) {
      View rootView = getView();
      if (rootView == null) {
        return null;
      }


      view = rootView.findViewById(viewId);
      // A null result is stored, but get treats it as a miss, so the search is repeated on the
      // next call.
      viewCache.put(viewId, view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Emptied after teardown so a rebuilt view never gets views from the previous hierarchy.
    clearViewCache();
  }
}
