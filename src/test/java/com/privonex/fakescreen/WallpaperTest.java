/*
 * Tests the screens MainActivity shows for the set_wallpaper and set_rate extras, and how a chosen
 * wallpaper reaches the running lock service. The picker test follows gallery results into the
 * pager and then into the saved preference and a service start. The lock page test reads back
 * drawn pixels with native graphics, because Glide fills the image view in the background.
 */
package com.privonex.fakescreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privonex.fakescreen.service.ServiceLock;
import com.privonex.fakescreen.system.service.ServiceLove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static com.privonex.fakescreen.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallpaper and rate screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @Test
    public void galleryPickBecomesTheLastPageAndDoneStoresIt() {
        // With set_wallpaper the activity stays open as a picker, and it first starts ServiceLove;
        // that recorded start is taken here so the next one read is the start sent by Done.
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("set_wallpaper", true)).setup().get();
        assertEquals(ServiceLove.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        ViewPager pager = main.findViewById(R.id.vp_wallpaper);
        // Nine built-in wallpapers; on the first page back is hidden and next is shown.
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.im_back).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.im_next).getVisibility());

        main.findViewById(R.id.tv_gallery).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // Two gallery results raise the count only from 9 to 10, so the second pick replaces the
        // first instead of adding a page, and the pager moves to index 9, the last.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://a/1")));
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://a/2")));
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals(9, pager.getCurrentItem());
        main.findViewById(R.id.tv_done).performClick();

        // Done saves the picked URI as the wallpaper preference and starts the lock service with
        // pick_image_result set.
        assertEquals("content://a/2", app().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getString("wallpaper", null));
        assertTrue(shadowOf(app()).getNextStartedService().getBooleanExtra("pick_image_result", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void chosenWallpaperShowsOnTheLockPage() throws Exception {
        ServiceController<ServiceLock> lock = Host.startLock();
        // The window is looked up by im_wallpaper, then the image view of that id is found inside
        // it.
        View wallpaper = Host.window(R.id.im_wallpaper).findViewById(R.id.im_wallpaper);
        // The built-ins are solid colours: im4 by default, then the seventh, im7, chosen.
        assertEquals(Color.rgb(27, 94, 32), pixel(wallpaper, Color.rgb(27, 94, 32)));

        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("set_wallpaper", true)).setup().get();
        // Takes the recorded ServiceLove start off the record; item 6 is the seventh built-in.
        shadowOf(app()).getNextStartedService();
        ((ViewPager) main.findViewById(R.id.vp_wallpaper)).setCurrentItem(6);
        main.findViewById(R.id.tv_done).performClick();
        // Done stores the choice, and Host.deliver hands the lock service what was started, after
        // which the same wallpaper view is drawn again.
        Host.deliver(lock);
        assertEquals(Color.rgb(49, 27, 146), pixel(wallpaper, Color.rgb(49, 27, 146)));
    }

    @Test
    public void rateOpensTheStorePageAndCloses() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("set_rate", true)).setup().get();

        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store link points at the app's own package.
        assertEquals("market://details?id=com.privonex.fakescreen", market.getDataString());
        assertTrue(main.isFinishing());
    }

    /** Glide loads in the background and cross-fades the picture in over later frames. */
    private static int pixel(View view, int expected) throws InterruptedException {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap starts blank and is redrawn up to 20 times, each after a 100 ms sleep and 500
        // ms of main looper time, until pixel (0, 0) matches. The last pixel is returned either
        // way, so a mismatch shows up as a failed assertion and not a hang.
        for (int i = 0; i < 20 && picture.getPixel(0, 0) != expected; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            view.draw(new Canvas(picture));
        }
        return picture.getPixel(0, 0);
    }
}
