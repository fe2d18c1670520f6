/*
 * Lists the artists returned by MusicLibrary in a vertical RecyclerView and opens an artist's
 * songs when a row is tapped. onCreateView inflates the layout and calls setupRecyclerView, which
 * fetches the artists, builds the adapter with the shared click listener, and attaches the adapter
 * and layout manager. The listener reads the artist id from the tapped view's tag and swaps in
 * ArtistSongsFragment.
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
import fensavel.com.musique.adapters.ArtistAdapter
import fensavel.com.musique.base.BaseMusicFragment
import fensavel.com.musique.library.MusicLibrary
import fensavel.com.musique.models.ArtistModel

class ArtistsFragment : BaseMusicFragment() {
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var musicListAdapter: ArtistAdapter
    private lateinit var artists: ArrayList<ArtistModel>
    /**
     * Requires the adapter to store a Long artist id as each row's tag, otherwise the cast throws.
     * The id is passed under the "artistId" key, and the back-stack entry lets Back return to this
     * list. Nothing happens if the fragment is not attached to an activity.
     */
    private val artistClickListener = View.OnClickListener { view ->
        val artistId = view.tag as Long
        val bundle = Bundle().apply { putLong("artistId", artistId) }
        val artistSongsFragment = ArtistSongsFragment().apply { arguments = bundle }
        activity?.apply {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container_layout, artistSongsFragment, "artistSongs")
                addToBackStack("artistSongs")
                commit()
            }
        }
    }

    private fun setupRecyclerView(view: View) {
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The query runs every time the view is created, so coming back from ArtistSongsFragment
        // reloads the list.
        artists = MusicLibrary.companion.queryArtists(activity)
        musicListAdapter = ArtistAdapter(artists, artistClickListener)

        view.findViewById<RecyclerView>(ResourceIds.Id.artists_recycler_view).adapter = musicListAdapter
        view.findViewById<RecyclerView>(ResourceIds.Id.artists_recycler_view).layoutManager = linearLayoutManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.artist_fragment, container, false)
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
