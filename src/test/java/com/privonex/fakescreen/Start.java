package com.privonex.fakescreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.privonex.fakescreen.service.ServiceLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: the launcher opens MainActivity, the service it
 * starts shows the lock view, and a picture of that view is saved as target/lock.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class, Host.app().getPackageManager()
                .getLaunchIntentForPackage(Host.app().getPackageName())).setup();
        // Robolectric records a started service; the host's part is to run it.
        Robolectric.buildService(ServiceLock.class, shadowOf(Host.app()).getNextStartedService())
                .create().startCommand(0, 1);
        View lock = Host.window(R.id.vp_lock);
        Bitmap bitmap = null;
        // Glide loads the wallpaper in the background and cross-fades it in over later frames.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            bitmap = Bitmap.createBitmap(lock.getWidth(), lock.getHeight(), Bitmap.Config.ARGB_8888);
            lock.draw(new Canvas(bitmap));
        }
        File file = new File("target/lock.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("lock view: " + file.getAbsolutePath());
    }
}
