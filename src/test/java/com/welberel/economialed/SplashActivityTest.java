/*
 * Checks SplashActivity's timing and its static splashLoaded flag, which decides between a delayed
 * first launch of Nuevo and an immediate one. The flag is static, so it outlives each activity and
 * is reset before every test. The tests then step the main looper by set amounts to place events
 * before and after the delay.
 */
package com.welberel.economialed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

/** The launcher shows the splash, then opens Nuevo on its entry form. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Each test starts as a new process does, before any splash has shown. */
    @Before
    public void newProcess() throws Exception {
        // Reflection reaches the private static field, and null is the receiver for a static
        // field.
        Field splashLoaded = SplashActivity.class.getDeclaredField("splashLoaded");
        splashLoaded.setAccessible(true);
        splashLoaded.setBoolean(null, false);
    }

    @Test
    public void splashOpensNuevoAfterDelayThenGoesStraightThere() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ViewGroup splashRoot = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("EconomiaLED", ((TextView) splashRoot.getChildAt(0)).getText().toString());

        // At 1400 ms nothing has started and the splash is still open. 100 ms more, 1500 in all,
        // starts Nuevo and finishes the splash, so the delay lies above 1400 and at most 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadow.peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Nuevo.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Nuevo nuevo = Robolectric.buildActivity(Nuevo.class, started).setup().get();
        // A Nuevo built from the splash's intent, with nothing stored, shows the entry form and
        // hides the summary views.
        for (int id : new int[] {R.id.etNombreProyecto, R.id.etProducto, R.id.etPrecio, R.id.etDescripcion, R.id.btn11, R.id.btnListo}) {
            assertEquals(View.VISIBLE, nuevo.findViewById(id).getVisibility());
        }
        for (int id : new int[] {R.id.lv1, R.id.Linear3, R.id.LinearDentro, R.id.btnAgregarNuevo}) {
            assertEquals(View.GONE, nuevo.findViewById(id).getVisibility());
        }

        // With splashLoaded now set, a second splash starts Nuevo at once, with only
        // FLAG_ACTIVITY_REORDER_TO_FRONT, and finishes.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent direct = shadowOf(again).getNextStartedActivity();
        assertEquals(Nuevo.class.getName(), direct.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, direct.getFlags());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aSplashRotatedOrLeftDuringTheDelayOpensNoSecondNuevo() throws Exception {
        ActivityController<SplashActivity> rotated = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Recreating at 500 ms gives a new splash that takes the immediate path, so the flag is
        // set as soon as the first splash shows, not when its delay ends.
        rotated.recreate();
        Intent direct = shadowOf(rotated.get()).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, direct.getFlags());
        // Once past the original 1500 ms mark nothing more is started, so the first instance's
        // pending launch does not fire after the rotation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(rotated.get()).getNextStartedActivity());

        // Resets the flag so the second half starts from a first splash again.
        newProcess();
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();
        // Back during the delay finishes and destroys the splash, and its pending launch must then
        // start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
