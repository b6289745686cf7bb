/*
 * Turns form input into a one-page CV image and saves it as a PDF. At startup the activity reads
 * the template drawable's size. On the create button it draws the typed fields, bulleted sections
 * and an optional picked photo onto a copy of the template, and keeps the result in
 * currentCVBitmap for the preview. The save button writes that stored bitmap to a PDF page under
 * Documents/QuickCV, through MediaStore on Android Q and later or a direct file write with storage
 * permission before that. Four fields undo edits that pass a line limit, and two banners follow
 * the activity lifecycle.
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

public class cvfr2 extends AppCompatActivity {
    EditText editFirstName, editLastName, editPhone, editAddress, editEmail,
            editAboutMe, editExperience, editEducation, editSkills,
            editInterests, editLanguages, editBirthDate;

    Button btnSelectImage, btnCreateCV, btnSaveImage;
    ImageView imageProfile, imageCVPreview;
    ActivityResultLauncher<String> pickImageLauncher;
    /**
     * Set only when the picker returns a non-null URI; null means the CV is drawn without a photo.
     */
    Uri selectedImageUri = null;
    /**
     * Holds the last bitmap built by the create button, and saving writes it as is, so edits made
     * after creating are not in the PDF until the user creates again.
     */
    Bitmap currentCVBitmap = null;

    private static final int REQUEST_WRITE_STORAGE = 112;
    private AdView mAdViewBanner1, mAdViewBanner2;
    /**
     * Pixel size of the template as decoded at startup; createCVFromTemplate divides its own
     * decoded size by these to scale positions, and the bullet helpers divide these by the canvas
     * width.
     */
    private float ORIGINAL_TEMPLATE_WIDTH;
    private float ORIGINAL_TEMPLATE_HEIGHT;
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        // Banners load only inside the initialisation callback, so both ad view fields stay null
        // until it runs; the lifecycle methods below check for null for that reason.
        MobileAds.initialize(this, status -> loadBannerAds());

        // لتحديد أبعاد القالب الأصلي، نقرأ الأبعاد فقط دون تحميل الصورة
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the call returns no bitmap and only fills outWidth and
        // outHeight, so the size is known without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.frcv2, options);
        ORIGINAL_TEMPLATE_WIDTH = options.outWidth;
        ORIGINAL_TEMPLATE_HEIGHT = options.outHeight;

        // ربط الحقول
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

        // الحد من الأسطر
        editAboutMe.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each change, kept so an edit that overflows the limit
            // can be undone.
            private String previousText = "";
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                final int MAX_LINES = 3;
                // getLineCount counts wrapped display lines as well as typed newlines, so one long
                // sentence can also exceed the limit.
                if (editAboutMe.getLineCount() > MAX_LINES) {
                    // The watcher is detached around setText because setText fires it again;
                    // without this the revert would re-enter afterTextChanged.
                    editAboutMe.removeTextChangedListener(this);
                    editAboutMe.setText(previousText);
                    // Puts the cursor at the end of the restored text, since setText resets the
                    // selection.
                    editAboutMe.setSelection(previousText.length());
                    editAboutMe.addTextChangedListener(this);
                }
            }
        });

        // Same undo-on-overflow rule as the about-me field, with a limit of 4 lines.
        editLanguages.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                final int MAX_LINES = 4;
                if (editLanguages.getLineCount() > MAX_LINES) {
                    editLanguages.removeTextChangedListener(this);
                    editLanguages.setText(previousText);
                    editLanguages.setSelection(previousText.length());
                    editLanguages.addTextChangedListener(this);
                }
            }
        });

        // Same rule for interests, limit 3 lines.
        editInterests.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                final int MAX_LINES = 3;
                if (editInterests.getLineCount() > MAX_LINES) {
                    editInterests.removeTextChangedListener(this);
                    editInterests.setText(previousText);
                    editInterests.setSelection(previousText.length());
                    editInterests.addTextChangedListener(this);
                }
            }
        });

        // Same rule for skills, limit 3 lines.
        editSkills.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                final int MAX_LINES = 3;
                if (editSkills.getLineCount() > MAX_LINES) {
                    editSkills.removeTextChangedListener(this);
                    editSkills.setText(previousText);
                    editSkills.setSelection(previousText.length());
                    editSkills.addTextChangedListener(this);
                }
            }
        });

        // تحميل الصورة
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    // A null URI means the picker was cancelled, and then the previous selection
                    // and preview stay as they were.
                    if (uri != null) {
                        selectedImageUri = uri;
                        imageProfile.setImageURI(uri);
                    }
                }
        );

        btnSelectImage.setOnClickListener(v -> pickImageLauncher.launch("image/*"));

        // إنشاء السيرة الذاتية
        btnCreateCV.setOnClickListener(v -> {
            // Only first and last name are required, and whitespace alone counts as empty; every
            // other field may be blank.
            if (editFirstName.getText().toString().trim().isEmpty() ||
                    editLastName.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "يرجى إدخال الاسم واللقب", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each tap builds a fresh bitmap and replaces the stored one, which is what the save
            // button later writes.
            currentCVBitmap = createCVFromTemplate();
            imageCVPreview.setImageBitmap(currentCVBitmap);
        });

        // حفظ PDF
        btnSaveImage.setOnClickListener(v -> {
            // Saving needs a prior successful create; nothing is generated automatically here.
            if (currentCVBitmap != null) {
                saveCVAsPDF(currentCVBitmap);
            } else {
                Toast.makeText(this, "يرجى إنشاء السيرة الذاتية أولاً", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws every form field at fixed template coordinates onto a copy of the template drawable
     * and returns it. Positions are template pixels times the ratio between this decode and the
     * startup decode. Text sizes, line spacing and photo size also scale with the device's
     * scaledDensity, so the same input renders larger on denser or larger-font devices. A photo
     * that fails to load is reported by toast, and the CV is returned without it.
     */
    private Bitmap createCVFromTemplate() {
        // نُعيد تحميل الـ Bitmap هنا لأننا استخدمنا inJustDecodeBounds سابقاً
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frcv2);
        // A separate ARGB_8888 bitmap of the same size is drawn on because a decoded resource
        // bitmap is immutable by default and cannot back a Canvas.
        Bitmap cvBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(cvBitmap);
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        canvas.drawBitmap(templateBitmap, 0, 0, bitmapPaint);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);

        // Scaling from original template dimensions to current template dimensions (if any)
        float scaleX_template_to_custom = templateBitmap.getWidth() / ORIGINAL_TEMPLATE_WIDTH;
        float scaleY_template_to_custom = templateBitmap.getHeight() / ORIGINAL_TEMPLATE_HEIGHT;

        // scaledDensity includes the user's font-size setting; e.g. at 3.0 the name is drawn at
        // 300 px, other text at 105 px, and lineSpacing is (int)(3.0 * 42 * 1.0) = 126 px.
        float displayScale = getResources().getDisplayMetrics().scaledDensity;

        // الأحجام الأصلية
        float NameSize = displayScale * 100f;
        float sectionTitleSize = displayScale * 35f;

        // Line spacing scaled with the display density and the template height
        int lineSpacing = (int)(displayScale * 42f * scaleY_template_to_custom);

        // المواقع الأولية في الـ template الأصلي، ثم تحويلها إلى موقع في الـ cvBitmap
        // تحديد مواقع الأسماء
        int firstNameX = (int)(520 * scaleX_template_to_custom);
        // Each scaled value is truncated by the int cast; y values are text baselines, so glyphs
        // extend above them.
        int firstNameY = (int)(280 * scaleY_template_to_custom);
        int lastNameX = (int)(560 * scaleX_template_to_custom);
        int lastNameY = (int)(390 * scaleY_template_to_custom);

        // تحديد مواقع البيانات الشخصية
        int phoneX = (int)(160 * scaleX_template_to_custom);
        int phoneY = (int)(710 * scaleY_template_to_custom);

        int addressX = (int)(160 * scaleX_template_to_custom);
        int addressY = (int)(900 * scaleY_template_to_custom);

        int emailX = (int)(160 * scaleX_template_to_custom);
        int emailY = (int)(825 * scaleY_template_to_custom);

        int BirthDateX = (int)(160 * scaleX_template_to_custom);
        int BirthDateY = (int)(769 * scaleY_template_to_custom);

        int aboutMeX = (int)(780 * scaleX_template_to_custom);
        int aboutMeY = (int)(720 * scaleY_template_to_custom);

        int experienceX = (int)(780 * scaleX_template_to_custom);
        int experienceY = (int)(1110 * scaleY_template_to_custom);

        int educationX = (int)(156 * scaleX_template_to_custom);
        int educationY = (int)(1060 * scaleY_template_to_custom);

        int skillsX = (int)(156 * scaleX_template_to_custom);
        int skillsY = (int)(1530 * scaleY_template_to_custom);

        int interestsX = (int)(780 * scaleX_template_to_custom);
        int interestsY = (int)(1700 * scaleY_template_to_custom);

        int languagesX = (int)(156 * scaleX_template_to_custom);
        int languagesY = (int)(1800 * scaleY_template_to_custom);

        // أقصى عرض للأقسام ذات النص الملفوف
        int AboutWidthMax = (int)(500 * scaleX_template_to_custom);
        // Only the about-me, experience and education sections wrap; skills, interests and
        // languages are drawn without a width limit, so a long line there runs past its column.
        int experienceWidthMax = (int)(500 * scaleX_template_to_custom);
        int EducationalWidthMax = (int)(400 * scaleX_template_to_custom);

        // رسم الاسم
        textPaint.setTextSize(NameSize);
        // Name and contact fields are drawn as single unwrapped strings, the names at NameSize and
        // the next four at sectionTitleSize; textPaint keeps the last size set, and the section
        // helpers below reuse it.
        canvas.drawText(editFirstName.getText().toString(), firstNameX, firstNameY, textPaint);
        canvas.drawText(editLastName.getText().toString(), lastNameX, lastNameY, textPaint);

        textPaint.setTextSize(sectionTitleSize);
        canvas.drawText(editPhone.getText().toString(), phoneX, phoneY, textPaint);
        canvas.drawText(editAddress.getText().toString(), addressX, addressY, textPaint);
        canvas.drawText(editEmail.getText().toString(), emailX, emailY, textPaint);
        canvas.drawText(editBirthDate.getText().toString(), BirthDateX, BirthDateY, textPaint);


        // رسم الأقسام مع لف النص
        drawWrappedText(canvas, editAboutMe.getText().toString(),
                aboutMeX, aboutMeY,
                AboutWidthMax, textPaint, lineSpacing);

        // Experience and education wrap and get one bullet per paragraph, while the three sections
        // after them get one bullet per line with no wrapping.
        drawWrappedBulletedText(canvas, editExperience.getText().toString(),
                experienceX, experienceY,
                experienceWidthMax, textPaint, lineSpacing);

        drawWrappedBulletedText(canvas, editEducation.getText().toString(),
                educationX, educationY,
                EducationalWidthMax, textPaint, lineSpacing);

        drawBulletedText(canvas, editSkills.getText().toString(),
                skillsX, skillsY, textPaint, lineSpacing);

        drawBulletedText(canvas, editInterests.getText().toString(),
                interestsX, interestsY, textPaint, lineSpacing);

        drawBulletedText(canvas, editLanguages.getText().toString(),
                languagesX, languagesY, textPaint, lineSpacing);


        // The photo is decoded from the content URI on every create rather than cached, so a URI
        // that can no longer be read fails here and is caught below.
        if (selectedImageUri != null) {
            try {
                Bitmap profileBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                // Size grows with scaledDensity but the position below does not; e.g. at 3.0 with
                // ratios of 1.0 the photo is 360 by 420 px, drawn at 120, 140.
                int profileWidth = (int)(120 * displayScale * scaleX_template_to_custom);
                int profileHeight = (int)(140 * displayScale * scaleY_template_to_custom);

                // Adjusting profileX and profileY based on the resized template
                int profileX = (int)(120 * scaleX_template_to_custom);
                int profileY = (int)(140 * scaleY_template_to_custom);


                // Passing true filters the scaled pixels; the aspect ratio is not kept, because
                // the photo is stretched to exactly profileWidth by profileHeight.
                Bitmap resizedProfile = Bitmap.createScaledBitmap(profileBitmap, profileWidth, profileHeight, true);

                canvas.drawBitmap(resizedProfile, profileX, profileY, null); // رسم الصورة
            } catch (Exception e) {
                // A failure leaves the CV without a photo but still returns it, so the preview
                // still updates.
                e.printStackTrace();
                Toast.makeText(this, "فشل تحميل الصورة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        return cvBitmap;
    }

    // لفّ النص تلقائيًا مع دعم العناصر النقطية (bullets)
    private void drawWrappedBulletedText(Canvas canvas, String text, int startX, int startY,
                                         int maxWidth, Paint paint, int lineSpacing) {
        // Wraps each newline-separated paragraph to maxWidth and draws a filled bullet only beside
        // its first line. currentY advances by lineSpacing for each drawn line and for each blank
        // paragraph. Null or empty text draws nothing.
        if (text == null || text.isEmpty()) return;

        // حجم النقطة بالـ pixels
        float scaleFactor = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();
        // scaleFactor is the startup width over the canvas width, the inverse of the ratio used
        // for positions; with equal widths it is 1.0, giving a 20 px radius, a bullet centre 40 px
        // left of startX and text starting 17 px right of it.
        int bulletRadius = (int)(20 * scaleFactor);

        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        // المسافات بين النقطة والنص
        int spaceAfterBullet = (int)(40 * scaleFactor);
        int textStartOffset = (int)(17 * scaleFactor); // هذا هو المكان الذي يبدأ فيه الأساس الأفقي للنص

        // split drops trailing empty strings, so blank lines at the end add no space, while an
        // inner blank line, as in "a\n\nb", pushes the next paragraph down by one lineSpacing.
        String[] paragraphs = text.split("\n");
        int currentY = startY;

        for (String paragraph : paragraphs) {
            if (paragraph.trim().isEmpty()) {
                currentY += lineSpacing; // نقل Y للأسفل
                continue;
            }

            int textLength = paragraph.length();
            int start = 0;
            boolean isFirstLineOfParagraph = true;
            while (start < textLength) {
                // breakText measures with the paint's current text size and returns how many
                // characters from start fit in maxWidth; the line is cut at that count, not at a
                // word boundary, so a word can split across lines.
                int charsIncluded = paint.breakText(paragraph, start, textLength, true, maxWidth, null);
                String line = paragraph.substring(start, start + charsIncluded);

                // The bullet centre sits bulletRadius / 2 above the baseline, using integer
                // division: 10 px for a 20 px radius.
                if (isFirstLineOfParagraph) {
                    // رسم النقطة على يسار النص
                    canvas.drawCircle(startX - spaceAfterBullet, currentY - bulletRadius / 2, bulletRadius, bulletPaint);
                    // رسم النص مع مسافة صغيرة بعد النقطة
                    canvas.drawText(line, startX + textStartOffset, currentY, paint);
                    isFirstLineOfParagraph = false;
                } else {
                    // رسم النص بدون نقطة مع الحفاظ على نفس الإزاحة اليسارية للنص
                    canvas.drawText(line, startX + textStartOffset, currentY, paint);
                }

                // Advancing start by the measured count walks the paragraph until every character
                // has been drawn.
                start += charsIncluded;
                currentY += lineSpacing; // نقل Y للأسفل مع كل سطر
            }
        }
    }

    private void drawWrappedText(Canvas canvas, String text, int startX, int startY, int maxWidth, Paint paint, int lineSpacing) {
        // Same wrapping and blank-line handling as the bulleted version, but each line starts
        // exactly at startX with no bullet or offset.
        if (text == null || text.isEmpty()) return;

        String[] paragraphs = text.split("\n");
        int currentY = startY;

        for (String paragraph : paragraphs) {
            if (paragraph.trim().isEmpty()) {
                currentY += lineSpacing;
                continue;
            }

            int textLength = paragraph.length();
            int start = 0;
            while (start < textLength) {
                int charsIncluded = paint.breakText(paragraph, start, textLength, true, maxWidth, null);
                String line = paragraph.substring(start, start + charsIncluded);
                canvas.drawText(line, startX, currentY, paint);
                start += charsIncluded;
                currentY += lineSpacing;
            }
        }
    }

    /**
     * Draws one bullet and one unwrapped line for each newline-separated entry; blank entries
     * still advance currentY, and bullet size and offsets match drawWrappedBulletedText.
     */
    private void drawBulletedText(Canvas canvas, String text, int startX, int startY, Paint paint, int lineSpacing) {
        if (text == null || text.isEmpty()) return;

        float scaleFactor = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();
        int bulletRadius = (int)(20 * scaleFactor);
        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        int xBulletOffset = (int)(40 * scaleFactor);
        int textStartOffset = (int)(17 * scaleFactor); // Use this for drawing bullet text

        String[] lines = text.split("\n");
        int currentY = startY;

        for (String line : lines) {
            if (line.trim().isEmpty()) {
                currentY += lineSpacing;
                continue;
            }
            // رسم نقطة قبل كل سطر
            canvas.drawCircle(startX - xBulletOffset, currentY - bulletRadius / 2, bulletRadius, bulletPaint);
            // رسم النص مع إزاحة متناسبة
            canvas.drawText(line, startX + textStartOffset, currentY, paint);
            currentY += lineSpacing;
        }
    }

    /**
     * Writes the bitmap as one PDF page whose size in points equals its pixel size, named from the
     * current millisecond so each save creates a new file. On Android Q and later it inserts into
     * MediaStore with no permission check. On older versions it needs WRITE_EXTERNAL_STORAGE; if
     * that is not granted, it only requests it and returns without saving. Any exception is shown
     * in a toast.
     */
    private void saveCVAsPDF(Bitmap bitmap) {
        PdfDocument document = new PdfDocument();
        try {
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    bitmap.getWidth(), bitmap.getHeight(), 1).create();

            PdfDocument.Page page = document.startPage(pageInfo);
            page.getCanvas().drawBitmap(bitmap, 0, 0, null);
            // The page is finished before writing because writeTo throws while a page is still
            // open.
            document.finishPage(page);

            String fileName = "CV_" + System.currentTimeMillis() + ".pdf";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/pdf");
                // RELATIVE_PATH puts the file in the shared Documents folder under QuickCV, the
                // same place the older-version branch writes to.
                values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/QuickCV");

                // insert returns null when the provider cannot create the entry; that case and a
                // null stream get separate toasts below.
                Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                if (uri != null) {
                    OutputStream out = getContentResolver().openOutputStream(uri);
                    if (out != null) {
                        try {
                            document.writeTo(out);
                        } finally {
                            // Closing in finally releases the stream even when writeTo throws; the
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
            } else {
                // Older versions need the runtime storage permission; after granting it the user
                // must tap save again, because the result callback only shows a toast.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    File folder = new File(directory, "QuickCV");
                    // The mkdirs result is not checked; if the folder cannot be created, the
                    // FileOutputStream below throws and the outer catch reports it.
                    if (!folder.exists()) folder.mkdirs();

                    File file = new File(folder, fileName);
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        document.writeTo(fos);
                    } finally {
                        fos.close();
                    }

                    Toast.makeText(this, "تم حفظ السيرة الذاتية في:\n" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    // The scan broadcast lets apps that list media see the new file, since a
                    // direct file write does not register it the way a MediaStore insert does.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code used by saveCVAsPDF is handled; an empty grantResults, as when the
        // request is interrupted, counts as a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "تم منح صلاحية التخزين. يرجى إعادة الضغط على زر الحفظ.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "تم رفض صلاحية التخزين. لا يمكن حفظ PDF.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Either banner view may be absent from the layout, so each one loads only if it is found;
     * both use the same request.
     */
    private void loadBannerAds() {
        mAdViewBanner1 = findViewById(R.id.banner_ad_view);
        mAdViewBanner2 = findViewById(R.id.banner_ad_view1);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdViewBanner1 != null) mAdViewBanner1.loadAd(adRequest);
        if (mAdViewBanner2 != null) mAdViewBanner2.loadAd(adRequest);
    }

    @Override
    protected void onPause() {
        // Banners pause before super.onPause, resume after super.onResume and are destroyed before
        // super.onDestroy; the null checks cover the time before initialisation finishes.
        if (mAdViewBanner1 != null) mAdViewBanner1.pause();
        if (mAdViewBanner2 != null) mAdViewBanner2.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdViewBanner1 != null) mAdViewBanner1.resume();
        if (mAdViewBanner2 != null) mAdViewBanner2.resume();
    }

    @Override
    protected void onDestroy() {
        if (mAdViewBanner1 != null) mAdViewBanner1.destroy();
        if (mAdViewBanner2 != null) mAdViewBanner2.destroy();
        super.onDestroy();
    }
}
