package com.example.quickcv80000;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The eight form screens in the order of the main screen's buttons, opened as MainActivity opens them. */
final class FormScreens {

    static final Class<?>[] ALL = {FormActivity.class, cvfr2.class, cvfr3.class, cvfr4.class,
            cvfr5.class, cvfr6.class, cvfr7.class, cvfr8.class};

    /** The template that each screen draws its CV on. */
    static final int[] TEMPLATES = {R.drawable.cvfr11, R.drawable.frcv2, R.drawable.frcv3, R.drawable.frcv4,
            R.drawable.frcv5, R.drawable.cvfr6fff, R.drawable.cvfr7, R.drawable.cvfr8};

    private FormScreens() {
    }

    @SuppressWarnings("unchecked")
    static Activity open(int index) {
        Class<? extends Activity> screen = (Class<? extends Activity>) ALL[index];
        // Index i gets template "cv" + (i + 1), so FormActivity gets "cv1" and cvfr8 gets "cv8".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("template", "cv" + (index + 1));
        // setup() runs create, start, resume and visible, so the views are laid out and clickable.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types both names and presses the create button; answers the CV that the preview shows. */
    static Bitmap preview(Activity form) {
        ((EditText) form.findViewById(R.id.editFirstName)).setText("Amina");
        ((EditText) form.findViewById(R.id.editLastName)).setText("Haddad");
        form.findViewById(R.id.btnPreview).performClick();
        // Throws ClassCastException while the preview shows a drawable that is not a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) form.findViewById(R.id.imageCVPreview)).getDrawable()).getBitmap();
    }
}
