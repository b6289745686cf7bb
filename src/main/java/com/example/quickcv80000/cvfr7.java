/*
 * Collects CV details and an optional profile photo, draws them onto a bundled template image,
 * shows the result as a preview and saves it as a one-page PDF under Documents/QuickCV, with two
 * banner ads on the same screen. onCreate reads the template's dimensions, binds the views, caps
 * the line count of four fields and wires the three buttons. The create button renders through
 * createCVFromTemplate, which places single-line fields directly and hands multi-line fields to
 * the three drawing helpers, then keeps the bitmap in currentCVBitmap. The save button passes that
 * stored bitmap to saveCVAsPDF, so a CV must be created before it can be saved. On Android 9 and
 * lower, the first save may only ask for storage permission, and the user must tap save again once
 * it is granted.
 */
package com.example.quickcv80000;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

public class cvfr7 extends AppCompatActivity {

    /**
     * Form inputs read only when the CV is rendered; editing a field after pressing create does
     * not change the stored preview until create is pressed again.
     */
    EditText editFirstName, editLastName, editPhone, editAddress, editEmail, editAboutMe, editExperience,
            editEducation, editSkills, editInterests, editLanguages, editBirthDate;
    Button btnSelectImage, btnCreateCV, btnSaveImage;
    ImageView imageProfile, imageCVPreview;
    /**
     * Set only by the image picker callback when a picture is actually chosen; while null, the CV
     * is drawn without a photo.
     */
    Uri selectedImageUri = null;

    /**
     * Null until the create button succeeds; the save button checks it and refuses to save before
     * any CV exists.
     */
    Bitmap currentCVBitmap = null;

    /**
     * Filled in onCreate from a bounds-only decode of the template; the rendering code divides by
     * these, so they must be set before createCVFromTemplate or the helpers run.
     */
    private float ORIGINAL_TEMPLATE_WIDTH;
    private float ORIGINAL_TEMPLATE_HEIGHT;

    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private AdView mAdViewBanner1;
    private AdView mAdViewBanner2;

    /**
     * Request code tying the permission prompt in saveCVAsPDF to the answer handled in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    // لتحميل الصورة من المعرض
    ActivityResultLauncher<String> pickImageLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        // Ads are requested only from the initialization callback, so the banner fields stay null
        // until it fires; the lifecycle methods below null-check them for that reason.
        MobileAds.initialize(this, initializationStatus -> {
            loadBannerAds();
        });

        // قراءة أبعاد القالب الأصلي
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource allocates no pixels and only fills outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.cvfr7, options);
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

        editAboutMe.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps a copy of the text as it was before the edit so an edit that overflows the
                // line limit can be reverted.
                previousText = s.toString();
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                int maxLines = 3;
                // getLineCount counts wrapped display lines as well as newlines, so a long line
                // that wraps also counts toward the limit of three.
                if (editAboutMe.getLineCount() > maxLines) {
                    // The watcher is detached first because setText would otherwise fire this same
                    // watcher again while reverting; it is re-attached afterwards so later edits
                    // are still checked.
                    editAboutMe.removeTextChangedListener(this);
                    editAboutMe.setText(previousText);
                    // Puts the cursor at the end of the restored text instead of leaving it where
                    // the rejected edit was made.
                    editAboutMe.setSelection(previousText.length());
                    editAboutMe.addTextChangedListener(this);
                }
            }
        });
        // Same revert-on-overflow watcher as the about-me field, but allowing four lines, one per
        // language, because drawBulletedText draws each line with its own bullet.
        editLanguages.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                int maxLines = 4; // 4 لغات كحد أقصى
                if (editLanguages.getLineCount() > maxLines) {
                    editLanguages.removeTextChangedListener(this);
                    editLanguages.setText(previousText);
                    editLanguages.setSelection(previousText.length());
                    editLanguages.addTextChangedListener(this);
                }
            }
        });
        // Same revert-on-overflow watcher, capping interests at three lines.
        editInterests.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                int maxLines = 3;
                if (editInterests.getLineCount() > maxLines) {
                    editInterests.removeTextChangedListener(this);
                    editInterests.setText(previousText);
                    editInterests.setSelection(previousText.length());
                    editInterests.addTextChangedListener(this);
                }
            }
        });
        // Same revert-on-overflow watcher, capping skills at three lines.
        editSkills.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                int maxLines = 3;
                if (editSkills.getLineCount() > maxLines) {
                    editSkills.removeTextChangedListener(this);
                    editSkills.setText(previousText);
                    editSkills.setSelection(previousText.length());
                    editSkills.addTextChangedListener(this);
                }
            }
        });
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    // A null uri means the picker was dismissed; the previous selection and
                    // thumbnail are then kept.
                    if (uri != null) {
                        selectedImageUri = uri;
                        imageProfile.setImageURI(uri);
                    }
                });

        btnSelectImage.setOnClickListener(v -> pickImageLauncher.launch("image/*"));

        btnCreateCV.setOnClickListener(v -> {
            // Only first and last name are required; any other field may be empty, and drawText
            // with an empty string leaves its spot blank.
            if (editFirstName.getText().toString().trim().isEmpty() || editLastName.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "يرجى إدخال الاسم واللقب", Toast.LENGTH_SHORT).show();
                return;
            }

            // Rebuilds the whole image from a fresh decode of the template each time, so pressing
            // create twice does not draw text over earlier text.
            currentCVBitmap = createCVFromTemplate();
            imageCVPreview.setImageBitmap(currentCVBitmap);
        });

        btnSaveImage.setOnClickListener(v -> {
            // Saves the last rendered bitmap rather than rendering again, so unrendered edits are
            // not in the PDF.
            if (currentCVBitmap != null) {
                saveCVAsPDF(currentCVBitmap);
            } else {
                Toast.makeText(this, "يرجى إنشاء السيرة الذاتية أولاً", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Bitmap createCVFromTemplate() {
        // Decoded again at full size here because onCreate read only its bounds.
        Bitmap template = BitmapFactory.decodeResource(getResources(), R.drawable.cvfr7);
        // A new mutable ARGB_8888 bitmap of the template's size; the template is painted into it
        // first and everything else is drawn on top.
        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setFilterBitmap(true); // يحسن جودة الرسم عند التكبير
        canvas.drawBitmap(template, 0, 0, imagePaint);


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(android.graphics.Color.BLACK);

        // Ratios of the decoded size to the size read in onCreate; when both decodes give the same
        // size they are 1, and every layout coordinate below is used unchanged.
        float widthScale = template.getWidth() / ORIGINAL_TEMPLATE_WIDTH;
        float heightScale = template.getHeight() / ORIGINAL_TEMPLATE_HEIGHT;

        // حجم الخطوط
        float textSizeBig = 100f * getResources().getDisplayMetrics().scaledDensity;
        // Text sizes follow the device's scaledDensity and not the template scale, so the user's
        // font size setting changes how large the text is on the template; with scaledDensity 2.0
        // the small size is 35 × 2 = 70 px and the big size is 200 px.
        float textSizeSmall = 35f * getResources().getDisplayMetrics().scaledDensity;
        // Example: scaledDensity 2.0 and heightScale 1 give 42 × 2 × 1 = 84 px between lines,
        // passed on to every multi-line helper as an int.
        float lineSpacing = 42f * getResources().getDisplayMetrics().scaledDensity * heightScale;

        // الاسم واللقب
        int firstNameX = (int)(520f * widthScale); int firstNameY = (int)(280f * heightScale);
        // Coordinates are in template pixels and are scaled separately on each axis; with a
        // widthScale of 1 the first name's baseline starts at x 520, and the last name sits 110 px
        // lower at y 390.
        int lastNameX = (int)(560f * widthScale); int lastNameY = (int)(390f * heightScale);
        // معلومات شخصية
        int phoneX = (int)(160f * widthScale); int phoneY = (int)(710f * heightScale);
        // Address is placed below email and birth date on the template, even though it is declared
        // before them here.
        int addressX = (int)(160f * widthScale); int addressY = (int)(900f * heightScale);
        int emailX = (int)(160f * widthScale); int emailY = (int)(825f * heightScale);
        int BirthDateX = (int)(160f * widthScale); int BirthDateY = (int)(769f * heightScale);
        // عن
        int aboutMeX = (int)(780f * widthScale); int aboutMeY = (int)(720f * heightScale);
        // خبرة
        int experienceX = (int)(780f * widthScale); int experienceY = (int)(1110f * heightScale);
        // تعليم
        int educationX = (int)(156f * widthScale); int educationY = (int)(1060f * heightScale);
        // مهارات
        int skillsX = (int)(156f * widthScale); int skillsY = (int)(1530f * heightScale);
        // اهتمامات
        int interestsX = (int)(780f * widthScale); int interestsY = (int)(1700f * heightScale);
        // لغات
        int languagesX = (int)(156f * widthScale); int languagesY = (int)(1800f * heightScale);

        // تهيئة البنود ثابتة
        // الأسماء
        paint.setTextSize(textSizeBig);
        // drawText places the y coordinate on the text baseline, so the glyphs rise above these y
        // values.
        canvas.drawText(editFirstName.getText().toString(), firstNameX, firstNameY, paint);
        canvas.drawText(editLastName.getText().toString(), lastNameX, lastNameY, paint);
        // مختلف البنود
        paint.setTextSize(textSizeSmall);
        canvas.drawText(editPhone.getText().toString(), phoneX, phoneY, paint);
        canvas.drawText(editAddress.getText().toString(), addressX, addressY, paint);
        canvas.drawText(editEmail.getText().toString(), emailX, emailY, paint);
        canvas.drawText(editBirthDate.getText().toString(), BirthDateX, BirthDateY, paint);

        // Shared wrap width for the about-me and experience columns; education uses a narrower
        // 400-unit column.
        float maxWidth = 500f * widthScale;
        drawWrappedText(canvas, editAboutMe.getText().toString(), aboutMeX, aboutMeY, (int) maxWidth, paint, (int) lineSpacing);
        drawWrappedBulletedText(canvas, editExperience.getText().toString(), experienceX, experienceY, (int) maxWidth, paint, (int) lineSpacing);
        drawWrappedBulletedText(canvas, editEducation.getText().toString(), educationX, educationY, (int) (400f * widthScale), paint, (int) lineSpacing);

        // تهيئة البنود الديناميكية
        // Skills and interests are not wrapped. A line wider than the column runs past its right
        // edge.
        drawBulletedText(canvas, editSkills.getText().toString(), skillsX, skillsY, paint, (int) lineSpacing);
        // Each of these three calls draws one bullet per non-blank line of its field; the line
        // limits set in onCreate keep the lists short.
        drawBulletedText(canvas, editInterests.getText().toString(), interestsX, interestsY, paint, (int) lineSpacing);
        drawBulletedText(canvas, editLanguages.getText().toString(), languagesX, languagesY, paint, (int) lineSpacing);

        // The photo is drawn after all text, so it covers any text that falls inside its
        // rectangle.
        if (selectedImageUri != null) {
            try {
                // Reads the full-resolution image behind the picked uri; any failure, including a
                // uri that can no longer be read, goes to the catch block below.
                Bitmap profileBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                // 120x140 scaled by text density and template scale
                int targetWidth = (int) (120 * getResources().getDisplayMetrics().scaledDensity * widthScale);
                // Example: scaledDensity 2.0 with both scales at 1 gives a 240 × 280 px photo
                // whose top-left corner is at (120, 140).
                int targetHeight = (int) (140 * getResources().getDisplayMetrics().scaledDensity * heightScale);
                int imageX = (int) (120f * widthScale);
                int imageY = (int) (140f * heightScale);

                // Stretched to exactly the target size, so the picture's own aspect ratio is not
                // kept; passing true enables bilinear filtering when scaling.
                Bitmap resized = Bitmap.createScaledBitmap(profileBitmap, targetWidth, targetHeight, true);
                canvas.drawBitmap(resized, imageX, imageY, null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "فشل تحميل الصورة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }
     //HELPER SECONDAIRE
    private void drawWrappedBulletedText(Canvas canvas, String text, int startX, int startY, int maxWidth, Paint paint, int lineSpacing) {
        // Null or empty text draws nothing and does not move anything else, since each section has
        // fixed coordinates.
        if (text == null || text.isEmpty()) return;

        // Calculer le facteur de redimensionnement pour un style de dessin cohérent
        // Ceci assure que les points et l'indentation restent proportionnels peu importe la résolution du template
        float scaleFactor = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();
        int bulletRadius = (int) (20f * scaleFactor);
        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(android.graphics.Color.BLACK);

        int bulletIndent = (int)(40f * scaleFactor);
        int textIndent = (int)(17f * scaleFactor);
        int yPos = startY;
        // String.split drops trailing empty strings, so a final newline adds no gap, while blank
        // lines between entries do.
        String[] lines = text.split("\n");
        for (String line : lines) {
            // A blank or whitespace-only line keeps its vertical space but gets no bullet.
            if (line.trim().isEmpty()) {
                yPos += lineSpacing;
                continue;
            }
            int start = 0;
            int textLength = line.length();
            boolean isFirstLine = true;
            while (start < textLength) {
                // breakText counts how many characters from start fit in maxWidth, measuring
                // forward. The slice below uses that count.
                int measuredCount = paint.breakText(line, start, textLength, true, maxWidth, null);
                // Each pass takes the next slice that fits maxWidth, so a long entry becomes
                // several rows of at most maxWidth pixels, each row lineSpacing below the last.
                String subLine = line.substring(start, start + measuredCount);
                if (isFirstLine) {
                    // Only the first row of each entry gets a bullet; its centre sits bulletRadius
                    // / 2 above the baseline (integer division, so 10 px for a radius of 20) so it
                    // lines up with the text.
                    canvas.drawCircle(startX - bulletIndent, yPos - bulletRadius / 2, bulletRadius, bulletPaint);
                    canvas.drawText(subLine, startX + textIndent, yPos, paint);
                    isFirstLine = false;
                } else {
                    // Les lignes suivantes sont dessinées à la même position X que la première
                    canvas.drawText(subLine, startX + textIndent, yPos, paint);
                }
                start += measuredCount;
                yPos += lineSpacing;
            }
        }
    }

    // Helper function to draw wrapped text lines
    private void drawWrappedText(Canvas canvas, String text, int startX, int startY, int maxWidth, Paint paint, int lineSpacing) {
        // Same line splitting and blank-line handling as the bulleted version, but with no bullets
        // and no indent.
        if (text == null || text.isEmpty()) return;
        String[] lines = text.split("\n");
        int yPos = startY;
        for (String line : lines) {
            if (line.trim().isEmpty()) {
                yPos += lineSpacing;
                continue;
            }
            int start = 0;
            int textLength = line.length();
            // Wraps by character count from breakText, so a break can fall inside a word; every
            // row is drawn at startX.
            while (start < textLength) {
                int measuredCount = paint.breakText(line, start, textLength, true, maxWidth, null);
                String subLine = line.substring(start, start + measuredCount);
                canvas.drawText(subLine, startX, yPos, paint);
                start += measuredCount;
                yPos += lineSpacing;
            }
        }
    }

    /**
     * Unlike the wrapped helpers, each input line is drawn whole in one row, with the same bullet
     * geometry as drawWrappedBulletedText.
     */
    private void drawBulletedText(Canvas canvas, String text, int startX, int startY, Paint paint, int lineSpacing) {
        if (text == null || text.isEmpty()) return;
        float scaleFactor = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();
        int bulletRadius = (int) (20f * scaleFactor);
        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(android.graphics.Color.BLACK);
        int bulletIndent = (int)(40f * scaleFactor);
        int textIndent = (int)(17f * scaleFactor);
        int yPos = startY;
        String[] lines = text.split("\n");
        for (String line : lines) {
            if (line.trim().isEmpty()) {
                yPos += lineSpacing;
                continue;
            }
            // Draws one bullet per non-blank line, placed like the first-row bullet in
            // drawWrappedBulletedText.
            canvas.drawCircle(startX - bulletIndent, yPos - bulletRadius / 2, bulletRadius, bulletPaint);
            canvas.drawText(line, startX + textIndent, yPos, paint);
            yPos += lineSpacing;
        }
    }
    private void saveCVAsPDF(Bitmap bitmap) {
        PdfDocument pdfDocument = new PdfDocument();
        try {
            // La page prend la taille du bitmap
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);

            Canvas canvas = page.getCanvas();

            // Dessiner le bitmap dans le canvas
            canvas.drawBitmap(bitmap, 0, 0, null);

            pdfDocument.finishPage(page);

            // A millisecond timestamp in the name keeps each save from overwriting an earlier
            // file.
            String displayName = "CV_" + System.currentTimeMillis() + ".pdf";

            // From Android 10 the file goes through MediaStore with a relative path, which needs
            // no storage permission; older versions write to the public folder directly and need
            // WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ : sauvegarde avec MediaStore (dossier Documents public)
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/QuickCV");

                ContentResolver resolver = getContentResolver();
                // Inserting the row creates the entry in Documents/QuickCV; a null uri means the
                // provider refused it, and nothing is written.
                Uri pdfUri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);

                if (pdfUri != null) {
                    // The stream is closed in finally so a write failure still releases it; the
                    // exception then reaches the outer catch and its message is shown.
                    OutputStream outputStream = resolver.openOutputStream(pdfUri);
                    if (outputStream != null) {
                        try {
                            pdfDocument.writeTo(outputStream);
                        } finally {
                            outputStream.close();
                        }
                        Toast.makeText(this, "تم حفظ السيرة الذاتية في Documents/QuickCV", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "فشل في فتح ملف الإخراج", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "فشل في إنشاء ملف PDF", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Android 9 وأقل (مع التحقق من إذن التخزين)
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Reached only with the permission already granted; otherwise nothing is
                    // written on this tap and the prompt is shown instead.
                    File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    File quickCvFolder = new File(documentsDir, "QuickCV");
                    // Creates Documents/QuickCV and any missing parent folders before the file is
                    // opened.
                    if (!quickCvFolder.exists()) quickCvFolder.mkdirs();

                    File pdfFile = new File(quickCvFolder, displayName);
                    FileOutputStream fos = new FileOutputStream(pdfFile);
                    try {
                        pdfDocument.writeTo(fos);
                    } finally {
                        fos.close();
                    }

                    Toast.makeText(this, "تم حفظ السيرة الذاتية في:\n" + pdfFile.getAbsolutePath(), Toast.LENGTH_LONG).show();

                    // تحديث معرض الوسائط ليظهر الملف
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pdfFile)));
                } else {
                    // Asks for the permission and returns without saving; the answer arrives in
                    // onRequestPermissionsResult, which only reports it, so saving needs another
                    // tap.
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                }
            }

        } catch (Exception e) {
            // Any failure while building or writing the PDF ends up here and is shown to the user
            // with its message.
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
            // Only one permission was requested, so only the first result is checked; an empty
            // array, as when the prompt is interrupted, is treated as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "تم منح صلاحية التخزين. يرجى إعادة الضغط على زر الحفظ.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "تم رفض صلاحية التخزين. لا يمكن حفظ PDF.", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Runs from the MobileAds initialization callback; findViewById returns null when the layout
     * lacks an id, so each banner is loaded only if present.
     */
    private void loadBannerAds() {
        mAdViewBanner1 = findViewById(R.id.banner_ad_view);
        mAdViewBanner2 = findViewById(R.id.banner_ad_view1);

        // One request object serves both banners.
        AdRequest adRequest = new AdRequest.Builder().build();

        if (mAdViewBanner1 != null) {
            mAdViewBanner1.loadAd(adRequest);
        }
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.loadAd(adRequest);
        }
    }

    @Override
    protected void onPause() {
        // Ads are paused before the activity's own pause work.
        if (mAdViewBanner1 != null) mAdViewBanner1.pause();
        if (mAdViewBanner2 != null) mAdViewBanner2.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumed after super.onResume so the activity is active again first.
        if (mAdViewBanner1 != null) mAdViewBanner1.resume();
        if (mAdViewBanner2 != null) mAdViewBanner2.resume();
    }

    @Override
    protected void onDestroy() {
        // Destroying the banners releases their resources before the activity is torn down.
        if (mAdViewBanner1 != null) mAdViewBanner1.destroy();
        if (mAdViewBanner2 != null) mAdViewBanner2.destroy();
        super.onDestroy();
    }
}
