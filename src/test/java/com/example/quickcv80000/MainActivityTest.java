/*
 * Launches MainActivity through the package's launch intent and presses its eight template buttons
 * in FormScreens.ALL order. Each press must start the matching form with a template extra of "cv1"
 * to "cv8". In this setup InterstitialAd posts its shown and dismissed callbacks to the main
 * looper, so no form may start before the looper is idled.
 */
package com.example.quickcv80000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTemplateButtonOpensItsFormOnceTheInterstitialIsDismissed() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.quickcv80000");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowActivity screen = shadowOf(main);

        int[] buttons = {R.id.cv_ar_1, R.id.cvfr1f, R.id.cv_ar_4, R.id.cv_ar_5,
                R.id.cv_ar_6, R.id.cv_ar_7, R.id.cv_ar_8, R.id.cv_ar_9};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertNull("the form waits for the interstitial", screen.peekNextStartedActivity());
            // Runs the posted ad callbacks; only after this may the form's start appear.
            shadowOf(Looper.getMainLooper()).idle();

            Intent started = screen.getNextStartedActivity();
            assertEquals(FormScreens.ALL[i].getName(), started.getComponent().getClassName());
            assertEquals("cv" + (i + 1), started.getStringExtra("template"));
        }
    }
}
