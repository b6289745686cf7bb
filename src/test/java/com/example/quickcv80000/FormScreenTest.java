/*
 * Checks, under Robolectric, that all eight form screens in FormScreens.ALL behave alike in four
 * ways. Line-limited fields undo edits past their limit, and a picked photo shows in the profile
 * view and on the CV. The preview needs both names and draws them on the screen's template, and a
 * field's lines and bullets stay apart on a dense screen. Each test loops over every screen, opens
 * it with FormScreens.open and mostly reads the CV through FormScreens.preview, which types both
 * names, presses the create button and returns the preview's bitmap. The helpers inkRows and
 * differs compare bitmaps pixel by pixel to find where text was drawn.
 */
package com.example.quickcv80000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** Each test runs over the eight form screens, since each screen has its own copy of the code. */
@RunWith(RobolectricTestRunner.class)
public class FormScreenTest {

    @Test
    public void anEditPastTheLineLimitIsUndone() {
        // Field ids and limits pair by index: about-me, skills and interests allow three lines,
        // languages four.
        int[] fields = {R.id.editAboutMe, R.id.btnskills, R.id.intresting, R.id.editlangueage};
        int[] limits = {3, 3, 3, 4};
        for (int screen = 0; screen < FormScreens.ALL.length; screen++) {
            Activity form = FormScreens.open(screen);
            for (int f = 0; f < fields.length; f++) {
                EditText field = form.findViewById(fields[f]);
                // Builds text with exactly the limit's line count, e.g. a limit of 3 gives
                // "line\nline\nlast", which the field must keep as typed.
                String within = "line\n".repeat(limits[f] - 1) + "last";
                field.setText(within);
                assertEquals(FormScreens.ALL[screen].getSimpleName(), within, field.getText().toString());
                // Appending one more line exceeds the limit by one, and the field must go back to
                // the previous text rather than keep or cut the new text.
                field.append("\none more");
                assertEquals(FormScreens.ALL[screen].getSimpleName(), within, field.getText().toString());
            }
        }
    }

    @Test
    public void thePickedPhotoShowsAndIsDrawnOnTheCV() {
        // A 30×30 red PNG serves as the photo, so any pixel of the shown image, or of the CV where
        // the photo lands, can be checked against pure red.
        Bitmap red = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://photos.test/red");

        for (int screen = 0; screen < FormScreens.ALL.length; screen++) {
            String name = FormScreens.ALL[screen].getSimpleName();
            Activity form = FormScreens.open(screen);
            // A supplier rather than one stream, so each open of the Uri starts again at the first
            // byte of the PNG.
            shadowOf(form.getContentResolver()).registerInputStreamSupplier(photo,
                    () -> new ByteArrayInputStream(png.toByteArray()));

            form.findViewById(R.id.btnSelectImage).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
            assertEquals(name, Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            assertEquals(name, "image/*", pick.intent.getType());
            // Feeding the captured pick intent back with RESULT_OK and the photo Uri as data
            // drives the screen's result handling.
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

            ImageView profile = form.findViewById(R.id.imageProfile);
            Drawable shown = profile.getDrawable();
            assertEquals(name, Color.RED, ((BitmapDrawable) shown).getBitmap().getPixel(15, 15));

            // A cancelled second pick with no data must leave the very same Drawable object in
            // place.
            form.findViewById(R.id.btnSelectImage).performClick();
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                    Activity.RESULT_CANCELED, null);
            assertSame(name, shown, profile.getDrawable());

            // The CV drawn after the pick is red at (200, 200), so the photo reaches the rendered
            // CV and not only the profile view.
            assertEquals(name, Color.RED, FormScreens.preview(form).getPixel(200, 200));
        }
    }

    @Test
    public void previewDrawsTheNamesOnTheTemplateAndNeedsBoth() {
        for (int screen = 0; screen < FormScreens.ALL.length; screen++) {
            String name = FormScreens.ALL[screen].getSimpleName();
            Activity form = FormScreens.open(screen);
            ImageView preview = form.findViewById(R.id.imageCVPreview);
            Drawable placeholder = preview.getDrawable();
            EditText first = form.findViewById(R.id.editFirstName);
            EditText last = form.findViewById(R.id.editLastName);

            // Two blank cases: an empty last name, and a first name of spaces only, which must
            // count as blank too.
            String[][] blanks = {{"Amina", ""}, {"  ", "Haddad"}};
            for (String[] names : blanks) {
                first.setText(names[0]);
                last.setText(names[1]);
                // Clearing toasts first makes the check fail if this click shows none, instead of
                // passing on the previous case's toast.
                ShadowToast.reset();
                form.findViewById(R.id.btnPreview).performClick();
                assertEquals(name, "يرجى إدخال الاسم واللقب", ShadowToast.getTextOfLatestToast());
                assertSame(name, placeholder, preview.getDrawable());
            }

            Bitmap cv = FormScreens.preview(form);
            Bitmap template = BitmapFactory.decodeResource(form.getResources(), FormScreens.TEMPLATES[screen]);
            assertEquals(name, template.getWidth(), cv.getWidth());
            assertEquals(name, template.getHeight(), cv.getHeight());
            // Takes the template's top-left pixel as its background; the CV's bottom-right corner
            // must still have that colour.
            int background = template.getPixel(0, 0);
            assertEquals(name, background, cv.getPixel(cv.getWidth() - 1, cv.getHeight() - 1));
            // The name boxes: the first name within x 500–1300, y 180–340; the last name within x
            // 540–1300, y 350–450.
            assertTrue(name + ": the first name is drawn", differs(cv, background, 500, 180, 1300, 340));
            assertTrue(name + ": the last name is drawn", differs(cv, background, 540, 350, 1300, 450));
        }
    }

    /**
     * On a dense screen, where the text is three times its size at density 1, a field's second
     * line starts below the first one's ink, and a bullet stays left of its column's x.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void theLinesOfAFieldAndTheirBulletsDoNotOverlap() {
        int[] fields = {R.id.editAboutMe, R.id.editExperience, R.id.editEducation, R.id.btnskills,
                R.id.intresting, R.id.editlangueage};
        // Column x per field, by index: -1 marks about-me as having no bullet to check; 780 is
        // used for experience and interests, 156 for the rest.
        int[] bulletedColumnX = {-1, 780, 156, 156, 780, 156};
        for (int screen = 0; screen < FormScreens.ALL.length; screen++) {
            Activity form = FormScreens.open(screen);
            // The CV with every checked field empty; each field's one-line render is diffed
            // against it.
            Bitmap blank = FormScreens.preview(form);
            for (int f = 0; f < fields.length; f++) {
                String name = FormScreens.ALL[screen].getSimpleName() + " field " + f;
                EditText field = form.findViewById(fields[f]);
                field.setText("HHH");
                Bitmap one = FormScreens.preview(form);
                field.setText("HHH\nHHH");
                Bitmap two = FormScreens.preview(form);
                // Emptying the field again keeps blank a valid baseline for the next field.
                field.setText("");

                int[] firstLine = inkRows(blank, one);
                // Rows that change from one line to two are the second line's ink only, since the
                // first line is drawn the same in both bitmaps.
                int[] secondLine = inkRows(one, two);
                assertTrue(name + ": " + firstLine[1] + " < " + secondLine[0], firstLine[1] < secondLine[0]);
                if (bulletedColumnX[f] >= 0) {
                    // Over each row of the first line's ink, the pixel at the column x must not
                    // change, so neither the bullet nor the text covers it.
                    for (int y = firstLine[0]; y <= firstLine[1]; y++) {
                        assertEquals(name + " at y " + y, blank.getPixel(bulletedColumnX[f], y),
                                one.getPixel(bulletedColumnX[f], y));
                    }
                }
            }
        }
    }

    /** The first and last rows where the two bitmaps differ. */
    private static int[] inkRows(Bitmap before, Bitmap after) {
        // Compares one row at a time through two reused buffers; rows[0] is set on the first
        // differing row and rows[1] moves to each later one, so changes on rows 40 to 55 give {40,
        // 55}.
        int width = before.getWidth();
        int[] a = new int[width];
        int[] b = new int[width];
        int[] rows = {-1, -1};
        for (int y = 0; y < before.getHeight(); y++) {
            before.getPixels(a, 0, width, 0, y, width, 1);
            after.getPixels(b, 0, width, 0, y, width, 1);
            if (!Arrays.equals(a, b)) {
                rows[0] = rows[0] < 0 ? y : rows[0];
                rows[1] = y;
            }
        }
        // Identical bitmaps leave both entries at -1, which fails here instead of returning a
        // range.
        assertTrue("something is drawn", rows[0] >= 0);
        return rows;
    }

    /**
     * Scans the half-open box [left, right) × [top, bottom) row by row and returns true at the
     * first pixel unlike background, false if all match.
     */
    private static boolean differs(Bitmap cv, int background, int left, int top, int right, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (cv.getPixel(x, y) != background) {
                    return true;
                }
            }
        }
        return false;
    }
}
