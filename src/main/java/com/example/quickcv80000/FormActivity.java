/*
 * Builds a one-page CV from a form. The activity collects form fields and an optional profile
 * photo, paints them at fixed spots on a drawable template into a bitmap, shows a preview, and
 * writes that bitmap as a one-page PDF into a QuickCV folder under Documents. onCreate reads the
 * template's size, sets line limits on four fields, wires the buttons and starts ad loading. The
 * create button must run before save: it stores the rendered bitmap in currentCVBitmap, which the
 * save button then reads. Banner ads load only after the ad SDK reports initialization, and the
 * lifecycle callbacks pause, resume and destroy them.
 */
package com.example.quickcv80000;

import android.Manifest;
import android.content.ContentResolver;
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FormActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions in saveCVAsPDF and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    EditText editFirstName, editLastName, editPhone, editAddress, editEmail,
            editAboutMe, editExperience, editEducation, editSkills, editInterests, editLanguages, editBirthDate;
    Button btnSelectImage, btnCreateCV, btnSaveImage;
    ImageView imageProfile, imageCVPreview;
    /**
     * Stays null until the picker returns a non-null URI; createCVFromTemplate draws a photo only
     * when this is set.
     */
    Uri selectedImageUri = null;
    /**
     * Holds the last rendered CV. The save button refuses to save while it is null, so create must
     * run first, and each create press replaces it.
     */
    Bitmap currentCVBitmap = null;
    ActivityResultLauncher<String> pickImageLauncher;
    /**
     * Pixel bounds of the template drawable, filled in onCreate before any button can run. The
     * scale factors in the drawing code divide by these values or divide into them.
     */
    private float ORIGINAL_TEMPLATE_WIDTH;
    private float ORIGINAL_TEMPLATE_HEIGHT;
    
    // Google AdMob
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Both banner fields stay null until loadBannerAds runs after SDK init, so every lifecycle use
     * checks them for null first.
     */
    private AdView mAdViewBanner1;
    private AdView mAdViewBanner2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        
        // Initialize AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // loadBannerAds is called from this init callback, so ad views are looked up and
            // loaded only once the SDK is ready.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Load banner ads after AdMob initialization
                loadBannerAds();
            }
        });

        // Calculate original template dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so reading
        // the template size is cheap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.cvfr11, options);
        ORIGINAL_TEMPLATE_WIDTH = options.outWidth;
        ORIGINAL_TEMPLATE_HEIGHT = options.outHeight;

        // Initialize UI elements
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

        // Set up text watchers for input restrictions
        editAboutMe.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit, restored when the edit pushes the field past
            // its line limit.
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
                final int MAX_LINES = 3;
                // TextView.getLineCount counts laid-out lines, so a long line that wraps counts
                // toward the limit as well as typed newlines.
                if (editAboutMe.getLineCount() > MAX_LINES) {
                    // The listener is detached around setText because setText fires the watcher
                    // again and would re-enter afterTextChanged from inside itself. Re-adding it
                    // afterwards keeps the limit in force for later edits.
                    editAboutMe.removeTextChangedListener(this);
                    editAboutMe.setText(previousText);
                    // Places the cursor after the restored text rather than wherever setText
                    // leaves it.
                    editAboutMe.setSelection(previousText.length());
                    editAboutMe.addTextChangedListener(this);
                }
            }
        });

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
                // Languages allow four lines; about-me, interests and skills allow three.
                final int MAX_LINES = 4;
                if (editLanguages.getLineCount() > MAX_LINES) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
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
                final int MAX_LINES = 3;
                if (editSkills.getLineCount() > MAX_LINES) {
                    editSkills.removeTextChangedListener(this);
                    editSkills.setText(previousText);
                    editSkills.setSelection(previousText.length());
                    editSkills.addTextChangedListener(this);
                }
            }
        });

        // Set up click listeners
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    // A cancelled pick gives a null URI, so any earlier choice is kept along with
                    // its preview.
                    if (uri != null) {
                        selectedImageUri = uri;
                        imageProfile.setImageURI(uri);
                    }
                }
        );

        btnSelectImage.setOnClickListener(v -> pickImageLauncher.launch("image/*"));

        btnCreateCV.setOnClickListener(v -> {
            // Only first and last name are required. Blank or whitespace-only values stop
            // rendering with a short message, and currentCVBitmap keeps its previous value.
            if (editFirstName.getText().toString().trim().isEmpty() ||
                    editLastName.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "يرجى إدخال الاسم واللقب", Toast.LENGTH_SHORT).show();
                return;
            }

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
     * Decodes the template fresh on each call, copies it onto a new ARGB_8888 bitmap of the same
     * size, draws the text and photo on top, and returns that copy. Positions are template pixel
     * coordinates times scaleX or scaleY. Text sizes and line height are also multiplied by the
     * display's scaledDensity, so glyph size follows the device font scale while positions do not.
     */
    private Bitmap createCVFromTemplate() {
        Bitmap template = BitmapFactory.decodeResource(getResources(), R.drawable.cvfr11);
        // A separate bitmap is created because a Canvas draws only into a mutable bitmap, and a
        // decoded resource may be immutable.
        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setFilterBitmap(true);
        canvas.drawBitmap(template, 0, 0, imagePaint);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        // Calculate scaling factors
        float scaleX = template.getWidth() / ORIGINAL_TEMPLATE_WIDTH;
        // Ratio of the decoded template size to the bounds read in onCreate. If both read 1240
        // pixels wide, scaleX is 1.0 and nameX below is 520.
        float scaleY = template.getHeight() / ORIGINAL_TEMPLATE_HEIGHT;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        // Text sizes
        float nameTextSize = 100 * scaledDensity;
        // With scaledDensity 2.0 and scaleY 1.0, names are 200 px, other text is 70 px, and
        // lineHeight is 84 px, truncated to int where it is passed on.
        float infoTextSize = 35 * scaledDensity;
        float lineHeight = 42 * scaledDensity * scaleY;

        // Scaled positions
        int nameX = (int) (520 * scaleX);
        // Each pair is a start point for drawText: X is the left edge of the text and Y its
        // baseline, both in result-bitmap pixels.
        int nameY = (int) (280 * scaleY);

        int lastnameX = (int) (560 * scaleX);
        int lastnameY = (int) (390 * scaleY);

        int phoneX = (int) (160 * scaleX);
        int phoneY = (int) (710 * scaleY);

        int addressX = (int) (160 * scaleX);
        int addressY = (int) (900 * scaleY);

        int emailX = (int) (160 * scaleX);
        int emailY = (int) (825 * scaleY);

        int BirthDateX = (int) (160 * scaleX);
        int BirthDateY = (int) (769 * scaleY);

        int aboutX = (int) (780 * scaleX);
        int aboutY = (int) (720 * scaleY);

        int expX = (int) (780 * scaleX);
        int expY = (int) (1110 * scaleY);

        int eduX = (int) (156 * scaleX);
        int eduY = (int) (1060 * scaleY);
        int skillsX = (int) (156 * scaleX);
        int skillsY = (int) (1530 * scaleY);

        int interestsX = (int) (780 * scaleX);
        int interestsY = (int) (1700 * scaleY);

        int languagesX = (int) (156 * scaleX);
        int languagesY = (int) (1800 * scaleY);

        // Draw name text
        paint.setTextSize(nameTextSize);
        // The same Paint is reused throughout, so setTextSize before each group decides the size;
        // the helpers below draw with infoTextSize.
        canvas.drawText(editFirstName.getText().toString(), nameX, nameY, paint);
        canvas.drawText(editLastName.getText().toString(), lastnameX, lastnameY, paint);

        // Draw regular text fields
        paint.setTextSize(infoTextSize);
        // drawText does not wrap, so each of these fields is drawn on a single line whatever its
        // length.
        canvas.drawText(editPhone.getText().toString(), phoneX, phoneY, paint);
        canvas.drawText(editAddress.getText().toString(), addressX, addressY, paint);
        canvas.drawText(editEmail.getText().toString(), emailX, emailY, paint);
        canvas.drawText(editBirthDate.getText().toString(), BirthDateX, BirthDateY, paint);

        // Draw multi-line text fields
        drawWrappedText(canvas, editAboutMe.getText().toString(), aboutX, aboutY, (int) (500 * scaleX), paint, (int) lineHeight);
        // About-me, experience and education wrap at 500 or 400 template pixels scaled by scaleX;
        // experience and education also get a bullet per paragraph.
        drawWrappedBulletedText(canvas, editExperience.getText().toString(), expX, expY, (int) (500 * scaleX), paint, (int) lineHeight);
        drawWrappedBulletedText(canvas, editEducation.getText().toString(), eduX, eduY, (int) (400 * scaleX), paint, (int) lineHeight);

        // Draw bulleted lists
        drawBulletedText(canvas, editSkills.getText().toString(), skillsX, skillsY, paint, (int) lineHeight);
        // These lists do not wrap: each newline-separated line becomes one bulleted row.
        drawBulletedText(canvas, editInterests.getText().toString(), interestsX, interestsY, paint, (int) lineHeight);
        drawBulletedText(canvas, editLanguages.getText().toString(), languagesX, languagesY, paint, (int) lineHeight);
        // Draw profile image if available
        if (selectedImageUri != null) {
            // Any failure loading or scaling the photo is reported with a short message, and the
            // CV is still returned without the photo.
            try {
                Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                // With scaledDensity 2.0 and scale 1.0, the photo box is 240 by 280 px with its
                // top-left corner at (120, 140).
                int photoWidth = (int) (120 * scaledDensity * scaleX);
                int photoHeight = (int) (140 * scaledDensity * scaleY);

                int photoX = (int) (120 * scaleX);
                int photoY = (int) (140 * scaleY);

                // createScaledBitmap stretches the photo to fill the box exactly, so its aspect
                // ratio is not kept; filter=true smooths the resampling.
                Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, photoWidth, photoHeight, true);
                canvas.drawBitmap(scaledPhoto, photoX, photoY, null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "فشل تحميل الصورة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    /**
     * Splits text on newlines and wraps each paragraph to maxWidth with Paint.breakText. A filled
     * circle is drawn before the first line of each paragraph only, and continuation lines align
     * with that first line's text. y moves down by spaceBetweenLines for each drawn line and each
     * blank paragraph. String.split drops trailing empty strings, so trailing newlines add no
     * space.
     */
    private void drawWrappedBulletedText(Canvas canvas, String text, int startX, int startY, int maxWidth, Paint paint, int spaceBetweenLines) {
        if (text == null || text.isEmpty()) return;

        // This ratio is original size over current size, the inverse of the factor in
        // createCVFromTemplate; when both sizes match it is 1.0.
        float scaleX = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth(); // نسبة التحويل من الأبعاد الأصلية إلى الحالية

        // نصف قطر النقطة
        int radius = (int) (20 * scaleX);

        // A separate Paint for the bullet leaves the text paint's settings untouched.
        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        String[] paragraphs = text.split("\n");
        int y = startY;

        // With a ratio of 1.0, radius is 20, the circle centre sits 40 px left of startX, and the
        // text starts 17 px right of startX.
        int bulletX = (int) (40 * scaleX); // مكان النقطة قبل النص
        int textX = (int) (17 * scaleX); // بداية النص بعد النقطة

        for (String paragraph : paragraphs) {
            if (paragraph.trim().isEmpty()) {
                y += spaceBetweenLines;
                continue;
            }

            int start = 0;
            int length = paragraph.length();
            boolean isFirstLineOfParagraph = true;

            while (start < length) {
                // With measureForwards true, breakText returns how many characters from start fit
                // within maxWidth, so each pass draws the longest prefix that fits, which can
                // split a word.
                int charCount = paint.breakText(paragraph, start, length, true, maxWidth, null);
                String linePart = paragraph.substring(start, start + charCount);

                // The circle centre sits radius/2 above the baseline (integer division, 10 px for
                // a radius of 20), close to the middle of the text's height.
                if (isFirstLineOfParagraph) {
                    // رسم النقطة على يسار النص مع هامش
                    canvas.drawCircle(startX - bulletX, y - radius / 2, radius, bulletPaint);
                    canvas.drawText(linePart, startX + textX, y, paint);
                    isFirstLineOfParagraph = false;
                } else {
                    canvas.drawText(linePart, startX + textX, y, paint);
                }

                // Advancing start by charCount walks through the paragraph until every character
                // has been drawn.
                start += charCount;
                y += spaceBetweenLines;
            }
        }
    }


    /**
     * Uses the same paragraph splitting and wrapping as drawWrappedBulletedText, but draws no
     * bullets and starts the text exactly at startX.
     */
    private void drawWrappedText(Canvas canvas, String text, int startX, int startY, int maxWidth, Paint paint, int spaceBetweenLines) {
        if (text == null || text.isEmpty()) return;

        String[] paragraphs = text.split("\n");
        int y = startY;

        for (String paragraph : paragraphs) {
            // Blank or whitespace-only paragraphs still advance one line, so empty lines the user
            // typed show as gaps.
            if (paragraph.trim().isEmpty()) {
                y += spaceBetweenLines;
                continue;
            }

            int start = 0;
            int length = paragraph.length();

            while (start < length) {
                int charCount = paint.breakText(paragraph, start, length, true, maxWidth, null);
                String linePart = paragraph.substring(start, start + charCount);

                canvas.drawText(linePart, startX, y, paint);

                start += charCount;
                y += spaceBetweenLines;
            }
        }
    }

    /**
     * Works like drawWrappedBulletedText but without wrapping: every non-blank line gets a bullet
     * and is drawn whole, however wide it is.
     */
    private void drawBulletedText(Canvas canvas, String text, int startX, int startY, Paint paint, int spaceBetweenLines) {
        if (text == null || text.isEmpty()) return;

        float scaleX = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth(); // نسبة التحويل

        // نصف قطر النقطة
        int radius = (int) (20 * scaleX);

        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        String[] lines = text.split("\n");
        int y = startY;

        int bulletX = (int) (40 * scaleX); // مكان النقطة قبل النص
        int textX = (int) (17 * scaleX); // بداية النص بعد النقطة

        for (String line : lines) {
            if (line.trim().isEmpty()) {
                y += spaceBetweenLines;
                continue;
            }

            // رسم النقطة
            canvas.drawCircle(startX - bulletX, y - radius / 2, radius, bulletPaint);

            // رسم النص
            canvas.drawText(line, startX + textX, y, paint);

            y += spaceBetweenLines;
        }
    }



    /**
     * Wraps the bitmap in a single PDF page whose size equals the bitmap's pixel dimensions, then
     * writes it under Documents/QuickCV with a name built from the current time in milliseconds.
     * On Android 10 and later it inserts a MediaStore entry with a relative path and needs no
     * storage permission; earlier versions write directly to the public Documents directory and
     * need WRITE_EXTERNAL_STORAGE. Any exception is caught and shown in a message.
     */
    private void saveCVAsPDF(Bitmap bitmap) {
        PdfDocument document = new PdfDocument();
        try {
            // The page is finished before writing because PdfDocument.writeTo cannot run while a
            // page is still open.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas pdfCanvas = page.getCanvas();
            pdfCanvas.drawBitmap(bitmap, 0, 0, null);

            document.finishPage(page);

            // The millisecond timestamp gives each save press its own file name.
            String fileName = "CV_" + System.currentTimeMillis() + ".pdf";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/pdf");
                values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/QuickCV");

                ContentResolver resolver = getContentResolver();
                // insert returns null when the entry cannot be created; that case and a null
                // output stream each show their own message and write nothing.
                Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);

                if (uri != null) {
                    OutputStream fos = resolver.openOutputStream(uri);
                    if (fos != null) {
                        try {
                            document.writeTo(fos);
                        } finally {
                            // Closing in finally releases the stream even if writeTo throws; that
                            // exception then reaches the outer catch.
                            fos.close();
                        }
                        Toast.makeText(this, "تم حفظ السيرة الذاتية في Documents/QuickCV", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "فشل في فتح ملف الإخراج", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "فشل في إنشاء ملف PDF", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Without the permission nothing is written: the permission is requested, and the
                // user must press save again after granting it, as onRequestPermissionsResult
                // tells them.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    File quickCVDir = new File(documentsDir, "QuickCV");
                    if (!quickCVDir.exists()) {
                        // The mkdirs result is ignored; if the folder is missing, the
                        // FileOutputStream below throws and the outer catch reports it.
                        quickCVDir.mkdirs();
                    }

                    File file = new File(quickCVDir, fileName);
                    FileOutputStream fos = new FileOutputStream(file);

                    try {
                        document.writeTo(fos);
                    } finally {
                        fos.close();
                    }

                    Toast.makeText(this, "تم حفظ السيرة الذاتية في:\n" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

                    // The broadcast asks the media scanner to index the new file so other apps can
                    // find it.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(file));
                    sendBroadcast(mediaScanIntent);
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

    /**
     * Only reports the outcome of the storage request with a message; the save is not retried
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // An empty grantResults array is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "تم منح صلاحية التخزين. يرجى إعادة الضغط على زر الحفظ.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "تم رفض صلاحية التخزين. لا يمكن حفظ PDF.", Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * Looks up both banner views and sends each one the same AdRequest; a view not found in the
     * layout is skipped.
     */
    private void loadBannerAds() {
        // Find the banner ad views in layout
        mAdViewBanner1 = findViewById(R.id.banner_ad_view);
        mAdViewBanner2 = findViewById(R.id.banner_ad_view1);
        
        // Create a request for banner ads
        AdRequest adRequest = new AdRequest.Builder().build();
        
        // Load the ads
        if (mAdViewBanner1 != null) {
            mAdViewBanner1.loadAd(adRequest);
        }
        
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.loadAd(adRequest);
        }
    }

    @Override
    protected void onPause() {
        // Ads pause before super.onPause and resume after super.onResume, so they load and refresh
        // only while the activity is in the foreground.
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
        super.onResume();
        if (mAdViewBanner1 != null) {
            mAdViewBanner1.resume();
        }
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy releases the ad views before the activity is torn down; they must not be used
        // after this.
        if (mAdViewBanner1 != null) {
            mAdViewBanner1.destroy();
        }
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.destroy();
        }
        super.onDestroy();
    }
}
