/*
 * Renders a CV onto a drawable template and saves the result as a one-page PDF. onCreate reads the
 * template's pixel size, binds the form, caps four multi-line fields by reverting any edit that
 * goes past a line count, and wires the photo picker and two buttons. The create button needs
 * non-blank first and last names, then createCVFromTemplate paints text and an optional photo and
 * stores the image in currentCVBitmap. The save button needs that bitmap, so create must run
 * first. Banner ads load only after the ads SDK finishes initializing, and they follow the
 * activity's pause, resume and destroy.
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class cvfr8 extends AppCompatActivity {

    EditText editFirstName, editLastName, editPhone, editEmail, editAddress, editAboutMe;
    EditText editExperience, editEducation, editSkills, editInterests, editLanguages;
    EditText  editBirthDate;
    Button btnSelectImage, btnCreateCV, btnSaveImage;
    ImageView imageProfile, imageCVPreview;
    /**
     * Set only by the picker callback when the result is not null; while it stays null the CV is
     * drawn without a photo.
     */
    Uri selectedImageUri = null;
    /**
     * Registered inside onCreate, before the activity starts, as registerForActivityResult
     * requires.
     */
    ActivityResultLauncher<String> pickImageLauncher;

    /**
     * Holds the latest rendered CV. It stays null until a create succeeds and is replaced by each
     * new render; the save button refuses to run while it is null.
     */
    Bitmap currentCVBitmap = null;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * answer.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;


    /**
     * Filled in onCreate from a bounds-only decode; createCVFromTemplate divides by these, so they
     * must be set before any render.
     */
    private float ORIGINAL_TEMPLATE_WIDTH;
    private float ORIGINAL_TEMPLATE_HEIGHT;

    // ************ إعلانات Google AdMob ************
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Assigned only in loadBannerAds, which runs after SDK initialization, so the lifecycle
     * methods may see them still null and check first.
     */
    private AdView mAdViewBanner1;
    private AdView mAdViewBanner2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        // ************ تهيئة AdMob ************
        MobileAds.initialize(this, initializationStatus -> {
            loadBannerAds();
        });

        // Get original template dimensions once in onCreate
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header: outWidth and outHeight are filled without allocating
        // pixels, and decodeResource returns null here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.cvfr8, options);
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

        // Each watcher reverts an edit that makes the field exceed its line limit
        editAboutMe.addTextChangedListener(new TextWatcher() {
            // Snapshot taken before every change so an edit that breaks the cap can be undone.
            private String previousText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // If typing wraps the text onto a fourth line, getLineCount returns 4, which is
                // above 3, so the pre-edit snapshot is restored and the cursor is moved to its
                // end.
                int maxLines = 3;
                if (editAboutMe.getLineCount() > maxLines) {
                    // Detaching first keeps setText from re-entering this watcher and overwriting
                    // previousText in the middle of the revert.
                    editAboutMe.removeTextChangedListener(this);
                    editAboutMe.setText(previousText);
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Same revert pattern with a four-line cap, one more than the other three watched
                // fields.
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
                // Same revert pattern, three-line cap.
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
                // Same revert pattern, three-line cap.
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
                    // The uri is null when the picker is cancelled, so an earlier selection is
                    // kept.
                    if (uri != null) {
                        selectedImageUri = uri;
                        imageProfile.setImageURI(uri);
                    }
                });

        // The MIME filter limits the picker to images.
        btnSelectImage.setOnClickListener(v -> pickImageLauncher.launch("image/*"));

        btnCreateCV.setOnClickListener(v -> {
            // Trimming rejects names made only of spaces. The other fields may be empty, and the
            // drawing helpers skip empty text.
            if (!editFirstName.getText().toString().trim().isEmpty() &&
                    !editLastName.getText().toString().trim().isEmpty()) {
                currentCVBitmap = createCVFromTemplate();
                imageCVPreview.setImageBitmap(currentCVBitmap);
            } else {
                Toast.makeText(this, "يرجى إدخال الاسم واللقب", Toast.LENGTH_SHORT).show();
            }
        });

        btnSaveImage.setOnClickListener(v -> {
            if (currentCVBitmap != null) {
                saveCVAsPDF(currentCVBitmap);
            } else {
                Toast.makeText(this, "يرجى إنشاء السيرة الذاتية أولاً", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Bitmap createCVFromTemplate() {
        // Decoded at full size on every render. The output is a fresh ARGB_8888 bitmap of the same
        // size, because a decoded resource bitmap is immutable by default and cannot back a
        // Canvas.
        Bitmap template = BitmapFactory.decodeResource(getResources(), R.drawable.cvfr8);
        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setFilterBitmap(true);
        // The template is drawn first so that all text and the photo paint over it.
        canvas.drawBitmap(template, 0, 0, imagePaint);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        // Ratio of this decode to the bounds read in onCreate. Both decode the same resource with
        // default options, so a 1240-wide decode over 1240 gives 1.0 and every coordinate below is
        // used as written.
        float scaleX = template.getWidth() / ORIGINAL_TEMPLATE_WIDTH;
        float scaleY = template.getHeight() / ORIGINAL_TEMPLATE_HEIGHT;

        float baseNameTextSize = 100;
        float baseOtherTextSize = 35;
        float basePhotoWidth = 120;
        float basePhotoHeight = 140;

        // Text sizes grow with display density and the user's font scale but not with scaleX or
        // scaleY. At scaledDensity 2.0 the name is 200 px and the other text is 70 px.
        float scaledNameTextSize = baseNameTextSize * getResources().getDisplayMetrics().scaledDensity;
        float scaledOtherTextSize = baseOtherTextSize * getResources().getDisplayMetrics().scaledDensity;

        // حساب الإحداثيات مع التأكد من أن الناتج هو int
        int xFirstName = (int)(520 * scaleX);
        int yFirstName = (int)(280 * scaleY);
        int xLastName = (int)(560 * scaleX);
        int yLastName = (int)(390 * scaleY);

        // تطبيق التحويل على كل الإحداثيات
        int xPhone = (int)(160 * scaleX);
        int yPhone = (int)(710 * scaleY);
        int xAddress = (int)(160 * scaleX);
        int yAddress = (int)(900 * scaleY);
        int xEmail = (int)(160 * scaleX);
        int yEmail = (int)(825 * scaleY);
        int xBirthDate = (int)(160 * scaleX);
        int yBirthDate = (int)(769 * scaleY);

        int xAboutMe = (int)(780 * scaleX);
        int yAboutMe = (int)(720 * scaleY);
        int xExperience = (int)(780 * scaleX);
        int yExperience = (int)(1110 * scaleY);
        int xEducation = (int)(156 * scaleX);
        int yEducation = (int)(1060 * scaleY);
        int xSkills = (int)(156 * scaleX);
        int ySkills = (int)(1530 * scaleY);
        int xInterests = (int)(780 * scaleX);
        int yInterests = (int)(1700 * scaleY);
        int xLanguages = (int)(156 * scaleX);
        int yLanguages = (int)(1800 * scaleY);

        // Wrap width shared by about-me and experience; education gets a narrower 400 at its call.
        int textAreaWidth = (int) (500 * scaleX);
        // Line heights combine font scale and template ratio. With scaledDensity 2.0 and scaleY
        // 1.0, 42 gives 84 px per line.
        int lineSpacingDefault = (int) (42 * getResources().getDisplayMetrics().scaledDensity * scaleY);

        // The large size is set before the two name lines, then the paint is switched to the
        // smaller size for every field after them.
        paint.setTextSize(scaledNameTextSize);
        canvas.drawText(editFirstName.getText().toString(), xFirstName, yFirstName, paint);
        canvas.drawText(editLastName.getText().toString(), xLastName, yLastName, paint);

        paint.setTextSize(scaledOtherTextSize);
        canvas.drawText(editPhone.getText().toString(), xPhone, yPhone, paint);
        canvas.drawText(editAddress.getText().toString(), xAddress, yAddress, paint);
        canvas.drawText(editEmail.getText().toString(), xEmail, yEmail, paint);
        canvas.drawText(editBirthDate.getText().toString(), xBirthDate, yBirthDate, paint);

        // About-me wraps without bullets. Experience and education wrap with one bullet per
        // paragraph. Skills, interests and languages get one bullet per typed line and are not
        // wrapped.
        drawWrappedText(canvas, editAboutMe.getText().toString(), xAboutMe, yAboutMe, textAreaWidth, paint, lineSpacingDefault);
        drawWrappedBulletedText(canvas, editExperience.getText().toString(), xExperience, yExperience, textAreaWidth, paint, lineSpacingDefault);
        drawWrappedBulletedText(canvas, editEducation.getText().toString(), xEducation, yEducation, (int) (400 * scaleX), paint, lineSpacingDefault);
        drawBulletedText(canvas, editSkills.getText().toString(), xSkills, ySkills, paint, lineSpacingDefault);
        drawBulletedText(canvas, editInterests.getText().toString(), xInterests, yInterests, paint, lineSpacingDefault);
        drawBulletedText(canvas, editLanguages.getText().toString(), xLanguages, yLanguages, paint, lineSpacingDefault);

        if (selectedImageUri != null) {
            try {
                // Loads the whole picked image through the content resolver. Any failure here or
                // in scaling falls to the catch, and the CV is still returned without the photo.
                Bitmap userImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                // At scaledDensity 2.0 and scale 1.0 the photo becomes 240 by 280 px. It is
                // stretched to that box whatever its own aspect ratio, with filtering on.
                int scaledPhotoWidth = (int)(basePhotoWidth * getResources().getDisplayMetrics().scaledDensity * scaleX);
                int scaledPhotoHeight = (int)(basePhotoHeight * getResources().getDisplayMetrics().scaledDensity * scaleY);
                // Top-left corner of the photo, in template pixels scaled like the text anchors.
                int xPhotoScaled = (int)(120 * scaleX);
                int yPhotoScaled = (int)(140 * scaleY);
                userImage = Bitmap.createScaledBitmap(userImage, scaledPhotoWidth, scaledPhotoHeight, true);
                canvas.drawBitmap(userImage, xPhotoScaled, yPhotoScaled, null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "فشل تحميل الصورة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }
    /**
     * y is the baseline of the first line. Each newline-separated paragraph is wrapped to
     * maxWidth, and only its first wrapped line gets a bullet. A blank paragraph adds one empty
     * line of spacing.
     */
    private void drawWrappedBulletedText(Canvas canvas, String text, int x, int y, int maxWidth, Paint paint, int lineHeight) {
        if (text == null || text.isEmpty()) return;

        // This factor is template width over canvas width, the inverse of scaleX. For a canvas
        // equal to the template it is 1.0, giving a 20 px radius and offsets of 40 and 17
        // px.
        float scale = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();
        int bulletRadius = (int)(20 * scale);
        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        int originalBulletOffsetFromTextStart = 40;
        int originalTextStartOffsetFromBullet = 17;

        // With scale 1.0 the bullet centre sits 40 px left of x and the text starts 17 px right of
        // x, so the gap between them is 57 px.
        int bulletX = x - (int)(originalBulletOffsetFromTextStart * scale);
        int actualTextStartX = x + (int)(originalTextStartOffsetFromBullet * scale);

        // split drops trailing empty strings, so trailing newlines add no space, while blank lines
        // between paragraphs each add one lineHeight.
        String[] paragraphs = text.split("\n");
        int currentY = y;

        for (String paragraph : paragraphs) {
            if (paragraph.trim().isEmpty()) {
                currentY += lineHeight;
                continue;
            }

            int start = 0;
            int length = paragraph.length();
            boolean firstLineOfPara = true;

            while (start < length) {
                // Counts how many characters from start fit within maxWidth. Wrapping therefore
                // breaks at any character, not at spaces: if 30 characters fit, 0 to 30 is drawn
                // and the next line resumes at 30.
                int measuredCount = paint.breakText(paragraph, start, length, true, maxWidth, null);
                String textSegment = paragraph.substring(start, start + measuredCount);

                if (firstLineOfPara) {
                    // The centre is placed half a radius above the baseline, using integer
                    // division, so a radius of 20 puts it 10 px up, level with the body of the
                    // letters.
                    canvas.drawCircle(bulletX, currentY - (bulletRadius / 2), bulletRadius, bulletPaint);
                    canvas.drawText(textSegment, actualTextStartX, currentY, paint);
                    firstLineOfPara = false;
                } else {
                    canvas.drawText(textSegment, actualTextStartX, currentY, paint);
                }

                start += measuredCount;
                currentY += lineHeight;
            }
        }
    }

    /**
     * Same character-based wrapping and blank-line spacing as the bulleted version, but the text
     * starts exactly at x with no bullet or offset.
     */
    private void drawWrappedText(Canvas canvas, String text, int x, int y, int maxWidth, Paint paint, int lineHeight) {
        if (text == null || text.isEmpty()) return;

        String[] paragraphs = text.split("\n");
        int currentY = y;

        for (String paragraph : paragraphs) {
            if (paragraph.trim().isEmpty()) {
                currentY += lineHeight;
                continue;
            }

            int start = 0;
            int length = paragraph.length();
            while(start < length){
                int measuredCount = paint.breakText(paragraph, start, length, true, maxWidth, null);
                String textSegment = paragraph.substring(start, start + measuredCount);
                canvas.drawText(textSegment, x, currentY, paint);
                start += measuredCount;
                currentY += lineHeight;
            }
        }
    }

    /**
     * One bullet and one baseline per newline-separated line. No width limit is applied here, so a
     * long line is drawn at its full length.
     */
    private void drawBulletedText(Canvas canvas, String text, int x, int y, Paint paint, int lineHeight) {
        if (text == null || text.isEmpty()) return;

        // Same inverse factor, radius and offsets as in drawWrappedBulletedText, so both bullet
        // styles line up.
        float scale = ORIGINAL_TEMPLATE_WIDTH / canvas.getWidth();
        int bulletRadius = (int)(20 * scale);
        Paint bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(Color.BLACK);

        int originalBulletOffsetFromTextStart = 40;
        int originalTextStartOffsetFromBullet = 17;

        int bulletX = x - (int)(originalBulletOffsetFromTextStart * scale);
        int actualTextStartX = x + (int)(originalTextStartOffsetFromBullet * scale);

        String[] lines = text.split("\n");
        int currentY = y;

        for (String line : lines) {
            if (line.trim().isEmpty()) {
                currentY += lineHeight;
                continue;
            }
            canvas.drawCircle(bulletX, currentY - (bulletRadius / 2), bulletRadius, bulletPaint);
            canvas.drawText(line, actualTextStartX, currentY, paint);
            currentY += lineHeight;
        }
    }

    /**
     * Copies the bitmap onto a single PDF page and writes it to public Documents/QuickCV. Every
     * failure is reported by toast instead of being thrown, and the document is closed in the
     * finally block.
     */
    private void saveCVAsPDF(Bitmap bitmap) {
        PdfDocument document = new PdfDocument();
        try {
            int pageWidth = bitmap.getWidth();
            int pageHeight = bitmap.getHeight();

            // PdfDocument page sizes are in points, so using pixel counts maps one bitmap pixel to
            // one point and the page matches the image exactly.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The page must be finished before writeTo, or it is not part of the output.
            document.finishPage(page);

            // The millisecond timestamp gives each save its own file name, so earlier CVs are not
            // overwritten.
            String fileName = "CV_" + System.currentTimeMillis() + ".pdf";

            // From Android 10 the file goes through MediaStore into the Documents collection, with
            // no storage permission check on this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/QuickCV");

                // insert returns null when the row cannot be created, which leads to the failure
                // toast below.
                Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                if (uri != null) {
                    // The inner finally closes the stream even if writeTo throws. That exception
                    // still reaches the outer catch.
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
                // Before Android 10 the write needs WRITE_EXTERNAL_STORAGE. Without it the
                // permission is requested and nothing is saved, so the user must press save again
                // after granting.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    File docsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    File saveFolder = new File(docsDir, "QuickCV");
                    if (!saveFolder.exists()) {
                        // The result of mkdirs is not checked. If the folder is still missing, the
                        // FileOutputStream constructor throws and the outer catch reports it.
                        saveFolder.mkdirs();
                    }

                    File file = new File(saveFolder, fileName);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        document.writeTo(out);
                    } finally {
                        out.close();
                    }

                    Toast.makeText(this, "تم حفظ السيرة الذاتية في:\n" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    // Asks the media scanner to index the new file so other apps can see it.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "تم منح صلاحية التخزين. يرجى إعادة الضغط على زر الحفظ.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "تم رفض صلاحية التخزين. لا يمكن حفظ PDF.", Toast.LENGTH_LONG).show();
            }
        }
    }

    // ************ دالة لتحميل إعلانات البانر بعد تهيئة AdMob ************
    private void loadBannerAds() {
        // The ad views are looked up here rather than in onCreate. A view missing from the layout
        // gives null and is skipped.
        mAdViewBanner1 = findViewById(R.id.banner_ad_view);
        mAdViewBanner2 = findViewById(R.id.banner_ad_view1);

        // One request object is shared by both banners.
        AdRequest adRequest = new AdRequest.Builder().build();

        if (mAdViewBanner1 != null) {
            mAdViewBanner1.loadAd(adRequest);
        }
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.loadAd(adRequest);
        }
    }

    // ************ إدارة دورة حياة الإعلانات ************
    @Override
    protected void onPause() {
        // Banners are paused before super.onPause, resumed after super.onResume, and destroyed
        // before super.onDestroy. Null checks cover a lifecycle event that arrives before
        // initialization has assigned them.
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
        if (mAdViewBanner1 != null) {
            mAdViewBanner1.destroy();
        }
        if (mAdViewBanner2 != null) {
            mAdViewBanner2.destroy();
        }
        super.onDestroy();
    }
}
