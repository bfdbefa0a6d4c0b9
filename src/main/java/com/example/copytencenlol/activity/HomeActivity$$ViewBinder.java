/*
 * Connects HomeActivity's layout views to its fields and sends clicks on the four bottom tab
 * containers to its onClick. bind must run after the layout is in place, because each lookup
 * searches source by id. unbind undoes only the field half of that work. The quoted field names
 * appear only in failure messages, so they do not affect which view a field receives.
 */
package com.example.copytencenlol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.copytencenlol.R;
import com.zhy.autolayout.AutoFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class HomeActivity$$ViewBinder<T extends com.example.copytencenlol.activity.HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view takes the same two steps. findRequiredView finds it by id in source and fails with
   * the quoted description if the id is absent. castView then converts it to the field's declared
   * type, so a layout view of the wrong type fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_textXin, "field 'tv_textXin'");
    target.tv_textXin = finder.castView(view, R.id.tv_textXin, "field 'tv_textXin'");
    view = finder.findRequiredView(source, R.id.searchimage, "field 'searchimage'");
    target.searchimage = finder.castView(view, R.id.searchimage, "field 'searchimage'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.MyBottemMainImg, "field 'mMyBottemMainImg'");
    target.mMyBottemMainImg = finder.castView(view, R.id.MyBottemMainImg, "field 'mMyBottemMainImg'");
    view = finder.findRequiredView(source, R.id.MyBottemMainTxt, "field 'mMyBottemMainTxt'");
    target.mMyBottemMainTxt = finder.castView(view, R.id.MyBottemMainTxt, "field 'mMyBottemMainTxt'");
    // Only the four tab containers get a listener, and all of them forward to the same
    // target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.MyBottemMainBtn, "field 'MyBottemMainBtn' and method 'onClick'");
    target.MyBottemMainBtn = finder.castView(view, R.id.MyBottemMainBtn, "field 'MyBottemMainBtn'");
    // DebouncingOnClickListener ignores clicks until the main thread has had a turn, so a fast
    // double tap on a tab reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.MyBottemRankingImg, "field 'mMyBottemRankingImg'");
    target.mMyBottemRankingImg = finder.castView(view, R.id.MyBottemRankingImg, "field 'mMyBottemRankingImg'");
    view = finder.findRequiredView(source, R.id.MyBottemRankingTxt, "field 'mMyBottemRankingTxt'");
    target.mMyBottemRankingTxt = finder.castView(view, R.id.MyBottemRankingTxt, "field 'mMyBottemRankingTxt'");
    view = finder.findRequiredView(source, R.id.MyBottemRankingBtn, "field 'MyBottemRankingBtn' and method 'onClick'");
    target.MyBottemRankingBtn = finder.castView(view, R.id.MyBottemRankingBtn, "field 'MyBottemRankingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.MyBottemFoundImg, "field 'mMyBottemFoundImg'");
    target.mMyBottemFoundImg = finder.castView(view, R.id.MyBottemFoundImg, "field 'mMyBottemFoundImg'");
    view = finder.findRequiredView(source, R.id.MyBottemFoundTxt, "field 'mMyBottemFoundTxt'");
    target.mMyBottemFoundTxt = finder.castView(view, R.id.MyBottemFoundTxt, "field 'mMyBottemFoundTxt'");
    view = finder.findRequiredView(source, R.id.MyBottemFoundBtn, "field 'MyBottemFoundBtn' and method 'onClick'");
    target.MyBottemFoundBtn = finder.castView(view, R.id.MyBottemFoundBtn, "field 'MyBottemFoundBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.MyBottemMyImg, "field 'mMyBottemMyImg'");
    target.mMyBottemMyImg = finder.castView(view, R.id.MyBottemMyImg, "field 'mMyBottemMyImg'");
    view = finder.findRequiredView(source, R.id.MyBottemMyTxt, "field 'mMyBottemMyTxt'");
    target.mMyBottemMyTxt = finder.castView(view, R.id.MyBottemMyTxt, "field 'mMyBottemMyTxt'");
    view = finder.findRequiredView(source, R.id.MyBottemMyBtn, "field 'MyBottemMyBtn' and method 'onClick'");
    target.MyBottemMyBtn = finder.castView(view, R.id.MyBottemMyBtn, "field 'MyBottemMyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three views are stored in fields only, with no listener attached.
    view = finder.findRequiredView(source, R.id.Frame_BottemView, "field 'FrameBottemView'");
    target.FrameBottemView = finder.castView(view, R.id.Frame_BottemView, "field 'FrameBottemView'");
    view = finder.findRequiredView(source, R.id.RalaTime, "field 'RalaTime'");
    target.RalaTime = finder.castView(view, R.id.RalaTime, "field 'RalaTime'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
  }

  /**
   * Sets all eighteen bound fields to null so the target no longer references the views; the click
   * listeners attached in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.tv_textXin = null;
    target.searchimage = null;
    target.content = null;
    target.mMyBottemMainImg = null;
    target.mMyBottemMainTxt = null;
    target.MyBottemMainBtn = null;
    target.mMyBottemRankingImg = null;
    target.mMyBottemRankingTxt = null;
    target.MyBottemRankingBtn = null;
    target.mMyBottemFoundImg = null;
    target.mMyBottemFoundTxt = null;
    target.MyBottemFoundBtn = null;
    target.mMyBottemMyImg = null;
    target.mMyBottemMyTxt = null;
    target.MyBottemMyBtn = null;
    target.FrameBottemView = null;
    target.RalaTime = null;
    target.ll = null;
  }
}
