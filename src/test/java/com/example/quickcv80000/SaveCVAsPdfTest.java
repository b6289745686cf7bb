/*
 * Tests each form screen's save button, which writes the previewed CV as a PDF. With the SDK level
 * left as is, one insert into the external MediaStore Files collection under Documents/QuickCV is
 * expected. The stored bytes are read back to check the PDF header and a MediaBox the size of the
 * preview bitmap. The second test checks the create-first toast, then forces SDK_INT to Android 9.
 * On that level it covers the permission request, both permission results, and a direct write into
 * the public Documents/QuickCV folder with no MediaStore insert.
 */
package com.example.quickcv80000;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each test runs over the eight form screens, since each screen has its own copy of the code. */
@RunWith(RobolectricTestRunner.class)
public class SaveCVAsPdfTest {

    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void savesThePreviewAsAPdfInDocumentsThroughMediaStore() throws IOException {
        Uri files = MediaStore.Files.getContentUri("external");
        for (int screen = 0; screen < FormScreens.ALL.length; screen++) {
            String name = FormScreens.ALL[screen].getSimpleName();
            Activity form = FormScreens.open(screen);
            Bitmap cv = FormScreens.preview(form);
            ShadowContentResolver resolver = shadowOf(form.getContentResolver());
            // Counting inserts before the click lets the checks pick out the one insert this click
            // made, whatever earlier screens inserted.
            int inserts = resolver.getInsertStatements().size();

            form.findViewById(R.id.btnSaveImage).performClick();

            assertEquals(name, "تم حفظ السيرة الذاتية في Documents/QuickCV", ShadowToast.getTextOfLatestToast());
            assertEquals(name, inserts + 1, resolver.getInsertStatements().size());
            ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(inserts);
            assertEquals(name, files, insert.getUri());
            ContentValues values = insert.getContentValues();
            String fileName = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            // Digits only between prefix and extension, e.g. CV_123.pdf.
            assertTrue(name + ": " + fileName, fileName.matches("CV_\\d+\\.pdf"));
            assertEquals(name, "application/pdf", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
            assertEquals(name, "Documents/QuickCV", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));

            // The file is found again by display name, so this checks the bytes the insert stored
            // and not only its metadata.
            String pdf = readPdf(form, files, fileName);
            assertTrue(name, pdf.startsWith("%PDF-"));
            // The page is sized in the bitmap's pixels: a 1000×1414 preview must give "/MediaBox
            // [0 0 1000 1414]".
            assertTrue(name, pdf.contains("/MediaBox [0 0 " + cv.getWidth() + " " + cv.getHeight() + "]"));
        }
    }

    @Test
    public void saveNeedsAPreviewAndBeforeAndroid10TheStoragePermission() throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "QuickCV");
        int sdk = Build.VERSION.SDK_INT;
        for (int screen = 0; screen < FormScreens.ALL.length; screen++) {
            String name = FormScreens.ALL[screen].getSimpleName();
            Activity form = FormScreens.open(screen);
            ShadowContentResolver resolver = shadowOf(form.getContentResolver());
            int inserts = resolver.getInsertStatements().size();
            // A snapshot of the folder, so files left by earlier screens or runs do not count as
            // this screen's save.
            List<String> saved = names(folder);

            form.findViewById(R.id.btnSaveImage).performClick();
            assertEquals(name, "يرجى إنشاء السيرة الذاتية أولاً", ShadowToast.getTextOfLatestToast());

            FormScreens.preview(form);
            // SDK_INT is a static field, so the finally block restores it; otherwise every later
            // screen and test would run as Android 9.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
            try {
                form.findViewById(R.id.btnSaveImage).performClick();
                ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
                assertArrayEquals(name, new String[]{PERMISSION}, asked.requestedPermissions);
                // While the request is pending, nothing is written.
                assertEquals(name, saved, names(folder));

                // Neither result saves: a denial shows a refusal toast, and a grant asks to press
                // save again; the later count of exactly one new file shows that the grant wrote
                // nothing.
                form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_DENIED});
                assertEquals(name, "تم رفض صلاحية التخزين. لا يمكن حفظ PDF.", ShadowToast.getTextOfLatestToast());
                form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED});
                assertEquals(name, "تم منح صلاحية التخزين. يرجى إعادة الضغط على زر الحفظ.",
                        ShadowToast.getTextOfLatestToast());

                // Grants the permission at application level so the screen's next check passes;
                // the callbacks above only report a result.
                shadowOf(form.getApplication()).grantPermissions(PERMISSION);
                form.findViewById(R.id.btnSaveImage).performClick();
                List<String> added = names(folder);
                added.removeAll(saved);
                assertEquals(name, 1, added.size());
                File pdf = new File(folder, added.get(0));
                assertTrue(name, pdf.getName().matches("CV_\\d+\\.pdf"));
                // ISO-8859-1 maps each byte to one char, so binary PDF data can be checked as
                // text.
                assertTrue(name, new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
                assertEquals(name, "تم حفظ السيرة الذاتية في:\n" + pdf.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
                // Revoking the grant makes the next screen start without it.
                shadowOf(form.getApplication()).denyPermissions(PERMISSION);
            }
            // Neither the pre-Android 10 save nor the refused first click adds a MediaStore
            // insert.
            assertEquals(name, inserts, resolver.getInsertStatements().size());
        }
    }

    /**
     * Looks up the row's _ID by display name and asserts the row exists. It then reads the whole
     * file through the content Uri for that id.
     */
    private static String readPdf(Activity form, Uri files, String fileName) throws IOException {
        long id;
        try (Cursor row = form.getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + " = ?", new String[]{fileName}, null)) {
            assertTrue(fileName, row.moveToFirst());
            id = row.getLong(0);
        }
        try (InputStream in = form.getContentResolver().openInputStream(ContentUris.withAppendedId(files, id))) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static List<String> names(File folder) {
        // File.list gives null while the folder does not exist yet. The copy into an ArrayList is
        // mutable, which the caller's removeAll needs.
        String[] names = folder.list();
        return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }
}
