/*
 * Lists the albums returned by MusicLibrary in a vertical RecyclerView and opens an album's songs
 * when a row is tapped. onCreateView inflates the layout and calls setupRecyclerView, which
 * fetches the albums, builds the adapter with the shared click listener, and attaches the adapter
 * and layout manager. The listener reads the album id from the tapped view's tag and swaps in
 * AlbumSongsFragment.
 */
package fensavel.com.musique.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fensavel.com.musique.R
import fensavel.com.musique.ResourceIds
import fensavel.com.musique.adapters.AlbumAdapter
import fensavel.com.musique.base.BaseMusicFragment
import fensavel.com.musique.library.MusicLibrary
import fensavel.com.musique.models.AlbumModel

class AlbumsFragment : BaseMusicFragment() {
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var musicListAdapter: AlbumAdapter
    private lateinit var albums: ArrayList<AlbumModel>
    /**
     * Requires the adapter to store a Long album id as each row's tag, otherwise the cast throws.
     * The id is passed under the "albumId" key, and the back-stack entry lets Back return to this
     * list. Nothing happens if the fragment is not attached to an activity.
     */
    private val albumClickListener = View.OnClickListener { view ->
        val albumId = view.tag as Long
        val bundle = Bundle().apply { putLong("albumId", albumId) }
        val albumSongsFragment = AlbumSongsFragment().apply { arguments = bundle }
        activity?.apply {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container_layout, albumSongsFragment, "albumSongs")
                addToBackStack("albumSongs")
                commit()
            }
        }
    }

    private fun setupRecyclerView(view: View) {
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The query runs every time the view is created, so returning from the back stack reloads
        // the list.
        albums = MusicLibrary.companion.queryAlbums(activity)
        musicListAdapter = AlbumAdapter(albums, albumClickListener)

        view.findViewById<RecyclerView>(ResourceIds.Id.albums_recycler_view).adapter = musicListAdapter
        view.findViewById<RecyclerView>(ResourceIds.Id.albums_recycler_view).layoutManager = linearLayoutManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.albums_fragment, container, false)
        setupRecyclerView(view)
        return view
    }

    /**
     * Only calls the base class, and no adapter or listener is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
