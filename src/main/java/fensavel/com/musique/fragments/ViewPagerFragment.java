/*
 * Fragment that shows a tab strip over a ViewPager with three pages, labelled All Songs, Albums
 * and Artists. onCreateView inflates the layout and passes the view to setupTabs. setupTabs adds
 * the tabs and attaches a PagerAdapter built on the child fragment manager. It also links the two
 * widgets both ways: swiping a page moves the selected tab through TabLayoutOnPageChangeListener,
 * and choosing a tab moves the pager through TabSelectedListener.
 */
package fensavel.com.musique.fragments;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import fensavel.com.musique.R;
import fensavel.com.musique.ResourceIds;
import fensavel.com.musique.adapters.PagerAdapter;

public final class ViewPagerFragment extends Fragment {

    /**
     * Set in setupTabs; stays null if the view is created while no activity is attached.
     */
    public PagerAdapter viewPagerAdapter;
    private HashMap viewCache;

    /**
     * Tab positions are passed straight to the pager as page indexes, so the order in which these
     * three tabs are added decides which page each label opens.
     */
    private final void setupTabs(final View view) {
        // Nothing to set up while the fragment is not attached.
        if (getActivity() == null) return;
        ((TabLayout) view.findViewById(ResourceIds.Id.tab_layout)).addTab((((TabLayout) view.findViewById(ResourceIds.Id.tab_layout)).newTab().setText("All Songs")));
        ((TabLayout) view.findViewById(ResourceIds.Id.tab_layout)).addTab((((TabLayout) view.findViewById(ResourceIds.Id.tab_layout)).newTab().setText("Albums")));
        ((TabLayout) view.findViewById(ResourceIds.Id.tab_layout)).addTab((((TabLayout) view.findViewById(ResourceIds.Id.tab_layout)).newTab().setText("Artists")));
        // The page fragments are managed by this fragment's child manager, so they follow this
        // fragment's lifecycle instead of the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
        viewPagerAdapter = new PagerAdapter(fragmentManager);
        ViewPager viewPager = (ViewPager) view.findViewById(ResourceIds.Id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "view.view_pager");
        PagerAdapter pagerAdapter = this.viewPagerAdapter;
        // Throws an uninitialized-property error if the adapter is unset; here it was assigned
        // just above, so the check passes.
        if (pagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPagerAdapter");
        }
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) view.findViewById(ResourceIds.Id.tab_layout);
        // Keeps the selected tab in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        ((TabLayout) view.findViewById(ResourceIds.Id.tab_layout)).addOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener) new TabSelectedListener(view));
    }

    /**
     * Does nothing while viewCache is null.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
            return;
        }
    }

    // Inflates the pager layout and adds its tabs.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.viewpager_fragment, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        // The tabs are wired on the freshly inflated view, because getView does not return it
        // until onCreateView has returned.
        setupTabs(view);
        return view;
    }

    // Called when the fragment's view is torn down.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    // Shows the page that belongs to the selected tab.
    private final class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        /**
         * Root view of the fragment, searched for the pager on each selection.
         */
        final View view;

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Intrinsics.checkParameterIsNotNull(tab, "tab");
            ViewPager viewPager = (ViewPager) this.view.findViewById(ResourceIds.Id.view_pager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "view.view_pager");
            // When a swipe has already selected this tab, the pager is asked for the page it is
            // already on, so it stays where it is.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // No action; only a new selection changes the page.
            Intrinsics.checkParameterIsNotNull(tab, "tab");
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            Intrinsics.checkParameterIsNotNull(tab, "tab");
        }

        TabSelectedListener(View view) {
            this.view = view;
        }
    }
}
