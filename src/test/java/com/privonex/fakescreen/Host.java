package com.privonex.fakescreen;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.privonex.fakescreen.service.ServiceLock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the parts of the device that Robolectric leaves to the tests: installed apps, running the
 * services that the app starts, the overlay windows, a finger and the frames that follow it.
 */
final class Host {
    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void install(String... packs) throws Exception {
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        for (String pack : packs) {
            // Each app is labelled apart from its package name.
            PackageInfo info = new PackageInfo();
            info.packageName = pack;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pack;
            info.applicationInfo.nonLocalizedLabel = "Label " + pack;
            packageManager.installPackage(info);
            ComponentName main = new ComponentName(pack, pack + ".Main");
            packageManager.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(main, filter);
        }
    }

    /** Runs ServiceLock as MainActivity starts it; its AsyncTasks run at once. */
    static ServiceController<ServiceLock> startLock() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ServiceController<ServiceLock> lock = Robolectric.buildService(ServiceLock.class,
                new Intent(app(), ServiceLock.class).putExtra("add_view", true)).create().startCommand(0, 1);
        idle();
        return lock;
    }

    /** Hands the next intent that the app started a service with to the running ServiceLock. */
    static void deliver(ServiceController<ServiceLock> lock) {
        Intent intent = shadowOf(app()).getNextStartedService();
        if (!ServiceLock.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not for ServiceLock: " + intent);
        }
        lock.withIntent(intent).startCommand(0, 2);
        idle();
    }

    /** The overlay window that holds the given view id, or null. */
    static View window(int id) {
        WindowManager manager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) shadowOf(manager)).getViews()) {
            if (view.findViewById(id) != null) {
                return view;
            }
        }
        return null;
    }

    /** A finger goes down on the view and moves by dx, dy; then the frames run that settle it. */
    static void swipe(View view, float dx, float dy) {
        View root = view.getRootView();
        float[] at = centre(view);
        float x = at[0], y = at[1];
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /**
     * The system's drag event to the window, over the given view, or at (0, 0): the window's left
     * edge, and all that an ended drag reports.
     */
    static void drag(View window, int action, View over) {
        float[] at = over == null ? new float[]{0, 0} : centre(over);
        window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(at[0]).setY(at[1])
                .setClipDescription(new ClipDescription("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}))
                .setClipData(ClipData.newPlainText("", "")).build());
    }

    /** Where the middle of the view lies in its window. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
