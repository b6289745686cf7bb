/*
 * Builds a one-page CV from a form. It draws the entered text and an optional profile photo onto a
 * fixed background image, shows the result as a preview, and saves that preview as a PDF in the
 * shared Documents/QuickCV folder. onCreate wires up the inputs and buttons, and limits the line
 * count of four multi-line fields. The preview button runs createCVFromTemplate, which uses three
 * text-drawing helpers; the save button passes the stored bitmap to saveCVAsPDF. Banner ads load
 * once the ads SDK reports it is initialized, and the lifecycle methods pause, resume and destroy
 * them.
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
import androidx.annotation.NonNull;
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

public class cvfr3 extends AppCompatActivity {

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private AdView mAdViewBanner1;
    private AdView mAdViewBanner2;
    EditText editFirstName, editLastName, editPhone, editAddress, editEmail,
            editAboutMe,editExperience,editEducation,editSkills,editInterests,editLanguages,editBirthDate;
    Button btnSelectImage, btnCreateCV, btnSaveImage;

    ImageView imageProfile, imageCVPreview;

    /**
     * Set only by the image picker callback and read by createCVFromTemplate; it stays null until
     * a picture is chosen, and then the CV is drawn without a photo.
     */
    Uri selectedImageUri = null;
    /**
     * Null until the first successful preview. Saving writes this stored bitmap, so edits made
     * after the last preview press are not in the PDF until the preview is rebuilt.
     */
    Bitmap currentCVBitmap = null;

    /**
     * Registered in onCreate, which must happen before the activity starts; it is launched from
     * the select-image button.
     */
    ActivityResultLauncher<String> pickImageLauncher;
    /**
     * Must match the code checked in onRequestPermissionsResult, so the result of the storage
     * permission request is recognized.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    // Original template dimensions, read from the template drawable
    private float ORIGINAL_TEMPLATE_WIDTH;
    /**
     * Both fields are filled in onCreate, before any preview can be drawn, and serve as the
     * divisors for every template coordinate scale in createCVFromTemplate.
     */
    private float ORIGINAL_TEMPLATE_HEIGHT ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        // Initialization completes asynchronously, so the banner fields stay null until the
        // callback runs; every lifecycle method below checks them for null for that reason.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Once initialization is complete, load the banner ads
                loadBannerAds();
            }
        });

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image size is decoded and no pixel memory is allocated; decodeResource still
        // applies its density scaling, which matches the full decode done later in
        // createCVFromTemplate.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.frcv3, options);
        ORIGINAL_TEMPLATE_WIDTH = options.outWidth;
        ORIGINAL_TEMPLATE_HEIGHT = options.outHeight;

        // Initialize EditText fields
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

        // Initialize Buttons and ImageViews
        btnSelectImage = findViewById(R.id.btnSelectImage);
        btnCreateCV = findViewById(R.id.btnPreview);
        btnSaveImage = findViewById(R.id.btnSaveImage);
        imageProfile = findViewById(R.id.imageProfile);
        imageCVPreview = findViewById(R.id.imageCVPreview);

        // Takes a snapshot of the text before each edit and restores it when the laid-out line
        // count goes over 3. Lines created by soft wrapping count too, so a paste that would
        // produce a fourth visual line is undone as a whole.
        editAboutMe.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            private final int maxLines = 3;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (editAboutMe.getLineCount() > maxLines) {
                    // The listener is removed before setText because setText fires this same
                    // watcher again, and the restore would otherwise re-enter it; the cursor is
                    // then placed at the end of the restored text.
                    editAboutMe.removeTextChangedListener(this);
                    editAboutMe.setText(previousText);
                    editAboutMe.setSelection(previousText.length());
                    editAboutMe.addTextChangedListener(this);
                }
            }
        });
        // Same restore-on-overflow rule as the field above, but it allows up to 4 laid-out lines.
        editLanguages.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            private final int maxLines = 4;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (editLanguages.getLineCount() > maxLines) {
                    editLanguages.removeTextChangedListener(this);
                    editLanguages.setText(previousText);
                    editLanguages.setSelection(previousText.length());
                    editLanguages.addTextChangedListener(this);
                }
            }
        });
        // Same rule as above with a 3-line limit; each line becomes one bullet in the drawn CV.
        editInterests.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            private final int maxLines = 3;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (editInterests.getLineCount() > maxLines) {
                    editInterests.removeTextChangedListener(this);
                    editInterests.setText(previousText);
                    editInterests.setSelection(previousText.length());
                    editInterests.addTextChangedListener(this);
                }
            }
        });
        // Same rule as above with a 3-line limit; the skills lines are also drawn one bullet per
        // input line, without wrapping.
        editSkills.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            private final int maxLines = 3;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (editSkills.getLineCount() > maxLines) {
                    editSkills.removeTextChangedListener(this);
                    editSkills.setText(previousText);
                    editSkills.setSelection(previousText.length());
                    editSkills.addTextChangedListener(this);
                }
            }
        });

        // Image Picker Launcher for profile image
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    // The uri is null when the user cancels the picker; in that case any earlier
                    // selection and its thumbnail are kept.
                    if (uri != null) {
                        selectedImageUri = uri;
                        imageProfile.setImageURI(uri);
                    }
                });

        // Click Listeners
        btnSelectImage.setOnClickListener(v -> pickImageLauncher.launch("image/*"));

        btnCreateCV.setOnClickListener(v -> {
            String firstName = editFirstName.getText().toString().trim();
            String lastName = editLastName.getText().toString().trim();

            // Only the first and last name are required. Other fields may be empty, because
            // drawText draws nothing for an empty string and the helper methods return early on
            // empty text.
            if (firstName.isEmpty() || lastName.isEmpty()) {
                Toast.makeText(this, "يرجى إدخال الاسم واللقب", Toast.LENGTH_SHORT).show();
                return;
            }

            // Each press builds a new bitmap from the template, so earlier previews never
            // accumulate drawn text.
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
     * Decodes the template, copies it onto a new mutable ARGB_8888 bitmap of the same size, and
     * then draws each field at a fixed template position multiplied by the scale factors. It
     * returns that new bitmap. Every y coordinate is a text baseline, because drawText places text
     * on its baseline.
     */
    private Bitmap createCVFromTemplate() {
        Bitmap template = BitmapFactory.decodeResource(getResources(), R.drawable.frcv3);
        Bitmap bitmap = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setFilterBitmap(true);
        canvas.drawBitmap(template, 0, 0, bgPaint);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK); // The desired black color for text

        // Scale factors based on the actual bitmap dimensions
        float scaleX = template.getWidth() / ORIGINAL_TEMPLATE_WIDTH;
        float scaleY = template.getHeight() / ORIGINAL_TEMPLATE_HEIGHT;

        // Convert SP to pixel values
        // getResources().getDisplayMetrics().scaledDensity accounts for device density and font scaling settings
        float firstName_lastNameTextSize = 100 * getResources().getDisplayMetrics().scaledDensity;
        float phone_Address_email_BirthDateSize = 35 * getResources().getDisplayMetrics().scaledDensity;

        // Define coordinates based on ORIGINAL_TEMPLATE_WIDTH/HEIGHT and then scale them
        int firstNameX = (int) (520 * scaleX); // Required name (first name)
        int firstNameY = (int) (280 * scaleY);
        int lastNameX = (int) (560 * scaleX); // Required name (last name)
        int lastNameY = (int) (390 * scaleY);

        int phoneX = (int) (160 * scaleX);
        int phoneY = (int) (710 * scaleY);

        int addressX = (int) (160 * scaleX);
        int addressY = (int) (900 * scaleY);

        int emailX = (int) (160 * scaleX);
        int emailY = (int) (825 * scaleY);

        int BirthDateX = (int) (160 * scaleX);
        int BirthDateY = (int) (769 * scaleY);

        int aboutMe_X = (int) (780 * scaleX);
        int aboutMe_Y = (int) (720 * scaleY);

        int experienceX = (int) (780 * scaleX);
        int experienceY = (int) (1110 * scaleY);

        int educationX = (int) (156 * scaleX);
        int educationY = (int) (1060 * scaleY);

        int skillsX = (int) (156 * scaleX);
        int skillsY = (int) (1530 * scaleY);

        int interestsX = (int) (780 * scaleX);
        int interestsY = (int) (1700 * scaleY);

        int languagesX = (int) (156 * scaleX);
        int languagesY = (int) (1800 * scaleY);

        // Line spacing depends on both font scale and template scale. For example, with
        // scaledDensity 2.0 and scaleY 1.0, 42 * 2.0 * 1.0 = 84 px between baselines.
        int lineSpacing = (int) (42 * getResources().getDisplayMetrics().scaledDensity * scaleY); // Use scaledDensity

        // Draw Name - with larger text size for name fields
        paint.setTextSize(firstName_lastNameTextSize);
        // Both names are drawn as single lines with no wrapping, so a long name runs toward the
        // right edge of the bitmap.
        canvas.drawText(editFirstName.getText().toString(), firstNameX, firstNameY, paint);
        canvas.drawText(editLastName.getText().toString(), lastNameX, lastNameY, paint);

        // Smaller text size for the remaining fields
        paint.setTextSize(phone_Address_email_BirthDateSize);

        // Draw Contact Info
        canvas.drawText(editPhone.getText().toString(), phoneX, phoneY, paint);
        canvas.drawText(editAddress.getText().toString(), addressX, addressY, paint);
        canvas.drawText(editEmail.getText().toString(), emailX, emailY, paint);
        canvas.drawText(editBirthDate.getText().toString(), BirthDateX, BirthDateY, paint);

        // Draw About Me
        drawWrappedText(canvas, editAboutMe.getText().toString(), aboutMe_X, aboutMe_Y, (int) (500 * scaleX), paint, lineSpacing);

        // Draw Experience
        drawWrappedBulletedText(canvas, editExperience.getText().toString(), experienceX, experienceY, (int) (500 * scaleX), paint, lineSpacing);

        // Draw Education
        drawWrappedBulletedText(canvas, editEducation.getText().toString(), educationX, educationY, (int) (400 * scaleX), paint, lineSpacing);

        // Skills, Interests and Languages are bulleted but not wrapped, so each input line is
        // drawn at full length.
        drawBulletedText(canvas, editSkills.getText().toString(), skillsX, skillsY, paint, lineSpacing);
        // Draw Interests
        drawBulletedText(canvas, editInterests.getText().toString(), interestsX, interestsY, paint, lineSpacing);


        drawBulletedText(canvas, editLanguages.getText().toString(), languagesX, languagesY, paint, lineSpacing);

        // Image loading and drawing
        if (selectedImageUri != null) {
            try {
                // Loads the full-size image through the content resolver; an unreadable or missing
                // uri throws, and the catch below handles it.
                Bitmap profileBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                // The photo box also scales with scaledDensity. With scaledDensity 2.0 and scale
                // 1.0 it is 240×280 px, with its top-left corner at (120, 140).
                int imageSizeWidth = (int) (120 * getResources().getDisplayMetrics().scaledDensity * scaleX);
                int imageSizeHeight = (int) (140 * getResources().getDisplayMetrics().scaledDensity * scaleY);

                int imageX = (int) (120 * scaleX);
                int imageY = (int) (140 * scaleY);

                Bitmap scaledProfileBitmap = Bitmap.createScaledBitmap(profileBitmap, imageSizeWidth, imageSizeHeight, true);
                canvas.drawBitmap(scaledProfileBitmap, imageX, imageY, null);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed photo load only shows a message; the bitmap is still returned with all
                // text drawn and no photo.
                Toast.makeText(this, "فشل تحميل الصورة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        return bitmap;
    }

    /**
     * Splits the text on newlines and wraps each line to maxWidth. The first wrapped segment of a
     * line gets a filled circle to its left, and later segments share the same indent. Blank lines
     * advance one line spacing without a bullet. Every segment, wrapped or not, moves down by
     * LineSpacing.
     */
    private void drawWrappedBulletedText(Canvas canvas, String text, int x, int y, int maxWidth, Paint paint, int LineSpacing) {
        if (text == null || text.isEmpty()) return;

        // The bullet radius and both horizontal offsets are multiplied by this ratio of recorded
        // template width to canvas width.
        float scaleX = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();
        // Like the offsets below, the radius is in template pixels: 20 * 1.0 = 20 px, less than
        // the 40 px offset, so the bullet never reaches the text.
        int bulletRadius = (int)(20 * scaleX);

        Paint bulletPaint = new Paint();

        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        String[] lines = text.split("\n");
        int currentY = y;
        // The circle centre sits bulletX left of x, and the text starts bulletOffsetX right of x.
        // With x = 780 and a ratio of 1.0, the circle is at 740 and the text starts at 797.
        int bulletX = (int) (40 * scaleX);
        int bulletOffsetX= (int) (17 *scaleX);


        for (String line : lines) {
            if (line.trim().isEmpty()) {
                currentY += LineSpacing;
                continue;
            }

            int start = 0;
            int len = line.length();
            boolean bulletDrawn = false;

            while (start < len) {
                // breakText measures forward from start and returns how many characters fit within
                // maxWidth. With 50 characters and room for 30, it returns 30, and the next pass
                // starts at index 30.
                int charCount = paint.breakText(line, start, len, true, maxWidth, null);
                String subLine = line.substring(start, start + charCount);

                if (!bulletDrawn) {
                    // Draw the bullet point
                    canvas.drawCircle(x - bulletX, currentY - bulletRadius / 2, bulletRadius, bulletPaint);
                    // Draw the actual text, shifted horizontally, on the SAME line
                    canvas.drawText(subLine, x + bulletOffsetX, currentY, paint);

                    bulletDrawn = true; // Mark that the bullet has been drawn for this original line
                } else {
                    // Wrapped lines get no bullet and align with the text after the bullet
                    canvas.drawText(subLine, x + bulletOffsetX, currentY, paint);
                }

                start += charCount;
                currentY += LineSpacing;
            }
        }
    }

    /**
     * Same wrapping as drawWrappedBulletedText but without bullets or indent: every segment starts
     * at x, and blank lines still advance one line spacing.
     */
    private void drawWrappedText(Canvas canvas, String text, int x, int y, int maxWidth, Paint paint, int LineSpacing) {
        if (text == null || text.isEmpty()) return;

        String[] paragraphs = text.split("\n");
        int currentY = y;

        for (String paragraph : paragraphs) {
            if (paragraph.trim().isEmpty()) {
                currentY += LineSpacing;
                continue;
            }

            int start = 0;
            int len = paragraph.length();
            while (start < len) {
                int charCount = paint.breakText(paragraph, start, len, true, maxWidth, null);
                String subLine = paragraph.substring(start, start + charCount);
                canvas.drawText(subLine, x, currentY, paint);
                start += charCount;
                currentY += LineSpacing;
            }
        }
    }

    /**
     * Draws one bullet and one unwrapped line for each non-blank input line; the bullet geometry
     * is the same as in drawWrappedBulletedText.
     */
    private void drawBulletedText(Canvas canvas, String text, int x, int y, Paint paint, int LineSpacing) {
        if (text == null || text.isEmpty()) return;

        float scaleX = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();
        int bulletRadius = (int)(20 * scaleX);

        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        String[] lines = text.split("\n");
        int currentY = y;
        int bulletX = (int) (40 * scaleX);
        int bulletOffsetX= (int) (17 *scaleX);

        for (String line : lines) {
            if (line.trim().isEmpty()) {
                currentY += LineSpacing;
                continue;
            }
            canvas.drawCircle(x - bulletX, currentY - bulletRadius / 2, bulletRadius, bulletPaint);
            canvas.drawText(line, x+ bulletOffsetX, currentY, paint);
            currentY += LineSpacing;
        }
    }
    /**
     * Writes the bitmap onto a single PDF page of the same width and height. PdfDocument page
     * sizes are in points, so a 1240-pixel-wide bitmap becomes a 1240-point-wide page.
     */
    private void saveCVAsPDF(Bitmap bitmap) {
        PdfDocument document = new PdfDocument();
        try {
            // Use actual bitmap dimensions for the PDF page
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    bitmap.getWidth(), bitmap.getHeight(), 1).create();

            PdfDocument.Page page = document.startPage(pageInfo);
            page.getCanvas().drawBitmap(bitmap, 0, 0, null); // Start drawing at (0,0)
            // The page must be finished before writeTo, because only finished pages are written to
            // the output.
            document.finishPage(page);

            // The millisecond timestamp gives each save a different name, so repeated saves do not
            // overwrite earlier files.
            String fileName = "CV_" + System.currentTimeMillis() + ".pdf";

            // From API 29 the file is created through a MediaStore entry under Documents/QuickCV,
            // and this branch checks no storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 (API 29) and above
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/QuickCV");

                // insert returns null when the entry cannot be created, which leads to the failure
                // message below.
                Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

                if (uri != null) {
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
            } else { // Older Android versions (below API 29)
                // Request WRITE_EXTERNAL_STORAGE permission if not already granted
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    File quickCvDir = new File(documentsDir, "QuickCV");
                    if (!quickCvDir.exists()) {
                        // The result of mkdirs is not checked; if the folder cannot be created,
                        // the FileOutputStream constructor throws and the catch block below
                        // reports the error.
                        quickCvDir.mkdirs();
                    }
                    File file = new File(quickCvDir, fileName);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        document.writeTo(out);
                    } finally {
                        out.close();
                    }
                    Toast.makeText(this, "تم حفظ السيرة الذاتية في:\n" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

                    // Scan the file so it appears in file pickers
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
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



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only reports the outcome; the save is not retried here, so the user has to press the
        // save button again after granting.
        if (requestCode == REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "تم منح صلاحية التخزين. يرجى إعادة الضغط على زر الحفظ.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "تم رفض صلاحية التخزين. لا يمكن حفظ PDF.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs from the ads initialization callback. Both banners share one request, and a banner
     * whose id is missing from the layout is null and simply skipped.
     */
    private void loadBannerAds() {
        // Use the IDs defined in the layout XML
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
        // The banners are paused before super.onPause and resumed after super.onResume, so they
        // run only while the activity is in the foreground.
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
        // Both banners are destroyed before super.onDestroy, which releases them together with the
        // activity.
        if (mAdViewBanner1 != null) {
            mAdViewBanner1.destroy();
        }
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.destroy();
        }
        super.onDestroy();
    }
}
