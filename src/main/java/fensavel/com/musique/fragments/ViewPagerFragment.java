package fensavel.com.musique.fragments;

import a.c.a.b_2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.i;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import fensavel.com.musique.R;
import fensavel.com.musique.ResourceIds;
import fensavel.com.musique.adapters.ViewPagerAdapter;

public final class ViewPagerFragment extends androidx.fragment.app.c {

    public ViewPagerAdapter viewPagerAdapter;
    private HashMap viewCache;

    /**
     * Builds the tabs and the pager on the freshly inflated view. Tab order here must match the
     * adapter's page order, because the selection listener turns a tab's value straight into a
     * page index.
     */
    private final void setupTabs(final View view) {
        // Nothing to set up while the fragment is not attached.
        if (j() == null) return;
        ((TabLayout) view.findViewById(ResourceIds.id.tab_layout)).a((((TabLayout) view.findViewById(ResourceIds.id.tab_layout)).a().a((CharSequence) "All Songs")));
        ((TabLayout) view.findViewById(ResourceIds.id.tab_layout)).a((((TabLayout) view.findViewById(ResourceIds.id.tab_layout)).a().a((CharSequence) "Albums")));
        ((TabLayout) view.findViewById(ResourceIds.id.tab_layout)).a((((TabLayout) view.findViewById(ResourceIds.id.tab_layout)).a().a((CharSequence) "Artists")));
        i fragmentManager = o();
        b_2.a((Object) fragmentManager, "childFragmentManager");
        viewPagerAdapter = new ViewPagerAdapter(fragmentManager);
        ViewPager viewPager = (ViewPager) view.findViewById(ResourceIds.id.view_pager);
        b_2.a((Object) viewPager, "view.view_pager");
        ViewPagerAdapter pagerAdapter = this.viewPagerAdapter;
        if (pagerAdapter == null) {
            b_2.b("viewPagerAdapter");
        }
        viewPager.setAdapter(pagerAdapter);
        ViewPager viewPager2 = (ViewPager) view.findViewById(ResourceIds.id.view_pager);
        TabLayout tabLayout = (TabLayout) view.findViewById(ResourceIds.id.tab_layout);
        viewPager2.a((ViewPager.f) new TabLayout.g(tabLayout));
        ((TabLayout) view.findViewById(ResourceIds.id.tab_layout)).a((TabLayout.b_2) new TabSelectedListener(view));
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
            return;
        }
    }

    // Inflates the pager layout and adds its tabs.
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        b_2.b(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching it here as well would add it twice.
        View inflate = inflater.inflate(R.layout.viewpager_fragment, container, false);
        b_2.a((Object) inflate, "view");
        // Wired on the inflated view before it is returned, since every lookup in setupTabs goes
        // through this view.
        setupTabs(inflate);
        return inflate;
    }

    // Called when the fragment's view is torn down.
    @Override
    public void z() {
        super.z();
        // Clears the cache along with the view, so no entry outlives the destroyed layout.
        clearViewCache();
    }

    // Shows the page that belongs to the selected tab.
    private final class TabSelectedListener implements TabLayout.c {

        /**
         * Kept so the pager is looked up again on every selection. The view stays referenced for
         * as long as this listener stays registered.
         */
        final View view;

        @Override
        public void a(TabLayout.f fVar) {
            b_2.b(fVar, "tab");
            ViewPager viewPager = (ViewPager) this.view.findViewById(ResourceIds.id.view_pager);
            b_2.a((Object) viewPager, "view.view_pager");
            // The tab's value goes directly into setCurrentItem, so it must be a valid page index
            // for the adapter.
            viewPager.setCurrentItem(fVar.c());
        }

        /**
         * Only the first callback moves the pager. This one and the next do nothing beyond the
         * argument check.
         */
        @Override
        public void b(TabLayout.f fVar) {
            b_2.b(fVar, "tab");
        }

        @Override
        public void c(TabLayout.f fVar) {
            b_2.b(fVar, "tab");
        }

        TabSelectedListener(View view2) {
            this.view = view2;
        }
    }
}
