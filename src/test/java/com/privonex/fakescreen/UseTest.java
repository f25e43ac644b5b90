/*
 * Drives the lock overlay through its gestures and the service's start intents. Each test starts
 * the service through Host, finds the overlay windows by view id, and acts on them with Host's
 * swipe, drag and click helpers. Host.window returning null is read as that overlay being gone, so
 * an unlock shows as vp_lock disappearing. Started activities and services come from Robolectric's
 * record, so each test checks what was asked for, not what ran.
 */
package com.privonex.fakescreen;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privonex.fakescreen.service.ServiceLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static com.privonex.fakescreen.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Using the lock page and the touch strip, and the intents that the service takes. */
@RunWith(RobolectricTestRunner.class)
public class UseTest {

    @Test
    public void swipingToTheEmptyPageUnlocksAndShrinksTheStrip() {
        Host.startLock();
        View lock = Host.window(R.id.vp_lock);

        // A 250-pixel sideways swipe from the date turns to the empty page, which unlocks.
        Host.swipe(lock.findViewById(R.id.tv_date), 250, 0);

        assertNull(Host.window(R.id.vp_lock));
        // With the lock page gone, the strip goes back to wrap_content width; no activity starts
        // because the swipe began on no app.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, Host.window(R.id.view_touch).getLayoutParams().width);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void touchedAppOpensFreshOnUnlock() throws Exception {
        Host.install("com.example.a");
        Host.startLock();

        // The swipe starts on the view tagged with the package name, which picks that app to open.
        Host.swipe(Host.window(R.id.vp_lock).findViewWithTag("com.example.a"), 250, 0);

        Intent launched = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.example.a", launched.getComponent().getPackageName());
        // Only the two task flags are masked out, so any other flags on the launch intent don't
        // affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                launched.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric records the package passed to killBackgroundProcesses, so the app is cleared
        // before it opens.
        assertEquals("com.example.a", shadowOf(activityManager).getBackgroundPackage());
        assertNull(Host.window(R.id.vp_lock));
    }

    @Test
    public void verticalSwipesTurnAppPagesAndCloseSettings() throws Exception {
        // Six apps are installed so that vp_app has a second page for the swipe to reach.
        Host.install("com.example.a", "com.example.b", "com.example.c", "com.example.d",
                "com.example.e", "com.example.f");
        Host.startLock();
        View lock = Host.window(R.id.vp_lock);
        ViewPager apps = lock.findViewById(R.id.vp_app);
        View settings = lock.findViewById(R.id.ll_set);
        // Settings is opened first so the next swipe can be seen to close it.
        lock.findViewById(R.id.ll_setting).performClick();

        // An upward 120-pixel swipe turns to app page 1; the downward one returns to page 0, and
        // unlike a sideways swipe it leaves the lock up.
        Host.swipe(lock.findViewById(R.id.tv_date), 0, -120);
        assertEquals(1, apps.getCurrentItem());
        assertEquals(View.GONE, settings.getVisibility());
        Host.swipe(lock.findViewById(R.id.tv_date), 0, 120);
        assertEquals(0, apps.getCurrentItem());
        assertNotNull(Host.window(R.id.vp_lock));
    }

    @Test
    public void settingsPanelOpensAndCloses() {
        Host.startLock();
        View lock = Host.window(R.id.vp_lock);
        View settings = lock.findViewById(R.id.ll_set);

        lock.findViewById(R.id.ll_setting).performClick();
        assertEquals(View.VISIBLE, settings.getVisibility());
        // Opening is animated, so an animation is attached right after the first click.
        assertNotNull(settings.getAnimation());
        lock.findViewById(R.id.ll_setting).performClick();
        assertEquals(View.GONE, settings.getVisibility());
    }

    @Test
    public void disabledLockStopsAtTheNextUnlock() {
        ServiceController<ServiceLock> service = Host.startLock();
        View lock = Host.window(R.id.vp_lock);

        // Each click flips both the enable preference and the switch icon: off, on, then off again
        // before the swipe.
        lock.findViewById(R.id.ll_enable_app).performClick();
        ImageView icon = lock.findViewById(R.id.im_enable);
        assertEquals(R.drawable.switch_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(app().getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("enable", true));
        lock.findViewById(R.id.ll_enable_app).performClick();
        assertEquals(R.drawable.switch_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        lock.findViewById(R.id.ll_enable_app).performClick();

        // With the lock turned off, unlocking removes both windows and the service stops itself;
        // only once it is destroyed is the keyguard back on.
        Host.swipe(lock.findViewById(R.id.tv_date), 250, 0);
        assertNull(Host.window(R.id.vp_lock));
        assertNull(Host.window(R.id.view_touch));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    @Test
    public void stripOpensTheAppDroppedOnAFilledSlot() throws Exception {
        Host.install("com.example.a");
        ServiceController<ServiceLock> service = Host.startLock();
        // A later start command with remove_view hides the lock page but keeps the strip, as after
        // an unlock.
        service.withIntent(new Intent().putExtra("remove_view", true)).startCommand(0, 2);
        View strip = Host.window(R.id.view_touch);
        View area = strip.findViewById(R.id.rl_touch_app);

        // A zero-length swipe on the strip works as a tap: it widens the strip to full width and
        // shows the drop area.
        Host.swipe(strip.findViewById(R.id.view_touch), 0, 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, strip.getLayoutParams().width);
        assertEquals(View.VISIBLE, area.getVisibility());

        // With this app, two apps: the second slot holds one, the third none.
        Host.drag(strip, DragEvent.ACTION_DRAG_STARTED, strip.findViewById(R.id.im_touch_3));
        Host.drag(strip, DragEvent.ACTION_DROP, strip.findViewById(R.id.im_touch_3));
        // A drop on the empty third slot starts nothing; the same drop on the filled second slot
        // opens its app.
        assertNull(shadowOf(app()).getNextStartedActivity());
        Host.drag(strip, DragEvent.ACTION_DROP, strip.findViewById(R.id.im_touch_2));
        assertEquals("com.example.a", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());

        // Ending the drag, with no target, shrinks the strip and hides the drop area again.
        Host.drag(strip, DragEvent.ACTION_DRAG_ENDED, null);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, strip.getLayoutParams().width);
        assertEquals(View.GONE, area.getVisibility());
        // The lock stays off over the app just opened.
        assertNull(Host.window(R.id.vp_lock));
    }

    @Test
    public void dragIntoTheLeftHalfShowsTheLockAgain() {
        ServiceController<ServiceLock> service = Host.startLock();
        service.withIntent(new Intent().putExtra("remove_view", true)).startCommand(0, 2);
        assertNull(Host.window(R.id.vp_lock));
        View strip = Host.window(R.id.view_touch);
        Host.swipe(strip.findViewById(R.id.view_touch), 0, 0);

        Host.drag(strip, DragEvent.ACTION_DRAG_STARTED, strip.findViewById(R.id.im_touch_1));
        assertNull(Host.window(R.id.vp_lock));
        // A location event with no target view, which this test takes to fall in the left half,
        // brings the lock page back before any drop.
        Host.drag(strip, DragEvent.ACTION_DRAG_LOCATION, null);
        assertNotNull(Host.window(R.id.vp_lock));
    }

    @Test
    public void screenOffBringsTheLockBack() {
        ServiceController<ServiceLock> service = Host.startLock();
        Host.swipe(Host.window(R.id.vp_lock).findViewById(R.id.tv_date), 250, 0);
        assertNull(Host.window(R.id.vp_lock));

        // The screen-off broadcast brings the lock back only after Host.idle and Host.deliver have
        // both run, so neither step can be left out before the check.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.idle();
        Host.deliver(service);
        assertNotNull(Host.window(R.id.vp_lock));
    }
}
