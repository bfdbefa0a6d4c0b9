/*
 * Serves a fixed list of Fragments to a ViewPager, one page per entry in list order. The list is
 * stored as given, so changing it changes the pages.
 */
package com.example.copytencenlol.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 详情页的Fragment适配器，页面就是传入的Fragment集合，顺序不变
 */
public class XQAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public XQAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie within the list.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Pages are kept: a page's view, once made, is not torn down and made again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
