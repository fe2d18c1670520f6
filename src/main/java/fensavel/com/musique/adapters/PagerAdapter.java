package fensavel.com.musique.adapters;

import androidx.fragment.app.c;
import androidx.fragment.app.i;
import androidx.fragment.app.n;

import fensavel.com.musique.base.BaseMusicFragment;
import fensavel.com.musique.fragments.AllMusicFragment;
import fensavel.com.musique.fragments.AlbumsFragment;
import fensavel.com.musique.fragments.ArtistsFragment;

public final class PagerAdapter extends n {

    @Override
    public c a(int position) {
        BaseMusicFragment fragment;
        switch (position) {
            case 1: fragment = new AlbumsFragment(); break;
            case 2: fragment = new ArtistsFragment(); break;
            case 0: fragment = new AllMusicFragment(); break;
            default: fragment = new AllMusicFragment(); break;
        }
        return fragment;
    }

    @Override
    public int b() {
        return 4;
    }

    public PagerAdapter(i fragmentManager) {
        super(fragmentManager);
    }
}
