/*
 * Home screen with five swipeable tabs, 头条 to 闲谈, each backed by one of HomeFragment_1 to
 * HomeFragment_5. onCreateView inflates the layout and initView wires the pager adapter and
 * TabLayout. Titles come from mTitles through getPageTitle, so the titles and the getItem chain
 * must stay in the same order.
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

import com.example.copytencenlol.FragmentAll.HomeFragementAll.HomeFragment_1;
import com.example.copytencenlol.FragmentAll.HomeFragementAll.HomeFragment_2;
import com.example.copytencenlol.FragmentAll.HomeFragementAll.HomeFragment_3;
import com.example.copytencenlol.FragmentAll.HomeFragementAll.HomeFragment_4;
import com.example.copytencenlol.FragmentAll.HomeFragementAll.HomeFragment_5;
import com.example.copytencenlol.R;

public class HomeFragement extends Fragment {

    private  String []mTitles={"头条","视频","攻略","赛事","闲谈" };
    private ViewPager mViewpager;
    private TabLayout mTablayout;
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.fragment_home,container,false);

        initView();
        return view ;
    }
    private void initView() {
        //初始化控件
        mTablayout=(TabLayout)view.findViewById(R.id.tablayout);
        mViewpager=(ViewPager)view.findViewById(R.id.viePager);
        // A limit of 5 covers all four other pages, so with five tabs every page is created up
        // front and kept instead of being rebuilt when swiped away.
        mViewpager.setOffscreenPageLimit(5);
        // Pages are held by the child fragment manager, so they belong to this fragment and not to
        // the activity.
        mViewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public android.support.v4.app.Fragment getItem(int position) {

                // Positions 0 to 3 map in order; every other position, here only 4, gives
                // HomeFragment_5.
                return position == 0 ? new HomeFragment_1() : position == 1 ? new HomeFragment_2() : position == 2 ? new HomeFragment_3()
                        : position == 3 ? new HomeFragment_4() : new HomeFragment_5();

            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        //前后的tablayout与viewpager共用一个数据源
        mTablayout.setupWithViewPager(mViewpager);
    }


    @Override
    public void onDestroy() {
        // Adds nothing to the default teardown.
        super.onDestroy();
    }
}
