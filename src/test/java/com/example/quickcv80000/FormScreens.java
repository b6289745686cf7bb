package com.example.quickcv80000;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The eight form screens in the order of the main screen's buttons, opened as MainActivity opens them. */
final class FormScreens {

    static final Class<?>[] ALL = {FormActivity.class, cvfr2.class, cvfr3.class, cvfr4.class,
            cvfr5.class, cvfr6.class, cvfr7.class, cvfr8.class};

    private FormScreens() {
    }

    @SuppressWarnings("unchecked")
    static Activity open(int index) {
        Class<? extends Activity> screen = (Class<? extends Activity>) ALL[index];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("template", "cv" + (index + 1));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
