/*
 * Builds a CV as an image by drawing the form's text fields and an optional profile photo over a
 * fixed drawable template, shows it as a preview, and saves that preview as a one-page PDF.
 * onCreate reads the template's size and wires four line-limit watchers, the photo picker and two
 * buttons. The preview button fills currentCVBitmap through createCVFromTemplate, which places
 * each field at template coordinates using three drawing helpers, and the save button hands that
 * same bitmap to saveCVAsPDF. Saving needs a preview first, and on Android 9 and lower it may stop
 * to request write permission, after which the user must press save again. Two banner ads load
 * once the ads SDK finishes initializing and follow the activity's pause, resume and destroy.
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
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class cvfr5 extends AppCompatActivity {
    EditText editFirstName, editLastName, editPhone, editAddress, editEmail, editBirthDate, editAboutMe, editEducation, editExperience, editSkills, editLanguages, editInterests;
    ImageView imageProfile, imageCVPreview;
    /**
     * Assigned only in loadBannerAds, which runs from the ads SDK initialization callback, so both
     * stay null until then and every lifecycle method checks for null first.
     */
    private AdView mAdViewBanner1;
    private AdView mAdViewBanner2;
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    Button btnSaveImage, btnSelectImage, btnCreateCV;

    /**
     * Template size in pixels, set in onCreate from a bounds-only decode of the same drawable.
     * createCVFromTemplate divides the decoded size by these values to get its scale factors, and
     * the bullet helpers divide these values by the canvas width. Both must therefore be set
     * before any drawing.
     */
    private float ORIGINAL_TEMPLATE_WIDTH;
    private float ORIGINAL_TEMPLATE_HEIGHT;

    ActivityResultLauncher<String> pickImageLauncher;
    /**
     * Set by the image picker and read by createCVFromTemplate. No photo is drawn while it is
     * null, and a cancelled pick keeps the earlier choice.
     */
    Uri selectedImageUri = null;
    /**
     * Last generated CV, written by the preview button and read by the save button. Edits made
     * after a preview are not saved until the preview is generated again.
     */
    Bitmap currentCVBitmap = null;

    /**
     * Request code matched in onRequestPermissionsResult to recognize the storage permission
     * answer.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        // loadBannerAds runs inside the callback, so ads are requested only after the SDK reports
        // its initialization status.
        MobileAds.initialize(this, initializationStatus -> {
            loadBannerAds();
        });

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels, which
        // reads the template size cheaply.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.frcv5, options);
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

        // Caps the field at three lines. The text from before each edit is kept, and if the edit
        // pushes the line count over the cap, the field is reverted. For example, pressing Enter
        // at the end of the third line gives four lines, so the three-line text comes back with
        // the cursor at the end.
        editAboutMe.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            // هذه الدالة تحفظ النص السابق قبل حدوث التغيير
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int maxLines = 3; // تحديد الحد الأقصى لعدد الأسطر
                if (editAboutMe.getLineCount() > maxLines) {
                    // setText triggers the watcher callbacks again. Detaching first stops the
                    // revert from re-entering this handler and replacing previousText with the
                    // rejected text.
                    editAboutMe.removeTextChangedListener(this); // إزالة مستمع النص مؤقتاً
                    editAboutMe.setText(previousText); // العودة إلى النص السابق
                    editAboutMe.setSelection(previousText.length()); // إعادة المؤشر إلى النهاية
                    editAboutMe.addTextChangedListener(this); // إعادة إضافة مستمع النص
                }
            }
        });
        // Same revert pattern as the About Me field, but allows four lines.
        editLanguages.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            // هذه الدالة تحفظ النص السابق قبل حدوث التغيير
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int maxLines = 4; // تحديد الحد الأقصى لعدد الأسطر
                if (editLanguages.getLineCount() > maxLines) {
                    editLanguages.removeTextChangedListener(this); // إزالة مستمع النص مؤقتاً
                    editLanguages.setText(previousText); // العودة إلى النص السابق
                    editLanguages.setSelection(previousText.length()); // إعادة المؤشر إلى النهاية
                    editLanguages.addTextChangedListener(this); // إعادة إضافة مستمع النص
                }
            }
        });
        // Same revert pattern, capped at three lines.
        editInterests.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            // هذه الدالة تحفظ النص السابق قبل حدوث التغيير
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int maxLines = 3; // تحديد الحد الأقصى لعدد الأسطر
                if (editInterests.getLineCount() > maxLines) {
                    editInterests.removeTextChangedListener(this); // إزالة مستمع النص مؤقتاً
                    editInterests.setText(previousText); // العودة إلى النص السابق
                    editInterests.setSelection(previousText.length()); // إعادة المؤشر إلى النهاية
                    editInterests.addTextChangedListener(this); // إعادة إضافة مستمع النص
                }
            }
        });
        // Same revert pattern, capped at three lines.
        editSkills.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            // هذه الدالة تحفظ النص السابق قبل حدوث التغيير
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int maxLines = 3; // تحديد الحد الأقصى لعدد الأسطر
                if (editSkills.getLineCount() > maxLines) {
                    editSkills.removeTextChangedListener(this); // إزالة مستمع النص مؤقتاً
                    editSkills.setText(previousText); // العودة إلى النص السابق
                    editSkills.setSelection(previousText.length()); // إعادة المؤشر إلى النهاية
                    editSkills.addTextChangedListener(this); // إعادة إضافة مستمع النص
                }
            }
        });

        // A null uri means the picker was cancelled, which leaves the current photo unchanged.
        // Launchers have to be registered before the activity starts, which is why this is done in
        // onCreate.
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        selectedImageUri = uri;
                        imageProfile.setImageURI(uri);
                    }
                });

        // Limits the chooser to image MIME types.
        btnSelectImage.setOnClickListener(v -> pickImageLauncher.launch("image/*"));

        btnCreateCV.setOnClickListener(v -> {
            // Trimming rejects names made only of spaces too. Every other field may be left empty.
            if (editFirstName.getText().toString().trim().isEmpty() ||
                    editLastName.getText().toString().trim().isEmpty()) {
                Toast.makeText(cvfr5.this, "يرجى إدخال الاسم واللقب", Toast.LENGTH_SHORT).show();
                return;
            }
            // Keeps the bitmap so the save button writes exactly what the preview shows.
            currentCVBitmap = createCVFromTemplate();
            imageCVPreview.setImageBitmap(currentCVBitmap);
        });

        btnSaveImage.setOnClickListener(v -> {
            // Saving works only from a generated preview. Nothing is rendered here.
            if (currentCVBitmap != null) {
                saveCVAsPDF(currentCVBitmap);
            } else {
                Toast.makeText(cvfr5.this, "يرجى إنشاء السيرة الذاتية أولاً", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Bitmap createCVFromTemplate() {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frcv5);

        // إنشاء نسخة قابلة للكتابة
        Bitmap cvBitmap = Bitmap.createBitmap(templateBitmap.getWidth(), templateBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cvBitmap);

        // تحسين الرسم
        Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bmpPaint.setFilterBitmap(true);
        // Drawing the template first at the origin puts every text and the photo drawn later on
        // top of it.
        canvas.drawBitmap(templateBitmap, 0, 0, bmpPaint);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);

        // حساب معاملات التحجيم
        float scaleX = templateBitmap.getWidth() / ORIGINAL_TEMPLATE_WIDTH;
        // The scale factors map the fixed coordinates below, written in template pixels, onto the
        // decoded bitmap. If the decoded width were half of ORIGINAL_TEMPLATE_WIDTH, scaleX would
        // be 0.5 and nameStartX 580 would become 290.
        float scaleY = templateBitmap.getHeight() / ORIGINAL_TEMPLATE_HEIGHT;
        // With scaledDensity 2.0, the name font is 100 * 2.0 = 200 px and lineSpacing is 42 * 2.0
        // * 1.0 = 84 px.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        // --- أحجام النصوص ---
        final float nameFontSize = 100 * scaledDensity;
        // Font sizes follow scaledDensity only, not the template scale, while lineSpacing also
        // multiplies by scaleY. With scaledDensity 2.0 and scaleY 0.5, data text is 70 px tall but
        // lines are only 42 px apart.
        final float dataFontSize = 35 * scaledDensity;
        final float lineSpacing = 42 * scaledDensity * scaleY;

        // --- الإحداثيات (أصلية، سيتم تحجيمها لاحقاً) ---
        final int nameStartX = 580;
        // Each pair is a start point in template pixels, and drawText treats y as the baseline, so
        // glyphs rise above these y values. On the page, email (825) falls between birth date
        // (769) and address (900), which differs from the declaration order.
        final int nameStartY = 330;
        final int lastNameStartX = 620;
        final int lastNameStartY = 440;
        final int phoneStartX = 160;
        final int phoneStartY = 710;
        final int addressStartX = 160;
        final int addressStartY = 900;
        final int emailStartX = 160;
        final int emailStartY = 825;
        final int birthDateStartX = 160;
        final int birthDateStartY = 769;
        final int aboutMeStartX = 780;
        final int aboutMeStartY = 720;
        final int experienceStartX = 780;
        final int experienceStartY = 1110;
        final int educationStartX = 156;
        final int educationStartY = 1060;
        final int skillsStartX = 156;
        final int skillsStartY = 1530;
        final int interestsStartX = 780;
        final int interestsStartY = 1700;
        final int languagesStartX = 156;
        final int languagesStartY = 1800;

        // رسم الاسم واللقب
        textPaint.setTextSize(nameFontSize);
        // Each point is scaled, then truncated to int. The names are drawn on one line and are
        // neither wrapped nor shortened.
        canvas.drawText(editFirstName.getText().toString(), (int) (nameStartX * scaleX), (int) (nameStartY * scaleY), textPaint);
        canvas.drawText(editLastName.getText().toString(), (int) (lastNameStartX * scaleX), (int) (lastNameStartY * scaleY), textPaint);

        textPaint.setTextSize(dataFontSize);
        canvas.drawText(editPhone.getText().toString(), (int) (phoneStartX * scaleX), (int) (phoneStartY * scaleY), textPaint);
        canvas.drawText(editAddress.getText().toString(), (int) (addressStartX * scaleX), (int) (addressStartY * scaleY), textPaint);
        canvas.drawText(editEmail.getText().toString(), (int) (emailStartX * scaleX), (int) (emailStartY * scaleY), textPaint);
        canvas.drawText(editBirthDate.getText().toString(), (int) (birthDateStartX * scaleX), (int) (birthDateStartY * scaleY), textPaint);

        // عدل لدعم النص الممتد
        int aboutMeMaxWidth = (int) (500 * scaleX);
        // About Me wraps within a column 500 template pixels wide, scaled by scaleX, and has no
        // bullets.
        drawWrappedText(canvas, editAboutMe.getText().toString(), (int) (aboutMeStartX * scaleX), (int) (aboutMeStartY * scaleY), aboutMeMaxWidth, textPaint, (int) lineSpacing);

        int experienceMaxWidth = (int) (500 * scaleX);
        // Experience and education wrap, with a bullet before each paragraph. Education gets a
        // narrower 400-pixel column.
        drawWrappedBulletedText(canvas, editExperience.getText().toString(), (int) (experienceStartX * scaleX), (int) (experienceStartY * scaleY), experienceMaxWidth, textPaint, (int) lineSpacing);
        int educationMaxWidth = (int) (400 * scaleX);
        drawWrappedBulletedText(canvas, editEducation.getText().toString(), (int) (educationStartX * scaleX), (int) (educationStartY * scaleY), educationMaxWidth, textPaint, (int) lineSpacing);

        // Skills, interests and languages get one bullet per line and no wrapping. The watchers in
        // onCreate cap how many lines these fields hold.
        drawBulletedText(canvas, editSkills.getText().toString(), (int) (skillsStartX * scaleX), (int) (skillsStartY * scaleY), textPaint, (int) lineSpacing);
        drawBulletedText(canvas, editInterests.getText().toString(), (int) (interestsStartX * scaleX), (int) (interestsStartY * scaleY), textPaint, (int) lineSpacing);
        drawBulletedText(canvas, editLanguages.getText().toString(), (int) (languagesStartX * scaleX), (int) (languagesStartY * scaleY), textPaint, (int) lineSpacing);

        // --- رسم الصورة الشخصية ---
        if (selectedImageUri != null) {
                // A failure to read the photo is reported but not rethrown, so the CV is still
                // returned, just without the photo.
                try {
                    // Loads the photo at full resolution before shrinking it.
                    Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                    // تصغير الحجم الأصلي
                    int targetWidth = (int) (120 * scaledDensity * scaleX);
                    // The target size ignores the photo's aspect ratio, so the picture is
                    // stretched to fit. With scaledDensity 2.0 and both scales 1.0, it becomes 240
                    // by 280 pixels with its top-left corner at (145, 140).
                    int targetHeight = (int) (140 * scaledDensity * scaleY);
                    int marginLeft = (int) (145 * scaleX); // يستخدم لضبط الهامش الأيسر
                    int marginTop = (int) (140 * scaleY);

                    // Passing true enables filtering for a smoother downscale.
                    Bitmap scaledProfileBitmap = Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, true);
                    canvas.drawBitmap(scaledProfileBitmap, marginLeft, marginTop, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(cvfr5.this, "فشل تحميل الصورة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
        }

        return cvBitmap;
    }

    // دالة رسم نص ممتد إلى عدة أسطر
    private void drawWrappedBulletedText(Canvas canvas, String text, int startX, int startY, int maxWidth, Paint textPaint, int lineSpacing) {
        // A null or empty text draws nothing and adds no spacing.
        if (text == null || text.isEmpty()) return;

        // sx is the template width divided by the canvas width, the inverse of scaleX in
        // createCVFromTemplate. It sizes the bullet radius and both offsets.
        float sx = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();
        // The radius is in template pixels like the offsets: 20 px at sx 1.0, within the 40 px
        // offset.
        int radius = (int) (20 * sx);

        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        int marginLeft = (int) (40 * sx); // إزاحة النقطة إلى اليسار
        int firstLineIndent = (int) (17 * sx); // إزاحة النص عن النقطة

        // Each newline starts a new bulleted paragraph. String.split drops trailing empty strings,
        // so newlines at the end add no space, while a blank line in the middle advances one
        // lineSpacing.
        String[] lines = text.split("\n");
        int currentY = startY;

        for (String line : lines) {
            if (line.trim().isEmpty()) {
                currentY += lineSpacing;
                continue;
            }

            int start = 0;
            int lineLength = line.length();
            boolean isFirstLine = true;

            while (start < lineLength) {
                // breakText measures forward from start and returns how many characters fit in
                // maxWidth. Lines can therefore break at any character, even inside a word, and
                // the loop advances start by that count until the paragraph is used up.
                int charCount = textPaint.breakText(line, start, lineLength, true, maxWidth, null);
                String lineText = line.substring(start, start + charCount);

                // The bullet is centered marginLeft to the left of startX and radius/2 above the
                // baseline. With sx 1.0, its disc spans startX-60 to startX-20, and the text
                // starts at startX+17.
                if (isFirstLine) {
                    // رسم النقطة فقط في بداية السطر الأول
                    canvas.drawCircle(startX - marginLeft, currentY - radius / 2, radius, bulletPaint);
                    canvas.drawText(lineText, startX + firstLineIndent, currentY, textPaint);
                    isFirstLine = false;
                } else {
                    // الأسطر التالية بدون نقطة
                    canvas.drawText(lineText, startX + firstLineIndent, currentY, textPaint);
                }

                start += charCount;
                // Every segment, bulleted or not, moves down one lineSpacing, so a paragraph
                // wrapped into three segments takes three line heights.
                currentY += lineSpacing;
            }
        }
    }

    /**
     * Uses the same paragraph split and breakText loop as drawWrappedBulletedText, but draws each
     * segment at startX with no bullet.
     */
    private void drawWrappedText(Canvas canvas, String text, int startX, int startY, int maxWidth, Paint textPaint, int lineSpacing) {
        if (text == null || text.isEmpty()) {
            return;
        }

        String[] lines = text.split("\n"); // تقسيم النص إلى فقرات حسب سطور جديدة
        int currentY = startY;

        for (String line : lines) {
            if (line.trim().isEmpty()) {
                // حالة نص فارغ / سطر جديد فقط => نضيف تباعد
                currentY += lineSpacing;
                continue;
            }

            int start = 0;
            int lineLength = line.length();

            while (start < lineLength) {
                // If about 20 characters fit in maxWidth, a 45-character paragraph is drawn as
                // segments of 20, 20 and 5 characters on three baselines.
                int charCount = textPaint.breakText(line, start, lineLength, true, maxWidth, null);
                String lineText = line.substring(start, start + charCount);

                canvas.drawText(lineText, startX, currentY, textPaint);
                start += charCount;
                currentY += lineSpacing;
            }
        }
    }

    /**
     * Draws each non-blank line with a bullet on its own baseline. Widths are never measured, so a
     * line longer than the column is not wrapped.
     */
    private void drawBulletedText(Canvas canvas, String text, int startX, int startY, Paint textPaint, int lineSpacing) {
        if (text == null || text.isEmpty()) return;

        // Same bullet geometry as drawWrappedBulletedText, derived from the canvas width.
        float sx = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();
        int radius = (int) (20 * sx);

        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        int marginLeft = (int) (40 * sx); // إزاحة النقطة إلى اليسار
        int firstLineIndent = (int) (17 * sx); // إزاحة النص عن النقطة

        String[] lines = text.split("\n");
        int currentY = startY;

        for (String line : lines) {
            if (line.trim().isEmpty()) {
                currentY += lineSpacing;
                continue;
            }

            // رسم النقطة لكل سطر
            canvas.drawCircle(startX - marginLeft, currentY - radius / 2, radius, bulletPaint);
            canvas.drawText(line, startX + firstLineIndent, currentY, textPaint);
            currentY += lineSpacing;
        }
    }


    /**
     * Wraps the bitmap in a one-page PDF and writes it to Documents/QuickCV. Android 10 and later
     * write through MediaStore; older versions write a plain file after a permission check. Every
     * outcome, an exception included, ends in a toast.
     */
    private void saveCVAsPDF(Bitmap finalBitmap) {
        PdfDocument pdfDocument = new PdfDocument();
        try {
            // إنشاء صفحة جديدة بأبعاد الصورة
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(finalBitmap.getWidth(), finalBitmap.getHeight(), 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);

            Canvas canvas = page.getCanvas();
            canvas.drawBitmap(finalBitmap, 0, 0, null);

            // The page must be finished before the document can be written.
            pdfDocument.finishPage(page);

            // The millisecond timestamp keeps file names from repeating across saves.
            String fileName = "CV_" + System.currentTimeMillis() + ".pdf";

            // مسار الحفظ: التنقل بين الإصدارات

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ (API 29+)
                ContentValues values = new ContentValues();
                values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/pdf");
                // RELATIVE_PATH, a column available from Android 10, places the entry under
                // Documents/QuickCV.
                values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/QuickCV");

                // استخدام MediaStore للكتابة في مسار عام (Scoped Storage)
                Uri pdfUri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

                // insert returns null when the entry cannot be created, and then nothing is
                // written.
                if (pdfUri != null) {
                    OutputStream out = getContentResolver().openOutputStream(pdfUri);
                    if (out != null) {
                        try {
                            pdfDocument.writeTo(out);
                        } finally {
                            // Closing in finally releases the stream even if writeTo throws; that
                            // exception then reaches the outer catch.
                            out.close();
                        }
                        Toast.makeText(this, "تم حفظ السيرة الذاتية في Documents/QuickCV", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "فشل في فتح ملف الإخراج", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "فشل في إنشاء ملف PDF", Toast.LENGTH_SHORT).show();
                }

            } else { // Android 9 أو أقل (API 28 أو أقل)
                // الطلب أو التحقق من الإذن القديم
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Only asks for the permission; nothing is written on this press.
                    // onRequestPermissionsResult then asks the user to press save again, which
                    // reuses currentCVBitmap.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                } else {
                    File docsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    File folder = new File(docsDir, "QuickCV");
                    // mkdirs creates any missing folders on the path. If the folder still cannot
                    // be made, FileOutputStream throws and the outer catch reports it.
                    if (!folder.exists()) folder.mkdirs();

                    File pdfFile = new File(folder, fileName);
                    FileOutputStream fos = new FileOutputStream(pdfFile);
                    try {
                        pdfDocument.writeTo(fos);
                    } finally {
                        fos.close();
                    }

                    // Shows the absolute path, since on these versions the file is written
                    // directly to it.
                    Toast.makeText(this, "تم حفظ السيرة الذاتية في:\n" + pdfFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    // إخبار النظام بأن الملف تم إنشاؤه ليظهر في معرض الوسائط
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pdfFile)));
                }
            }
        } catch (Exception e) {
            // Any failure, such as an I/O error from writeTo or a permission error, is shown with
            // its message instead of ending the activity.
            e.printStackTrace();
            Toast.makeText(this, "خطأ أثناء حفظ PDF: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Releases the document's native resources on every path, an exception included.
            pdfDocument.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // grantResults can be empty when the request is interrupted, and that case is handled
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // إعلام المستخدم بإعادة الضغط على زر الحفظ
                Toast.makeText(this, "تم منح صلاحية التخزين. يرجى إعادة الضغط على زر الحفظ.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "تم رفض صلاحية التخزين. لا يمكن حفظ PDF.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Finds both banner views and loads them with one shared request. A view missing from the
     * layout is skipped.
     */
    private void loadBannerAds() {
        mAdViewBanner1 = findViewById(R.id.banner_ad_view);
        mAdViewBanner2 = findViewById(R.id.banner_ad_view1);

        AdRequest adRequest = new AdRequest.Builder().build();

        if (mAdViewBanner1 != null) {
            mAdViewBanner1.loadAd(adRequest);
        }
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.loadAd(adRequest);
        }
    }

    /**
     * Pauses the ads before the activity pauses. The null checks cover the time before the ads SDK
     * has initialized.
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

    /**
     * Resumes the ads after the activity resumes, the reverse order of onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdViewBanner1 != null) {
            mAdViewBanner1.resume();
        }
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.resume();
        }
    }

    /**
     * Destroys the banner views before the activity is torn down so they release their resources.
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
