/*
 * Supplies the three tab pages of a ViewPager: all music, albums and artists, in that order.
 * FragmentPagerAdapter calls getItem only when the page's fragment is not already held by the
 * fragment manager.
 */
package fensavel.com.musique.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fensavel.com.musique.base.BaseMusicFragment;
import fensavel.com.musique.fragments.AllMusicFragment;
import fensavel.com.musique.fragments.AlbumsFragment;
import fensavel.com.musique.fragments.ArtistsFragment;

public final class PagerAdapter extends FragmentPagerAdapter {

    @Override
    public Fragment getItem(int position) {
        BaseMusicFragment fragment;
        // Position 0 maps to AllMusicFragment, 1 to AlbumsFragment and 2 to ArtistsFragment; any
        // other value also yields the all-music page.
        switch (position) {
            case 1: fragment = new AlbumsFragment(); break;
            case 2: fragment = new ArtistsFragment(); break;
            case 0: fragment = new AllMusicFragment(); break;
            default: fragment = new AllMusicFragment(); break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    public PagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
