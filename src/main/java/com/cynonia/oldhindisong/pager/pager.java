/*
 * Supplies the four pages of the main screen's ViewPager. Positions 0 to 3 map to panels,
 * playlists, categories and news. FragmentPagerAdapter calls getItem only the first time a
 * position is needed and keeps the fragment after that.
 */
package com.cynonia.oldhindisong.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cynonia.oldhindisong.fragments.CategoriesFragment;
import com.cynonia.oldhindisong.fragments.NewsFragment;
import com.cynonia.oldhindisong.fragments.PanelsFragment;
import com.cynonia.oldhindisong.fragments.PlaylistFragment;

/**
 * The main screen's pages, in the drawer's order: home, playlists, categories, news.
 */
public class pager extends FragmentPagerAdapter {

    public pager(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, 1 or 2 falls to the default, so position 3 gives the news
        // page.
        switch (position) {
            case 0:
                return new PanelsFragment();
            case 1:
                return new PlaylistFragment();
            case 2:
                return new CategoriesFragment();
            default:
                return new NewsFragment();
        }
    }

    @Override
    public int getCount() {
        // Must equal the number of pages that getItem returns, or the extra positions also get
        // NewsFragment.
        return 4;
    }
}
