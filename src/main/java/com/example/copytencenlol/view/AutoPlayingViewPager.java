/*
 * Shows one image page per entry, with its title in a translucent bar along the bottom, and
 * advances the pages on a timer. A single Handler runnable moves to the next page and reposts
 * itself every INTERVAL ms while isPlaying is true; stopPlaying clears both the flag and any
 * pending post. initialize replaces the data and stops playback, build installs a fresh adapter
 * and shows the first title, and page changes keep the title in sync. Detaching from the window
 * stops playback, so no post outlives the view.
 */
package com.example.copytencenlol.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.copytencenlol.entity.Home.AutoPlayInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片 (每页一张图和标题)
 * 用法: initialize(list, context).build(); setOnPageItemClickListener(...); startPlaying();
 */
public class AutoPlayingViewPager extends FrameLayout {

    // 轮播间隔
    private static final int INTERVAL = 3000;

    private Context mContext;
    private ViewPager mViewPager;
    private TextView mTitle;
    private List<AutoPlayInfo> mInfoList = new ArrayList<AutoPlayInfo>();
    private OnPageItemClickListener mOnPageItemClickListener;
    /**
     * Bound to the looper of the thread that constructs the view, normally the main thread, so the
     * runnable runs where views may be changed.
     */
    private Handler mHandler = new Handler();
    private boolean isPlaying = false;

    private Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling when playback is off or when there is only one page or none.
            if (isPlaying && mInfoList.size() > 1) {
                // Wraps to the start: with 3 pages, the page after index 2 is (2 + 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mInfoList.size(), true);
                // Reposting from inside run keeps the loop going; stopPlaying breaks it by
                // clearing the flag and removing this pending post.
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoPlayingViewPager(Context context) {
        this(context, null);
    }

    public AutoPlayingViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPlayingViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mViewPager = new ViewPager(context);
        // The pager is added first, so the title added next draws over it.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setBackgroundColor(Color.parseColor("#80000000"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setSingleLine(true);
        mTitle.setPadding(16, 8, 16, 8);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    /**
     * 设置轮播数据, 再调用build()显示
     */
    public AutoPlayingViewPager initialize(List<AutoPlayInfo> infoList, Context context) {
        // Stops the timer first, so a pending advance never runs against the replaced list.
        stopPlaying();
        mContext = context;
        // A null list becomes an empty one, so getCount and showTitle never see null; a given list
        // is kept by reference, not copied.
        mInfoList = infoList == null ? new ArrayList<AutoPlayInfo>() : infoList;
        return this;
    }

    public AutoPlayingViewPager build() {
        mViewPager.setAdapter(new ImagePagerAdapter());
        showTitle(0);
        return this;
    }

    public void setOnPageItemClickListener(OnPageItemClickListener listener) {
        mOnPageItemClickListener = listener;
    }

    public void startPlaying() {
        // Removing any pending post first keeps two loops from running at once when this is called
        // twice.
        stopPlaying();
        isPlaying = true;
        mHandler.postDelayed(mPlayRunnable, INTERVAL);
    }

    public void stopPlaying() {
        isPlaying = false;
        mHandler.removeCallbacks(mPlayRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlaying();
        super.onDetachedFromWindow();
    }

    private void showTitle(int position) {
        // Clears the title for a position past the list, such as 0 on an empty list.
        if (position < mInfoList.size()) {
            mTitle.setText(mInfoList.get(position).getTitle());
        } else {
            mTitle.setText("");
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mInfoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page gets a new ImageView that is never reused; destroyItem removes it when the
            // pager drops the page.
            Picasso.with(mContext).load(mInfoList.get(position).getImageUrl()).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageItemClickListener != null) {
                        // position is the captured page index, and the link is looked up at click
                        // time, so it comes from whatever list is current then.
                        mOnPageItemClickListener.onPageItemClick(position, mInfoList.get(position).getAdLinks());
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 点击某一页
     */
    public interface OnPageItemClickListener {
        void onPageItemClick(int position, String adLink);
    }
}
