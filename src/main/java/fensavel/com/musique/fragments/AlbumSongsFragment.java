/*
 * Shows one album's songs as a vertical list and, when a row is tapped, plays from that row and
 * swaps in the player screen. onCreateView reads the album id from the fragment arguments, then
 * setupRecyclerView queries MusicLibrary for that album and binds the result to a MusicAdapter
 * wired to clickListener. The songs field is shared between setup and the click handler.
 * getCachedView fills an id-to-view map that onDestroyView empties through clearViewCache.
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

public final class AlbumSongsFragment extends BaseMusicFragment {

  private ArrayList<MusicModel> songs;
  /**
   * Holds -1 until onCreateView sets it from the arguments.
   */
  private long albumId = -1;

  // Views looked up by id, kept until the view is destroyed
  private HashMap viewCache;


  public MusicAdapter musicListAdapter;
  public LinearLayoutManager linearLayoutManager;

  /**
   * One listener is handed to the adapter for every row; a tap starts playback at the tapped
   * position and then opens the player.
   */
  private final View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View view) {
      if (songs != null) {
        Object viewTag = view.getTag();
        // The tag is read as the row's position in songs; a null or non-Integer tag skips
        // playback, e.g. tag 3 calls playSongs(songs, 3).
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
      FragmentActivity activity = AlbumSongsFragment.this.getActivity();
      if (activity != null) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
          FragmentTransaction transaction = fragmentManager.beginTransaction();

          if (transaction != null) {

            FragmentTransaction replaceTransaction = transaction.replace(R.id.fragment_container_layout, new MusicPlayerFragment(), "musicPlayer");

            if (replaceTransaction != null) {
              // Pressing back pops the player and returns to this list.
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
    // Depends on albumId, so onCreateView must set it before calling this.
    songs = MusicLibrary.companion.querySongsByAlbum(getActivity(), albumId);

    musicListAdapter = new MusicAdapter(songs, clickListener);

    RecyclerView recyclerView = view.findViewById(ResourceIds.Id.albums_songs_recycler_view);
    recyclerView.setAdapter(musicListAdapter);

    recyclerView = view.findViewById(ResourceIds.Id.albums_songs_recycler_view);
    recyclerView.setLayoutManager(linearLayoutManager);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.albums_songs_fragment, container, false);
    Bundle bundle = getArguments();
    // With no arguments the id stays -1; with arguments that lack the key, Bundle.getLong yields 0
    // instead.
    albumId = bundle != null ? bundle.getLong("albumId") : -1;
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
      // A null result is stored as well, but get then reads it as a miss, so the search repeats on
      // the next call.
      viewCache.put(viewId, view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Emptied after teardown so a recreated view never receives views from the old hierarchy.
    clearViewCache();
  }
}
