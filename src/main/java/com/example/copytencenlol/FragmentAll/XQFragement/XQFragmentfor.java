/*
 * Reuses XQFragmentOn entirely, layout and page loading included, and only offers setPo as a
 * second name for setting the aid.
 */
package com.example.copytencenlol.FragmentAll.XQFragement;

/**
 * 详情页面展示精彩回顾(集锦): the same view as XQFragmentOn (公用一个布局)
 * 1.当返回为0时展示meessageod(还没有集锦)
 * 2.当返回为2时展示messEndstr(比赛已结束，没有集锦)
 * 3.当其他数据时展示[精彩回顾]
 */
public class XQFragmentfor extends XQFragmentOn {

    /**
     * Call this before the view is created: the highlights' aid, or "0" / "2" for none.
     */
    public void setPo(String po) {
        // Stores the value through setAid, so the parent's onCreateView reads it.
        setAid(po);
    }
}
