/*
 * Collects CV details from form fields, draws them onto a drawable template bitmap as a preview,
 * and exports that bitmap as a one-page PDF. onCreate measures the template and wires up the
 * line-limit watchers, the photo picker and the two buttons. The preview button calls
 * createCVFromTemplate, which places each field by scaling fixed template coordinates and hands
 * multi-line sections to three text-drawing helpers. The result is kept in currentCVBitmap, and
 * the save button needs it before saveCVAsPDF writes it through MediaStore or the public Documents
 * folder, depending on the Android version. Banner ads load once the ads SDK finishes initializing
 * and follow the activity lifecycle.
 */
package com.example.quickcv80000;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class cvfr6 extends AppCompatActivity {

    // الحقول
    EditText editFirstName, editLastName, editPhone, editAddress, editEmail, editBirthDate;
    EditText editAboutMe, editExperience, editEducation, editSkills, editInterests, editLanguages;
    Button btnCreateCV, btnSelectImage, btnSaveImage;
    ImageView imageProfile, imageCVPreview;
    /**
     * Stays null until the picker returns an image; createCVFromTemplate draws a photo only when
     * it is set.
     */
    Uri selectedImageUri = null;
    /**
     * Holds the last rendered preview; the save button refuses to export while it is null, so a
     * preview must be created first.
     */
    Bitmap currentCVBitmap = null;
    ActivityResultLauncher<String> pickImageLauncher;
    /**
     * Request code passed to requestPermissions in saveCVAsPDF and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private AdView mAdViewBanner1, mAdViewBanner2;
    // متغيرات لتخزين الأبعاد الأصلية لصورة القالب
    private float ORIGINAL_TEMPLATE_WIDTH;
    private float ORIGINAL_TEMPLATE_HEIGHT;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        // Banners are requested only inside the initialization callback, so no ad load starts
        // before the SDK is ready.
        MobileAds.initialize(this, initializationStatus -> {
            loadBannerAds();
        });
        // حساب الأبعاد الأصلية للقالب
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the decode allocates no pixels and returns no bitmap; only
        // outWidth and outHeight are filled in, which become the reference size for every scale
        // factor used later.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.cvfr6fff, options);
        ORIGINAL_TEMPLATE_WIDTH = options.outWidth;
        ORIGINAL_TEMPLATE_HEIGHT = options.outHeight;
        editFirstName = findViewById(R.id.editFirstName);
        editLastName = findViewById(R.id.editLastName);
        editPhone = findViewById(R.id.editPhone);
        editAddress = findViewById(R.id.editAddress);
        editEmail = findViewById(R.id.editEmail);
        editAboutMe = findViewById(R.id.editAboutMe);
        editExperience = findViewById(R.id.editExperience);
        editEducation = findViewById(R.id.editEducation);
        editSkills = findViewById(R.id.btnskills);
        editInterests = findViewById(R.id.intresting);
        editLanguages = findViewById(R.id.editlangueage);
        editBirthDate = findViewById(R.id.editBirthDate);

        btnSelectImage = findViewById(R.id.btnSelectImage);
        btnCreateCV = findViewById(R.id.btnPreview);
        btnSaveImage = findViewById(R.id.btnSaveImage);

        imageProfile = findViewById(R.id.imageProfile);
        imageCVPreview = findViewById(R.id.imageCVPreview);

        // Each of the four watchers caps a field at a line count (3 here, 4 for languages) by
        // restoring the text captured before an edit whenever the edit pushes getLineCount past
        // the limit.
        editAboutMe.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot taken before every change, so a rejected edit rolls back to exactly the
                // last accepted text.
                previousText = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int maxLines = 3;
                if (editAboutMe.getLineCount() > maxLines) {
                    // The watcher is detached first because setText would otherwise call
                    // afterTextChanged again from inside itself; it is re-attached once the
                    // rollback and cursor move are done.
                    editAboutMe.removeTextChangedListener(this);
                    editAboutMe.setText(previousText);
                    editAboutMe.setSelection(previousText.length());
                    editAboutMe.addTextChangedListener(this);
                }
            }
        });

        // Same rollback pattern as the About Me watcher, but allowing up to four lines.
        editLanguages.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int maxLines = 4;
                if (editLanguages.getLineCount() > maxLines) {
                    editLanguages.removeTextChangedListener(this);
                    editLanguages.setText(previousText);
                    editLanguages.setSelection(previousText.length());
                    editLanguages.addTextChangedListener(this);
                }
            }
        });

        editInterests.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int maxLines = 3;
                if (editInterests.getLineCount() > maxLines) {
                    editInterests.removeTextChangedListener(this);
                    editInterests.setText(previousText);
                    editInterests.setSelection(previousText.length());
                    editInterests.addTextChangedListener(this);
                }
            }
        });

        editSkills.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int maxLines = 3;
                if (editSkills.getLineCount() > maxLines) {
                    editSkills.removeTextChangedListener(this);
                    editSkills.setText(previousText);
                    editSkills.setSelection(previousText.length());
                    editSkills.addTextChangedListener(this);
                }
            }
        });

        // اختيار الصورة
        pickImageLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.GetContent(),
                uri -> {
                    // A cancelled pick delivers null, which leaves any previously chosen photo in
                    // place.
                    if (uri != null) {
                        selectedImageUri = uri;
                        imageProfile.setImageURI(uri);
                    }
                });

        // The MIME filter restricts the system picker to image content.
        btnSelectImage.setOnClickListener(v -> pickImageLauncher.launch("image/*"));

        btnCreateCV.setOnClickListener(v -> {
            // Only the first and last name are required; whitespace-only input counts as empty
            // because of trim, and every other field may be blank.
            if (!editFirstName.getText().toString().trim().isEmpty() &&
                    !editLastName.getText().toString().trim().isEmpty()) {

                // Each press renders a new bitmap from scratch and replaces the previous one, so
                // later edits appear only after pressing again.
                currentCVBitmap = createCVFromTemplate();
                imageCVPreview.setImageBitmap(currentCVBitmap);
            } else {
                Toast.makeText(this, "يرجى إدخال الاسم واللقب", Toast.LENGTH_SHORT).show();
            }
        });

        btnSaveImage.setOnClickListener(v -> {
            // Null means no preview has been made in this activity instance yet.
            if (currentCVBitmap != null) {
                saveCVAsPDF(currentCVBitmap);
            } else {
                Toast.makeText(this, "يرجى إنشاء السيرة الذاتية أولاً", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Bitmap createCVFromTemplate() {
        // Decoded resource bitmaps are immutable, so the template is copied onto a new ARGB_8888
        // bitmap of the same size that the Canvas can draw on.
        Bitmap template = BitmapFactory.decodeResource(getResources(), R.drawable.cvfr6fff);
        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setFilterBitmap(true);
        canvas.drawBitmap(template, 0, 0, imagePaint);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        // معاملات التحجيم العامة
        float scaleX = template.getWidth() / ORIGINAL_TEMPLATE_WIDTH;
        // Together with scaleX above, this maps template coordinates onto the decoded bitmap; when
        // the decoded size equals the measured size both factors are 1.0, and a first-name x of
        // 520 stays 520.
        float scaleY = template.getHeight() / ORIGINAL_TEMPLATE_HEIGHT;

        // معامل تحجيم الخطوط بناءً على الكثافة الشاشة
        final float density = getResources().getDisplayMetrics().scaledDensity;

        // الأحجام النسبية والمحاذاة
        float firstNameFontSize = 100 * density;
        // Font sizes scale with scaledDensity only, not with the template factors; at a
        // scaledDensity of 3.0 the names are drawn at 300 px and the contact lines at 105 px.
        float UserInformationSize = 35 * density;

        // إحداثيات الاسم واللقب

        int firstNameX = (int) (520 * scaleX);
        // Every y value here is a text baseline, not a top edge, because Canvas.drawText places
        // text on its baseline.
        int firstNameY = (int) (280 * scaleY);
        int lastNameX = (int) (560 * scaleX);
        int lastNameY = (int) (390f  * scaleY);

        // إحداثيات بيانات التواصل

        // للهاتف
        int phoneX = (int) (160 * scaleX);
        int phoneY = (int) (710f  * scaleY);

        // للعنوان
        int addressX = (int) (160 * scaleX);
        int addressY = (int) (900f  * scaleY);

        // للبريد الإلكتروني
        int emailX = (int) (160 * scaleX);
        int emailY = (int) (825f * scaleY);

        // لتاريخ الميلاد
        int BirthDateX = (int) (160 * scaleX);
        int BirthDateY = (int) (769 * scaleY);

        // إحداثيات الأقسام

        // نبذة عني
        int aboutMeStartX = (int) (780 * scaleX);
        int aboutMeStartY = (int) (720f  * scaleY);

        // تجربة الخبرة
        int experienceStartX = (int) (780 * scaleX);
        int experienceStartY = (int) (1110 * scaleY);

        // التعليم
        int educationListStartX = (int) (156 * scaleX);
        int educationListStartY = (int) (1060 * scaleY);

        // المهارات
        int skillsStartX = (int) (156 * scaleX);
        int skillsStartY = (int) (1530 * scaleY);

        // الهوايات
        int interestsStartX = (int) (780 * scaleX);
        int interestsStartY = (int) (1700 * scaleY);

        // اللغات
        int languagesStartX = (int) (156 * scaleX);
        int languagesStartY = (int) (1800 * scaleY);

        // المسافات بين الأسطر

        int defaultLineSpacing = (int) (42 * density * scaleY);

        // رسم البيانات الشخصية

        paint.setTextSize(firstNameFontSize);
        // Names are drawn as single lines with no wrapping or width limit, so long names can run
        // past the template's layout.
        canvas.drawText(editFirstName.getText().toString(), firstNameX, firstNameY, paint);
        canvas.drawText(editLastName.getText().toString(), lastNameX, lastNameY, paint);

        paint.setTextSize(UserInformationSize);
        // The paint keeps this size for everything drawn afterwards, including all section
        // helpers, which receive this same paint.
        canvas.drawText(editPhone.getText().toString(), phoneX, phoneY, paint);
        canvas.drawText(editAddress.getText().toString(), addressX, addressY, paint);
        canvas.drawText(editEmail.getText().toString(), emailX, emailY, paint);
        canvas.drawText(editBirthDate.getText().toString(), BirthDateX, BirthDateY, paint);

        // رسم الأقسام (استخدام نظام التفاف النص)

        drawWrappedText(canvas, editAboutMe.getText().toString(), aboutMeStartX, aboutMeStartY,
                (int) (500 * scaleX), paint, defaultLineSpacing);

        // Wrap widths are template pixels times scaleX (500 for these two right-hand sections, 400
        // for education), and defaultLineSpacing is 42 × scaledDensity × scaleY, for example 42 ×
        // 3.0 × 1.0 = 126 px between baselines.
        drawWrappedBulletedText(canvas, editExperience.getText().toString(), experienceStartX, experienceStartY,
                (int) (500 * scaleX), paint, defaultLineSpacing);

        drawWrappedBulletedText(canvas, editEducation.getText().toString(), educationListStartX, educationListStartY,
                (int) (400 * scaleX), paint, defaultLineSpacing);

        // Skills, interests and languages go through drawBulletedText, which does not wrap, so
        // each line of input becomes one drawn line however long it is.
        drawBulletedText(canvas, editSkills.getText().toString(), skillsStartX, skillsStartY,
                paint, defaultLineSpacing);

        drawBulletedText(canvas, editInterests.getText().toString(), interestsStartX, interestsStartY,
                paint, defaultLineSpacing);

        drawBulletedText(canvas, editLanguages.getText().toString(), languagesStartX, languagesStartY,
                paint, defaultLineSpacing);

        // رسم الصورة الشخصية

        if (selectedImageUri != null) {
            try {
                // Loads the whole picked image into memory before it is resized.
                Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                int desiredWidth = 120;
                int desiredHeight = 140;

                // تطبيق معامل التحجيم على الأبعاد
                int scaledWidth = (int) (desiredWidth * density * scaleX);
                // At a density of 3.0 and scale 1.0 the photo becomes 360 × 420 px placed at (120,
                // 140); createScaledBitmap stretches to this box without keeping the source aspect
                // ratio, and its filter flag smooths the resize.
                int scaledHeight = (int) (desiredHeight * density * scaleY);

                // حساب الإحداثيات النسبية لصورة المشروع
                int imageX = (int) (120 * scaleX);
                int imageY = (int) (140 * scaleY);

                Bitmap scaledImage = Bitmap.createScaledBitmap(imageBitmap, scaledWidth, scaledHeight, true);
                canvas.drawBitmap(scaledImage, imageX, imageY, null);

            } catch (Exception e) {
                // A failed photo load is reported in a toast, and the CV is still returned with
                // all its text, only without the photo.
                e.printStackTrace();
                Toast.makeText(this, "فشل تحميل الصورة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }
    /**
     * Draws each newline-separated paragraph as a bulleted entry, wrapping it to maxWidth; only
     * the first wrapped line of a paragraph gets a bullet, and continuation lines start at the
     * same indented x so they line up under the first.
     */
    private void drawWrappedBulletedText(Canvas canvas, String text, int x, int y, int maxWidth, Paint textPaint, int lineSpacing) {
        if (text == null || text.isEmpty()) {
            return;
        }

        // String.split drops trailing empty strings, so newlines at the end of the text add no
        // vertical space, while blank lines between or before paragraphs do.
        String[] paragraphs = text.split("\n");

        // Because the canvas is as wide as the decoded template, this equals 1 / scaleX; at a
        // scaleX of 2.0 it is 0.5, giving a bullet offset of 20 px and a text padding of 8 px.
        float inverseScaleX = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();

        // The bullet radius is in template pixels like the offsets below, 20 pixels at a ratio of
        // 1.0, so it stays within the 40 pixel offset on any screen density.
        int bulletRadius = (int) (20 * inverseScaleX);

        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        // **الإعدادات الثابتة:**

        // 1. البنط: 40 بكسل (مُقاسة بالنسبة الأصلية)
        int bulletOffsetX = (int) (40 * inverseScaleX); // 40 بكسل ثابتة

        // 2. التباعد: 17 بكسل (مُقاسة بالنسبة الأصلية)
        int textPadding = (int) (17 * inverseScaleX); // 17 بكسل ثابتة

        // نقطة الانطلاق للنص بعد النقطة
        int textStartX = x + textPadding;

        // y is a local copy, so the cursor moves down within this call only and the caller's start
        // position is unchanged.
        for (String paragraph : paragraphs) {
            // A whitespace-only paragraph draws nothing but still takes one line of spacing, which
            // keeps blank lines in the input visible as gaps.
            if (paragraph.trim().isEmpty()) {
                y += lineSpacing;
                continue;
            }

            int start = 0;
            int length = paragraph.length();
            boolean isFirstLineOfParagraph = true;

            while (start < length) {
                // breakText measures forward from start and returns how many characters fit within
                // maxWidth, so each pass takes the longest prefix that fits, even when that splits
                // a word.
                int charCount = textPaint.breakText(paragraph, start, length, true, maxWidth, null);
                String line = paragraph.substring(start, start + charCount);

                if (isFirstLineOfParagraph) {
                    // The circle sits left of x by bulletOffsetX, and its centre is raised half a
                    // radius above the baseline so it lines up with the text body rather than its
                    // bottom edge.
                    canvas.drawCircle(x - bulletOffsetX, y - (bulletRadius / 2), bulletRadius, bulletPaint);
                    canvas.drawText(line, textStartX, y, textPaint);
                    isFirstLineOfParagraph = false;
                } else {
                    canvas.drawText(line, textStartX, y, textPaint);
                }

                start += charCount;
                y += lineSpacing;
            }
        }
    }

    /**
     * Draws paragraphs without bullets, wrapping each to maxWidth with the same breakText loop and
     * blank-line spacing as the bulleted variant, so the two keep matching vertical rhythm.
     */
    private void drawWrappedText(Canvas canvas, String text, int x, int y, int maxWidth, Paint textPaint, int lineSpacing) {
        if (text == null || text.isEmpty()) {
            return;
        }

        String[] paragraphs = text.split("\n");
        for (String paragraph : paragraphs) {
            if (paragraph.trim().isEmpty()) {
                y += lineSpacing;
                continue;
            }

            int start = 0;
            int length = paragraph.length();

            while (start < length) {
                int charCount = textPaint.breakText(paragraph, start, length, true, maxWidth, null);
                String line = paragraph.substring(start, start + charCount);

                canvas.drawText(line, x, y, textPaint);
                start += charCount;
                y += lineSpacing; // regular spacing between lines
            }
        }
    }
    /**
     * Draws each newline-separated item as one bulleted line with no wrapping; the bullet geometry
     * and the blank-item spacing are the same as in drawWrappedBulletedText.
     */
    private void drawBulletedText(Canvas canvas, String text, int x, int y, Paint paint, int lineSpacing) {
        if (text == null || text.isEmpty()) return;

        String[] items = text.split("\n");

        // معاملات التحجيم
        float inverseScaleX = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();

        int bulletRadius = (int) (20 * inverseScaleX);

        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        int bulletOffsetX = (int) (40 * inverseScaleX);
        int textPadding = (int) (17 * inverseScaleX);

        // Each non-blank item takes exactly one lineSpacing, so n items end n × lineSpacing below
        // the start; a 4-item list at 126 px spacing spans 504 px.
        for (String item : items) {
            if (item.trim().isEmpty()) {
                y += lineSpacing;
                continue;
            }

            // 1. رسم النقطة
            canvas.drawCircle(x - bulletOffsetX, y - (bulletRadius / 2), bulletRadius, bulletPaint);

            // 2. رسم النص
            canvas.drawText(item, x + textPadding, y, paint);

            // 3. الانتقال للسطر التالي
            y += lineSpacing;
        }
    }
    /**
     * Wraps the bitmap in a one-page PDF and saves it under Documents/QuickCV; on older versions
     * without the storage permission it only requests it and saves nothing, so the user must press
     * save again after granting.
     */
    private void saveCVAsPDF(Bitmap bitmap) {
        PdfDocument document = new PdfDocument();
        try {
            // The page size equals the bitmap in pixels, so the bitmap fills the page exactly when
            // drawn at the origin.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    bitmap.getWidth(), bitmap.getHeight(), 1).create();

            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas pageCanvas = page.getCanvas();
            pageCanvas.drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);

            // A millisecond timestamp keeps file names distinct between saves.
            String fileName = "CV_" + System.currentTimeMillis() + ".pdf";

            // From Android Q onward the file is created through MediaStore with a relative path,
            // which needs no storage permission; older versions write directly to the public
            // Documents folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/QuickCV");

                // Inserting into the external Files collection creates the entry that the stream
                // below writes into; a null Uri means the entry could not be created.
                Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

                if (uri != null) {
                    // The stream is closed in the finally block even if writeTo throws, and the
                    // outer catch then reports the error.
                    OutputStream out = getContentResolver().openOutputStream(uri);
                    if (out != null) {
                        try {
                            document.writeTo(out);
                        } finally {
                            out.close();
                        }
                        Toast.makeText(this, "تم حفظ السيرة الذاتية في Documents/QuickCV", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "فشل في فتح ملف الإخراج", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "فشل في إنشاء ملف PDF", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Writing directly to shared storage on these versions requires
                // WRITE_EXTERNAL_STORAGE to be granted at runtime.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    File cvFolder = new File(documentsDir, "QuickCV");
                    // mkdirs also creates any missing parent folders; its result is not checked,
                    // so a failure shows up when the output stream is opened.
                    if (!cvFolder.exists()) cvFolder.mkdirs();

                    File file = new File(cvFolder, fileName);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        document.writeTo(out);
                    } finally {
                        out.close();
                    }

                    Toast.makeText(this, "تم حفظ السيرة الذاتية في:\n" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    // Asks the media scanner to index the new file so it shows up in apps that
                    // browse shared storage.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } else {
                    // The request is asynchronous; this call returns at once and the PDF built
                    // above is discarded without being saved.
                    androidx.core.app.ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "خطأ أثناء حفظ PDF: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Releases the document's native resources on every path, an exception included.
            document.close();
        }
    }

    /**
     * Only reports the outcome of the storage request; it does not retry the save, which is why
     * the grant message asks the user to press save again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_WRITE_STORAGE) {
            // grantResults can be empty when the request is interrupted, so the length check comes
            // before reading the first entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "تم منح صلاحية التخزين. يرجى إعادة الضغط على زر الحفظ.", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(this, "تم رفض صلاحية التخزين. لا يمكن حفظ PDF.", Toast.LENGTH_LONG).show();

            }
        }
    }


    /**
     * Looks up both banner views and loads an ad into each one present; findViewById returns null
     * when the layout lacks an id, hence the checks.
     */
    private void loadBannerAds() {

        mAdViewBanner1 = findViewById(R.id.banner_ad_view);
        mAdViewBanner2 = findViewById(R.id.banner_ad_view1);


        // One request object is built once and shared by both banners.
        AdRequest adRequest = new AdRequest.Builder().build();


        if (mAdViewBanner1 != null) {
            mAdViewBanner1.loadAd(adRequest);
        }


        if (mAdViewBanner2 != null) {
            mAdViewBanner2.loadAd(adRequest);
        }
    }

    /**
     * Banners are paused before the activity's own pause so they stop work while it is no longer
     * in the foreground.
     */
    @Override
    protected void onPause() {

        if (mAdViewBanner1 != null) {
            mAdViewBanner1.pause();
        }
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The superclass resumes first, then both banners restart.
        super.onResume();
        if (mAdViewBanner1 != null) {
            mAdViewBanner1.resume();
        }
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.resume();
        }
    }

    /**
     * Destroying the banners before super.onDestroy releases their resources while the activity is
     * still valid.
     */
    @Override
    protected void onDestroy() {

        if (mAdViewBanner1 != null) {
            mAdViewBanner1.destroy();
        }
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.destroy();
        }
        super.onDestroy();
    }
}
