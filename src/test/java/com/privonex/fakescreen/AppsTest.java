/*
 * Robolectric tests that drive ServiceLock through Host. They install fake launcher apps, start
 * the lock service, find its overlay window and check the app pages, clock, date and slide text.
 * Other tests use the hide screen AAnapp and the arrange screen Acateryapp and check the JSON each
 * saves in the "preferences" store. They then pass the intent the app started back to the running
 * service with Host.deliver and check the rebuilt window. Two helpers find an app's grid position
 * by package and read a stored string.
 */
package com.privonex.fakescreen;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.fakescreen.item.ItemApp;
import com.privonex.fakescreen.service.ServiceLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static com.privonex.fakescreen.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The installed apps on the lock page, hidden and arranged, and reloading the app pages. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    @Test
    public void lockPageShowsClockDateSlideAndAppsSixAPage() throws Exception {
        Host.install("com.example.a", "com.example.b", "com.example.c", "com.example.d",
                "com.example.e", "com.example.f");
        Host.startLock();
        View lock = Host.window(R.id.vp_app);

        // With this app, seven apps: two pages, the second holding one.
        ViewPager apps = lock.findViewById(R.id.vp_app);
        // AdapterViewPagerApp rounds up, so 7 apps give 7 / 6 rounded up, which is 2.
        assertEquals(2, apps.getAdapter().getCount());
        // Icons are tagged with their package, so findViewWithTag finds an app on any instantiated
        // page.
        assertNotNull(lock.findViewWithTag("com.example.a"));
        TextView time = lock.findViewById(R.id.tv_time);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        // Matches the EEE, MMM-dd-yyyy pattern, for example a weekday, a month, then two day
        // digits and four year digits.
        assertTrue(((TextView) lock.findViewById(R.id.tv_date)).getText().toString()
                .matches("\\w+, \\w+-\\d\\d-\\d{4}"));
        assertEquals("Slide to unlock ", ((TextView) lock.findViewById(R.id.tv_shimmer)).getText().toString());

        // Clearing first shows that the tick rewrote the time, not the page set-up.
        time.setText("");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Host.idle();
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void hiddenAppsLeaveTheLockPage() throws Exception {
        Host.install("com.example.a", "com.example.b");
        ServiceController<ServiceLock> lock = Host.startLock();
        AAnapp hide = Robolectric.buildActivity(AAnapp.class).setup().get();

        GridView grid = hide.findViewById(R.id.gv_hide_app);
        // Clicks by position looked up by package, so the test does not depend on grid order.
        grid.performItemClick(null, position(grid, "com.example.b"), 0);
        hide.findViewById(R.id.tv_done_hide).performClick();

        // Gson stores the hidden list as a JSON array of package names.
        assertEquals("[\"com.example.b\"]", preference("key_hide_app"));
        // Fails unless the next started service intent targets ServiceLock.
        Host.deliver(lock);
        View lockView = Host.window(R.id.vp_app);
        // changeArrApp drops b by matching packages against the stored list.
        assertNull(lockView.findViewWithTag("com.example.b"));
        assertNotNull(lockView.findViewWithTag("com.example.a"));
    }

    @Test
    public void arrangedAppsFillTheStrip() throws Exception {
        Host.install("com.example.a", "com.example.b", "com.example.c", "com.example.d");
        ServiceController<ServiceLock> lock = Host.startLock();
        ActivityController<Acateryapp> arrange = Robolectric.buildActivity(Acateryapp.class).setup();

        GridView grid = arrange.get().findViewById(R.id.gv_arrange);
        for (String pack : new String[]{"com.example.a", "com.example.d", "com.example.b", "com.example.c"}) {
            // The strip is filled in click order: a, d, b, c.
            grid.performItemClick(null, position(grid, pack), 0);
        }
        // Tapping the first slot empties it; the others move up.
        arrange.get().findViewById(R.id.im_touch_1).performClick();
        // The saved order is checked only after the activity is destroyed.
        arrange.destroy();
        assertEquals("[\"com.example.d\",\"com.example.b\",\"com.example.c\"]", preference("key_drag_app"));

        // An app removed since is skipped.
        shadowOf(app().getPackageManager()).removePackage("com.example.b");
        Host.deliver(lock);
        View strip = Host.window(R.id.view_touch);
        Host.swipe(strip.findViewById(R.id.view_touch), 0, 0);
        // A drag started and dropped over slot 2 is expected to launch that slot's app.
        Host.drag(strip, DragEvent.ACTION_DRAG_STARTED, strip.findViewById(R.id.im_touch_2));
        Host.drag(strip, DragEvent.ACTION_DROP, strip.findViewById(R.id.im_touch_2));
        assertEquals("com.example.c", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        ImageView third = strip.findViewById(R.id.im_touch_3);
        // With two apps left, slot 3 keeps the placeholder.
        assertEquals(R.drawable.im_place, shadowOf(third.getDrawable()).getCreatedFromResId());

        // Emptying every slot is kept as well.
        arrange = Robolectric.buildActivity(Acateryapp.class).setup();
        arrange.get().findViewById(R.id.im_touch_1).performClick();
        // The arranged list now loads as [d, c], so two taps empty both slots.
        arrange.get().findViewById(R.id.im_touch_1).performClick();
        arrange.destroy();
        Host.deliver(lock);
        ImageView first = strip.findViewById(R.id.im_touch_1);
        assertEquals(R.drawable.im_place, shadowOf(first.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void changeAppReloadsTheAppPages() throws Exception {
        ServiceController<ServiceLock> lock = Host.startLock();
        // Installed after the pages were built, so they do not list it yet.
        Host.install("com.example.new");
        assertNull(Host.window(R.id.vp_app).findViewWithTag("com.example.new"));

        // The action_change_app extra reaches the running service with start id 2, after the 1
        // that startLock used.
        lock.withIntent(new Intent().putExtra("action_change_app", true)).startCommand(0, 2);
        Host.idle();
        assertNotNull(Host.window(R.id.vp_app).findViewWithTag("com.example.new"));
    }

    /**
     * Returns the first grid index whose item has the package, or fails the test.
     */
    private static int position(GridView grid, String pack) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (((ItemApp) grid.getItemAtPosition(i)).getPack().equals(pack)) {
                return i;
            }
        }
        throw new AssertionError(pack + " is not listed");
    }

    /**
     * Reads the file the adapters use and returns null when the key is unset.
     */
    private static String preference(String key) {
        return app().getSharedPreferences("preferences", Context.MODE_PRIVATE).getString(key, null);
    }
}
