/*
 * Full-width popup built from layout_dialog_pics, with a title and three buttons. The constructor
 * does all setup, so the caller only has to show it. Button taps go to the caller's listener. A
 * touch released above the pop_layouts panel dismisses the popup and blanks the title.
 */
package com.example.copytencenlol.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.copytencenlol.R;

/**
 * 选择照片的弹出窗口
 */

public class SelectPicPopupWindows extends PopupWindow {
    private Button takePhotoBtn, pickPhotoBtn, cancelBtn;
    private View mMenuView;
    private TextView title;
    private String titleText;

    /**
     * All three buttons share itemsOnClick, so that listener has to tell them apart by view id.
     * titleText becomes the title.
     */
    public SelectPicPopupWindows(Context context, View.OnClickListener itemsOnClick, String titleText) {
        super(context);
        this.titleText = titleText;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's size comes from the setWidth and setHeight calls
        // below.
        mMenuView = inflater.inflate(R.layout.layout_dialog_pics, null);
        takePhotoBtn = (Button) mMenuView.findViewById(R.id.takePhotoBtns);
        pickPhotoBtn = (Button) mMenuView.findViewById(R.id.pickPhotoBtns);
        cancelBtn = (Button) mMenuView.findViewById(R.id.cancelBtns);
        // 标题
        title = (TextView) mMenuView.findViewById(R.id.title);
        title.setText(titleText);
        cancelBtn.setOnClickListener(itemsOnClick);
        pickPhotoBtn.setOnClickListener(itemsOnClick);
        takePhotoBtn.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take input while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // ARGB colour: alpha 0x80 (128 of 255, about half opaque) over black, giving a dimmed
        // backdrop behind the panel.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);
        // 点击弹出布局上方的区域时关闭窗口
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is in mMenuView's coordinates, the same frame as event.getY on mMenuView.
                // So y < height means the finger lifted above the panel: with the panel top at
                // 600, a release at y 400 dismisses, and one at 700 does not.
                int height = mMenuView.findViewById(R.id.pop_layouts)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                        // The title is blanked only on this dismissal path; the titleText field
                        // keeps its value.
                        title.setText( "");
                    }
                }
                // Returning true consumes every touch that reaches mMenuView, whether or not it
                // dismisses.
                return true;
            }
        });
    }
}
