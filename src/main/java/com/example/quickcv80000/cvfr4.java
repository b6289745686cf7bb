/*
 * Builds a one-page CV image from a form and saves it as a PDF. The user fills in text fields and
 * may pick a photo; the create button draws them onto a drawable template at fixed positions, and
 * the save button writes the last render to a PDF. onCreate measures the template, wires the
 * fields, the line-limit watchers, the photo picker and the buttons. createCVFromTemplate draws
 * through three helpers that share one Paint, so the text size it sets first carries into them.
 * Saving uses MediaStore on Android 10 and later and a permission-checked public file before that,
 * while two banner ads follow the activity lifecycle.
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

public class cvfr4 extends AppCompatActivity {
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * The text of these fields is read again on every render and kept nowhere else, so the CV
     * shows the fields as they are when the create button is pressed.
     */
    EditText editFirstName, editLastName, editPhone, editAddress, editEmail,
            editAboutMe, editExperience, editEducation, editSkills, editInterests, editLanguages,editBirthDate;
    Button btnSelectImage, btnCreateCV, btnSaveImage;
    ImageView imageProfile, imageCVPreview;

    /**
     * Stays null until the picker returns an image; cancelling the picker leaves the earlier
     * choice in place.
     */
    Uri selectedImageUri = null;
    /**
     * The last rendered CV, and the only thing the save button reads, so edits made after a
     * preview reach the PDF only after the create button is pressed again.
     */
    Bitmap currentCVBitmap = null;
    /**
     * Registered in onCreate, because activity result launchers must be registered before the
     * activity is started.
     */
    ActivityResultLauncher<String> pickImageLauncher;

    /**
     * Ties the storage permission request in saveCVAsPDF to the branch that handles its answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    /**
     * Template size measured once in onCreate and used as the reference for every coordinate ratio
     * in createCVFromTemplate and the bullet helpers, so it must be set before any render.
     */
    private float ORIGINAL_TEMPLATE_WIDTH;
    private float ORIGINAL_TEMPLATE_HEIGHT;

    /**
     * These stay null until the ads SDK finishes initialising, which is why every lifecycle method
     * below checks them for null.
     */
    private AdView mAdViewBanner1;
    private AdView mAdViewBanner2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        // Initialisation runs asynchronously, and the banners load only in its callback, so the
        // form is usable before any ad appears.
        MobileAds.initialize(this, initializationStatus -> {
            loadBannerAds();
        });
        // With inJustDecodeBounds set, decodeResource fills in only outWidth and outHeight and
        // allocates no pixels, which gives the template's size cheaply.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.frcv4, options);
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


// إضافة TextWatcher لمنع المستخدم من إدخال أكثر من عدد معين من الأسطر
        editAboutMe.addTextChangedListener(new TextWatcher() {
            // Snapshot of the whole field before each edit, taken in beforeTextChanged, so an edit
            // that overflows can be undone as a unit.
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int maxLines =3; // الحد الأقصى لعدد الأسطر

                // getLineCount counts displayed lines, soft wraps included, so one long line with
                // no newline can also trip the limit; a paste that makes five lines is undone
                // entirely, not trimmed back to three.
                if (editAboutMe.getLineCount() > maxLines) {
                    // منع التغيير الزائد
                    editAboutMe.removeTextChangedListener(this);
                    editAboutMe.setText(previousText);
                    editAboutMe.setSelection(previousText.length());
                    editAboutMe.addTextChangedListener(this);
                }
            }
        });
// إضافة TextWatcher لمنع المستخدم من إدخال أكثر من عدد معين من الأسطر
        editLanguages.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Languages may take four lines and the other watched fields three; since
                // drawBulletedText does not wrap, these limits also bound how many bullets each of
                // these lists draws.
                int maxLines =4; // الحد الأقصى لعدد الأسطر

                if (editLanguages.getLineCount() > maxLines) {
                    // منع التغيير الزائد
                    editLanguages.removeTextChangedListener(this);
                    editLanguages.setText(previousText);
                    editLanguages.setSelection(previousText.length());
                    editLanguages.addTextChangedListener(this);
                }
            }
        });


        // Same undo-on-overflow watcher, limited to three lines, for the interests field, and
        // again below for skills.
        editInterests.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int maxLines =3; // الحد الأقصى لعدد الأسطر

                if (editInterests.getLineCount() > maxLines) {
                    // منع التغيير الزائد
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int maxLines =3; // الحد الأقصى لعدد الأسطر

                if (editSkills.getLineCount() > maxLines) {
                    // منع التغيير الزائد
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
                    // A null uri means the user left the picker without choosing, so the earlier
                    // photo and preview are kept.
                    if (uri != null) {
                        selectedImageUri = uri;
                        imageProfile.setImageURI(uri);
                    }
                }
        );

        btnSelectImage.setOnClickListener(v -> {
            pickImageLauncher.launch("image/*");
        });

        btnCreateCV.setOnClickListener(v -> {
            // Only first and last name are required; blank-only input counts as empty because of
            // trim, and every other field may be empty because the drawing helpers return early on
            // empty text.
            if(editFirstName.getText().toString().trim().isEmpty() ||
                    editLastName.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "يرجى إدخال الاسم واللقب", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each press renders a new bitmap from scratch and replaces the earlier one, so the
            // preview and a later save always match.
            currentCVBitmap = createCVFromTemplate();
            imageCVPreview.setImageBitmap(currentCVBitmap);
        });

        btnSaveImage.setOnClickListener(v -> {
            if (currentCVBitmap != null) {
                saveCVAsPDF(currentCVBitmap);
            } else {
                Toast.makeText(this, "يرجى إنشاء السيرة الذاتية أولاً", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Composes the CV: copies the template onto a new bitmap, draws the names, contact lines and
     * text sections, then the photo on top, and returns the bitmap.
     */
    private Bitmap createCVFromTemplate() {
        // The template is decoded again on each render instead of cached, so every render starts
        // from an untouched background.
        Bitmap template = BitmapFactory.decodeResource(getResources(), R.drawable.frcv4);

        // Drawing happens on a new ARGB_8888 bitmap with the template's size, because a Canvas
        // needs a mutable bitmap and decodeResource returns an immutable one.
        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        canvas.drawBitmap(template, 0, 0, bitmapPaint);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);

        // These ratios map template coordinates to the decoded bitmap; when the decoded size
        // equals the size measured in onCreate, both are 1.0 and every coordinate below is used as
        // written.
        float widthRatio = template.getWidth() / ORIGINAL_TEMPLATE_WIDTH;
        float heightRatio = template.getHeight() / ORIGINAL_TEMPLATE_HEIGHT;
        // scaledDensity includes the user's font scale, so text drawn on the CV grows with the
        // system font setting as well as with screen density.
        final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        // At a scaledDensity of 2.0 the names are drawn at 200 px and all other text at 70 px;
        // unlike the positions, these sizes are not multiplied by the template ratios.
        float NameTextSize = 100f * scaledDensity;
        float DefaultTextSize = 35f * scaledDensity;

        // Each position is in template pixels times the matching ratio, and each y is a text
        // baseline, because drawText places text on its baseline.
        int nameX = (int)(580* widthRatio);
        int nameY = (int)(330 * heightRatio);
        int lastNameX = (int)(620* widthRatio);
        int lastNameY = (int)(440 * heightRatio);

         int phoneX = (int)(160* widthRatio);
         int phoneY = (int)(710 * heightRatio);
         int addressX = (int)(160* widthRatio);
         int addressY = (int)(900 * heightRatio);
         int emailx = (int)(160* widthRatio);
         int emaily = (int)(825 * heightRatio);
        int BirthDatex = (int) (160 * widthRatio);
        int BirthDatey = (int) (769 * heightRatio);
         int aboutx = (int)(780* widthRatio);
         int abouty = (int)(720 * heightRatio);
         int aboutMaxWidth = (int)(500 * widthRatio);
         int expx = (int)(780* widthRatio);
         int expy = (int)(1110 * heightRatio);
         int expMaxWidth = (int)(500 * widthRatio);
         int eduX = (int)(156* widthRatio);
         int eduY = (int)(1060* heightRatio);
         int eduMaxWidth = (int)(400 * widthRatio);
         int skillsX = (int)(156* widthRatio);
         int skillsY = (int)(1530 * heightRatio);
         int interestsX = (int)(780* widthRatio);
         int interestsY = (int)(1700 * heightRatio);
         int langueageX = (int)(156* widthRatio);
          int langueageY= (int)(1800 * heightRatio);
        final float lineHeightPoints = 42f;
        // Line height also multiplies by scaledDensity. For example, 42 * 2.0 * 1.0 gives 84 px,
        // so line spacing grows with the user's font scale, just as the text size does.
        int lineHeightPx = (int)(lineHeightPoints*scaledDensity * heightRatio);

        // The order matters: the names use the large size, and the default size set next stays on
        // the shared Paint for the contact lines and all three helpers.
        textPaint.setTextSize(NameTextSize);
        canvas.drawText(editFirstName.getText().toString(), nameX, nameY, textPaint);
        canvas.drawText(editLastName.getText().toString(), lastNameX, lastNameY, textPaint);

        textPaint.setTextSize(DefaultTextSize);
        canvas.drawText(editPhone.getText().toString(), phoneX, phoneY, textPaint);
        canvas.drawText(editAddress.getText().toString(), addressX, addressY, textPaint);
        canvas.drawText(editEmail.getText().toString(), emailx, emaily, textPaint);
        canvas.drawText(editBirthDate.getText().toString(), BirthDatex, BirthDatey, textPaint);


        // About-me wraps without bullets, experience and education wrap with a bullet per
        // paragraph, and the last three lists get a bullet per line and no wrapping.
        drawWrappedText(canvas, editAboutMe.getText().toString(), aboutx, abouty, aboutMaxWidth, textPaint, lineHeightPx);
        drawWrappedBulletedText(canvas, editExperience.getText().toString(), expx, expy, expMaxWidth, textPaint, lineHeightPx);
        drawWrappedBulletedText(canvas, editEducation.getText().toString(), eduX, eduY, eduMaxWidth, textPaint, lineHeightPx);


        drawBulletedText(canvas, editSkills.getText().toString(), skillsX, skillsY, textPaint, lineHeightPx);
        drawBulletedText(canvas, editInterests.getText().toString(), interestsX, interestsY, textPaint, lineHeightPx);
        drawBulletedText(canvas, editLanguages.getText().toString(), langueageX, langueageY, textPaint, lineHeightPx);

        // The photo is drawn last, so it lies above the template and any text that overlaps its
        // box.
        if (selectedImageUri != null) {
            try {
                Bitmap profile = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                final int imageOriginalWidth = 120;
                final int imageOriginalHeight = 140;

                // The box is 120 by 140 scaled by density and ratio; at scaledDensity 2.0 and
                // ratios of 1.0 that gives 240 by 280 px, drawn from (140, 140).
                int imageWidth =  (int)(imageOriginalWidth * scaledDensity * widthRatio);
                int imageHeight =  (int)(imageOriginalHeight * scaledDensity * heightRatio);

                int imageX = (int)(140 * widthRatio);
                int imageY = (int)(140 * heightRatio);

                // createScaledBitmap fills the box exactly, so a photo with a different aspect
                // ratio is stretched, not cropped.
                profile = Bitmap.createScaledBitmap(profile, imageWidth, imageHeight, true);
                canvas.drawBitmap(profile, imageX, imageY, null);

            } catch (Exception e) {
                // A photo that cannot be read only logs and shows a toast; the CV is still
                // returned without the photo.
                e.printStackTrace();
                Toast.makeText(this, "فشل تحميل الصورة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    /**
     * Draws text split on newlines, wrapping each paragraph to maxWidth and putting a bullet only
     * before the first line of each paragraph; continuation lines line up with the first line's
     * text, not with the bullet.
     */
    private void drawWrappedBulletedText(Canvas canvas, String text, int x, int y, int maxWidth, Paint paint, int lineHeightPixels) {
        if (text == null || text.isEmpty()) return;

        // This is the inverse of widthRatio in createCVFromTemplate, so when template and canvas
        // widths match it is 1.0 and the offsets below stay at 40 and 17 px.
        float scaleFactor = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();

        final float radiusPixels = 20f;
        // Radius = 20 * scaleFactor, in template pixels like the offsets below. For example, at
        // scaleFactor 1.0 it is 20 px, so the bullet stays within the 40 px offset at any density.
        int circleRadius = (int)(radiusPixels * scaleFactor);

        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        // The bullet sits left of x and the text starts right of x, so x marks the gap between
        // them.
        final int xOffsetToMoveLeft = 40;
        final int xOffsetToMoveRight = 17;

        int bulletX = (int)(xOffsetToMoveLeft * scaleFactor);
        int textOffsetX = (int)(xOffsetToMoveRight * scaleFactor);

        // String.split drops trailing empty strings, so blank lines at the end of the text add no
        // space, while blank lines between paragraphs each add one line height.
        String[] paragraphs = text.split("\n");

        for (String paragraph : paragraphs) {
            if (paragraph.trim().isEmpty()) {
                y += lineHeightPixels;
                continue;
            }

            int start = 0;
            int end = paragraph.length();
            boolean isFirstLineOfParagraph = true;

            while (start < end) {
                // breakText measures forward from start and returns how many characters fit within
                // maxWidth at the Paint's current size; the line is then cut at that count, even
                // in the middle of a word.
                int charactersFit = paint.breakText(paragraph, start, end, true, maxWidth, null);
                String line = paragraph.substring(start, start + charactersFit);

                if (isFirstLineOfParagraph) {
                    // circleRadius / 2 is integer division, so with a radius of 20 the bullet's
                    // centre sits 10 px above the baseline, near the middle of the text.
                    canvas.drawCircle(x - bulletX, y - circleRadius / 2, circleRadius, bulletPaint);
                    canvas.drawText(line, x + textOffsetX, y, paint);
                    isFirstLineOfParagraph = false;
                } else {
                    canvas.drawText(line, x + textOffsetX, y, paint);
                }

                start += charactersFit;
                // y is a local copy, so each call starts from its own y and the sections do not
                // push each other down; long text can run into the next section on the template.
                y += lineHeightPixels;
            }
        }
    }

    /**
     * Same paragraph wrapping as drawWrappedBulletedText but with no bullets, and each line starts
     * exactly at x.
     */
    private void drawWrappedText(Canvas canvas, String text, int x, int y, int maxWidth, Paint paint, int lineHeightPixels) {
        if (text == null || text.isEmpty()) return;

        String[] paragraphs = text.split("\n");

        for (String paragraph : paragraphs) {
            if (paragraph.trim().isEmpty()) {
                y += lineHeightPixels;
                continue;
            }

            int start = 0;
            int end = paragraph.length();

            while (start < end) {
                int charactersFit = paint.breakText(paragraph, start, end, true, maxWidth, null);
                String line = paragraph.substring(start, start + charactersFit);

                canvas.drawText(line, x, y, paint);

                start += charactersFit;
                y += lineHeightPixels;
            }
        }
    }



    /**
     * One bullet and one drawn line for each newline-separated line, without wrapping, so a long
     * line runs past the column; blank lines still advance y to keep the spacing.
     */
    private void drawBulletedText(Canvas canvas, String text, int x, int y, Paint paint, int lineHeightPixels) {
        if (text == null || text.isEmpty()) return;

        float scaleFactor = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();

        final float radiusPixels = 20f;
        int circleRadius = (int)(radiusPixels * scaleFactor);

        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        final int xOffsetToMoveLeft = 40;
        final int xOffsetToMoveRight = 17;

        int bulletX = (int)(xOffsetToMoveLeft * scaleFactor);
        int textOffsetX = (int)(xOffsetToMoveRight * scaleFactor);

        String[] lines = text.split("\n");

        for (String line : lines) {
            if (line.trim().isEmpty()) {
                y += lineHeightPixels;
                continue;
            }

            canvas.drawCircle(x - bulletX, y - circleRadius / 2, circleRadius, bulletPaint);
            canvas.drawText(line, x + textOffsetX, y, paint);
            y += lineHeightPixels;
        }
    }

    /**
     * Puts the bitmap on a single PDF page and writes it to Documents/QuickCV, reporting the
     * result or the error in a toast.
     */
    private void saveCVAsPDF(Bitmap bitmap) {
        PdfDocument document = new PdfDocument();
        try {
            // PdfDocument page sizes are in points, so each bitmap pixel becomes one point and the
            // page matches the image's proportions.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    bitmap.getWidth(), bitmap.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            page.getCanvas().drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);

            // The millisecond timestamp gives each save its own name, so an earlier PDF is not
            // overwritten.
            String filename = "CV_" + System.currentTimeMillis() + ".pdf";

            // From Android 10 on, the file is created through MediaStore with a relative path, and
            // this branch asks for no storage permission.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/QuickCV");

                // A null uri means the provider refused the insert; the PDF is then not written
                // and only a toast reports it.
                Uri pdfUri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                if (pdfUri != null) {
                    // The finally block closes the stream even if writeTo throws; that exception
                    // still reaches the outer catch.
                    OutputStream out = getContentResolver().openOutputStream(pdfUri);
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
                // Before Android 10 the file is written to a public folder directly, which needs
                // the write permission to have been granted.
                int permission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permission == PackageManager.PERMISSION_GRANTED) {
                    File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    File saveDir = new File(documentsDir, "QuickCV");
                    // The QuickCV folder is created on first save together with any missing parent
                    // folders.
                    if (!saveDir.exists()) saveDir.mkdirs();

                    File file = new File(saveDir, filename);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        document.writeTo(out);
                    } finally {
                        out.close();
                    }
                    Toast.makeText(this, "تم حفظ السيرة الذاتية في:\n" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

                    // The scan broadcast lets the media index pick up the new file, so other apps
                    // can see it without a rescan.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } else {
                    // Nothing is saved on this press: the request is made,
                    // onRequestPermissionsResult only shows a toast, and the user must tap save
                    // again after granting.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE);
                }
            }

        } catch (Exception e) {
            // Any failure in building or writing the PDF ends up here and shows its message in a
            // toast.
            e.printStackTrace();
            Toast.makeText(this, "خطأ أثناء حفظ PDF: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Releases the document's native resources on every path, an exception included.
            document.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before reading the first entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "تم منح صلاحية التخزين. يرجى إعادة الضغط على زر الحفظ.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "تم رفض صلاحية التخزين. لا يمكن حفظ PDF.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs from the MobileAds initialisation callback; either banner view may be missing from the
     * layout, and one built AdRequest serves both.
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

    @Override
    protected void onPause() {
        // Ads are paused before super.onPause and resumed after super.onResume, so they run only
        // while the activity is in the foreground.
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
        // Banners are destroyed before super.onDestroy to release their resources; the null checks
        // cover the case where initialisation never completed.
        if (mAdViewBanner1 != null) mAdViewBanner1.destroy();
        if (mAdViewBanner2 != null) mAdViewBanner2.destroy();
        super.onDestroy();
    }
}
