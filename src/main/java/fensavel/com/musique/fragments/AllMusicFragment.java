/*
 * Lists every song MusicLibrary.querySongs returns in a vertical RecyclerView and, on a row tap,
 * plays from that row and replaces the container with the player screen. onCreateView inflates the
 * layout and hands it to setupRecyclerView, which stores the query result in songs for
 * clickListener to read later. A lazily built id-to-view map backs getCachedView and is cleared in
 * onDestroyView.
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

public final class AllMusicFragment extends BaseMusicFragment {
  private ArrayList<MusicModel> songs;

  public LinearLayoutManager linearLayoutManager;
  public MusicAdapter musicListAdapter;

  /**
   * Shared by all rows through the adapter: it plays from the tapped position, then navigates to
   * the player.
   */
  private final View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View view) {
      if (songs != null) {

        Object viewTag = view.getTag();
        // Only an Integer tag counts as a position in songs; a missing or other tag skips
        // playback, e.g. tag 0 plays from the first song.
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
      FragmentActivity activity = AllMusicFragment.this.getActivity();
      if (activity != null) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
          FragmentTransaction transaction = fragmentManager.beginTransaction();

          if (transaction != null) {

            FragmentTransaction replaceTransaction = transaction.replace(R.id.fragment_container_layout, new MusicPlayerFragment(), "musicPlayer");

            if (replaceTransaction != null) {
              // The back stack entry lets back return from the player to this list.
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


  // Views looked up by id, kept until the view is destroyed
  private HashMap viewCache;

  private void setupRecyclerView(View view) {
    linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    // songs is replaced on each onCreateView, so the click handler always reads the list bound to
    // the latest view.
    songs = MusicLibrary.companion.querySongs(getActivity());

    musicListAdapter = new MusicAdapter(songs, clickListener);
    RecyclerView recyclerView = view.findViewById(ResourceIds.Id.all_music_recycler_view);
    recyclerView.setAdapter(musicListAdapter);

    recyclerView = view.findViewById(ResourceIds.Id.all_music_recycler_view);
    recyclerView.setLayoutManager(linearLayoutManager);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.all_music_fragment, container, false);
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
      // A null lookup is cached too, yet it reads back as a miss, so the search runs again next
      // time.
      viewCache.put(viewId, view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared after the view is gone so a later view never gets entries from the destroyed one.
    clearViewCache();
  }
}
