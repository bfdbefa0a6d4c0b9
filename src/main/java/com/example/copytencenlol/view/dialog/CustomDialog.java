/*
 * A Dialog with no added behaviour; the builders in this package create it with a theme style to
 * get their full-screen look.
 */
package com.example.copytencenlol.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义样式的对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
