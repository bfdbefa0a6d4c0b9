/*
 * Setting the enabled flag or the colour applies the current state again. Nothing is applied until
 * tint is enabled and a colour has been set, so the setters may be called in either order.
 */
package com.example.copytencenlol.Util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity. On Lollipop and later the window paints the bar itself
 * (the translucent flag the callers set is replaced by a solid bar of the tint colour); on older
 * versions nothing is tinted.
 */
public class SystemBarTintManager {
    private Activity activity;
    private boolean statusBarTintEnabled;
    private int statusBarColor;
    /**
     * Lets a colour value of 0 still count as a real setting, separate from "no colour yet".
     */
    private boolean colorSet;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        apply();
    }

    /**
     * The navigation bar keeps its system colour.
     */
    public void setNavigationBarTintEnabled(boolean enabled) {
    }

    public void setStatusBarTintColor(int color) {
        statusBarColor = color;
        colorSet = true;
        apply();
    }

    public void setStatusBarTintResource(int res) {
        // The resource id is resolved through the activity's own resources.
        setStatusBarTintColor(activity.getResources().getColor(res));
    }

    @TargetApi(21)
    private void apply() {
        // After a colour is applied, passing false does nothing: the early return leaves the
        // window as it is.
        if (!statusBarTintEnabled || !colorSet || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared and the draws-backgrounds flag is added; without both,
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
    }
}
