/*
 * Drives the app's launch path and saves a picture of each screen it reaches. It starts the splash
 * activity and waits until its wallpaper view holds a decoded bitmap, then captures it. It then
 * takes the intent the splash starts next, starts that activity with it, and captures it after a
 * fixed wait. Starting activities, waiting and reading started intents all come from AppTestBase.
 */
package com.example.copytencenlol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the stand-in server, then the launcher activity under Robolectric until the splash has opened
 * HomeActivity. A PNG of each screen goes to target/screens/. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    /**
     * Renders the whole decor view into a bitmap of the view's current size. A window not yet laid
     * out has width or height 0, and createBitmap rejects that.
     */
    private static void screenshot(Activity activity) throws Exception {
        // The condition is already true, so this only runs whatever waitFor does before checking,
        // before the draw.
        waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named after the simple class name, so a second capture of the same activity
        // class overwrites the first.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shown: " + activity.getClass().getName() + " -> " + file);
    }

    @Test
    public void start() throws Exception {
        GetScrollImgAndYinDao splash = start(GetScrollImgAndYinDao.class, new Intent());
        ImageView wallpaper = (ImageView) splash.findViewById(R.id.iv_bigImage);
        // Waiting for a BitmapDrawable means the wallpaper image has actually been set, not just
        // the layout drawn.
        waitFor(() -> wallpaper.getDrawable() instanceof BitmapDrawable);
        screenshot(splash);
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must stay effectively final.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
        // The next screen's class comes from the intent's component, and the same intent is passed
        // on so its extras reach that screen.
        Activity home = start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
        // A fixed four-second wall-clock delay gives the home screen's loading time to run before
        // the capture.
        long end = System.currentTimeMillis() + 4000;
        waitFor(() -> System.currentTimeMillis() > end);
        screenshot(home);
    }
}
