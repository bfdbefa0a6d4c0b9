/*
 * Shows two swipeable tabs, 热帖 and 圈子, with TypeallFragment on the first page and TypelistFragment
 * on the second. The pager adapter takes its count and titles from mTitles and setupWithViewPager
 * builds the tabs from them, so a new title also needs a matching case in getItem.
 */
package com.example.copytencenlol.FragmentAll;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.copytencenlol.FragmentAll.quanzi.TypeallFragment;
import com.example.copytencenlol.FragmentAll.quanzi.TypelistFragment;
import com.example.copytencenlol.R;

public class FoundFragment extends Fragment {
    private  String []mTitles={"热帖","圈子"};
    private ViewPager mViewpager;
    private TabLayout mTablayout;
    private View view;

    @Override
    public void onStart() {
        // Adds nothing to the default start.
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.item_top,container,false);


        initview();
        return view ;
    }
    private void initview() {
        //初始化控件
        mTablayout=(TabLayout) view.findViewById(R.id.tablayoutquanzi);
        mViewpager=(ViewPager)view.findViewById(R.id.viePagerquanzi);

        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        mViewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager())
        {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int position) {

                // Any position other than 0 gives TypelistFragment; FragmentPagerAdapter calls
                // this only when no fragment exists yet for that page.
                return  position==0?new TypeallFragment():new TypelistFragment();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        //前后的tablayout与viewpager共用一个数据源
        mTablayout.setupWithViewPager(mViewpager);
    }

}
