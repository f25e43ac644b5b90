/*
 * Checks, under Robolectric, that opening the app turns the lock on: the launch intent's activity
 * saves the enable preference, asks for the lock service with add_view set and finishes at once.
 * Running that recorded intent as a service puts both the lock page and the touch strip into
 * windows and turns the keyguard off. A second test checks that Asaikidoapp also just starts the
 * lock service and finishes.
 */
package com.privonex.fakescreen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.privonex.fakescreen.service.ServiceLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.privonex.fakescreen.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Turning the lock on. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    @Test
    public void launcherTurnsTheLockOn() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        assertTrue(main.isFinishing());
        assertTrue(app().getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("enable", false));
        // Robolectric records the service start without running it, so the recorded intent is
        // later built into a service by hand.
        Intent started = shadowOf(app()).peekNextStartedService();
        assertEquals(ServiceLock.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("add_view", false));

        // The recorded intent, add_view included, is what the service gets in its first start
        // command.
        Robolectric.buildService(ServiceLock.class, started).create().startCommand(0, 1);
        assertNotNull(Host.window(R.id.vp_lock));
        assertNotNull(Host.window(R.id.view_touch));
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard state is read through a new keyguard lock, so the check only holds if the
        // disabled state is visible there.
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    @Test
    public void asaikidoappStartsTheServiceAndCloses() {
        Activity activity = Robolectric.buildActivity(Asaikidoapp.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(ServiceLock.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
