package com.example.quickcv80000;

/**
 * Wrapper class for an Android app resource file.
 */
public final class R {

  /** Private constructor to block access to the class. */
  private R() {
    // Intentionally empty
  }

  /** Wrapper class for helper color resources. */
  public static final class color {

    /** Private constructor to block access to sub-resource class. */
    private color() {
      // Intentionally empty
    }

    public static int black = 0x7f050021;

    public static int ic_launcher_background = 0x7f05006f;

    public static int purple_200 = 0x7f050308;

    public static int purple_500 = 0x7f050309;

    public static int purple_700 = 0x7f05030a;

    public static int teal_200 = 0x7f050317;

    public static int teal_700 = 0x7f050318;

    public static int white = 0x7f05031b;
  }

  /** Wrapper class for helper drawable resources. */
  public static final class drawable {

    /** Private constructor to block access to sub-resource class. */
    private drawable() {
      // Intentionally empty
    }

    public static int bag = 0x7f07007d;

    public static int cv1 = 0x7f070099;

    public static int cvfr1 = 0x7f07009a;

    public static int cvfr11 = 0x7f07009b;

    public static int cvfr4f = 0x7f07009c;

    public static int cvfr6f = 0x7f07009d;

    public static int cvfr6ff = 0x7f07009e;

    public static int cvfr6fff = 0x7f07009f;

    public static int cvfr7 = 0x7f0700a0;

    public static int cvfr7f = 0x7f0700a1;

    public static int cvfr8 = 0x7f0700a2;

    public static int cvfr8f = 0x7f0700a3;

    public static int cvfrpreview1 = 0x7f0700a4;

    public static int cvfrreal = 0x7f0700a5;

    public static int cvreal1 = 0x7f0700a6;

    public static int frcv2 = 0x7f0700ac;

    public static int frcv2f = 0x7f0700ad;

    public static int frcv3 = 0x7f0700ae;

    public static int frcv3f = 0x7f0700af;

    public static int frcv4 = 0x7f0700b0;

    public static int frcv5 = 0x7f0700b1;

    public static int frcv5f = 0x7f0700b2;

    public static int ic_launcher_background = 0x7f0700bf;

    public static int ic_launcher_foreground = 0x7f0700c0;

    public static int rounded_button = 0x7f070114;
  }

  /** Wrapper class for helper id resources. */
  public static final class id {

    /** Private constructor to block access to sub-resource class. */
    private id() {
      // Intentionally empty
    }

    public static int ad_call_to_action = 0x7f080047;

    public static int ad_headline = 0x7f080048;

    public static int banner_ad_view = 0x7f08005d;

    public static int banner_ad_view1 = 0x7f08005e;

    public static int btnPreview = 0x7f080070;

    public static int btnSaveImage = 0x7f080071;

    public static int btnSelectImage = 0x7f080072;

    public static int btnshow = 0x7f080073;

    public static int btnshow1 = 0x7f080074;

    public static int btnskills = 0x7f080075;

    public static int cv_ar_1 = 0x7f08009d;

    public static int cv_ar_4 = 0x7f08009e;

    public static int cv_ar_5 = 0x7f08009f;

    public static int cv_ar_6 = 0x7f0800a0;

    public static int cv_ar_7 = 0x7f0800a1;

    public static int cv_ar_8 = 0x7f0800a2;

    public static int cv_ar_9 = 0x7f0800a3;

    public static int cvfr1f = 0x7f0800a4;

    public static int editAboutMe = 0x7f0800c8;

    public static int editAddress = 0x7f0800c9;

    public static int editBirthDate = 0x7f0800ca;

    public static int editEducation = 0x7f0800cb;

    public static int editEmail = 0x7f0800cc;

    public static int editExperience = 0x7f0800cd;

    public static int editFirstName = 0x7f0800ce;

    public static int editLastName = 0x7f0800cf;

    public static int editPhone = 0x7f0800d0;

    public static int editlangueage = 0x7f0800d3;

    public static int imageCVPreview = 0x7f080106;

    public static int imageProfile = 0x7f080107;

    public static int intresting = 0x7f08010c;

    public static int main = 0x7f08011f;

    public static int native_ad_view = 0x7f08015b;
  }

  /** Wrapper class for helper layout resources. */
  public static final class layout {

    /** Private constructor to block access to sub-resource class. */
    private layout() {
      // Intentionally empty
    }

    public static int activity_cvfr2 = 0x7f0b001c;

    public static int activity_cvfr3 = 0x7f0b001d;

    public static int activity_cvfr4 = 0x7f0b001e;

    public static int activity_cvfr5 = 0x7f0b001f;

    public static int activity_cvfr6 = 0x7f0b0020;

    public static int activity_cvfr7 = 0x7f0b0021;

    public static int activity_cvfr8 = 0x7f0b0022;

    public static int activity_form = 0x7f0b0023;

    public static int activity_main = 0x7f0b0024;

    public static int activity_preview_cvactivity = 0x7f0b0025;

    public static int activity_rounded_edittext = 0x7f0b0026;

    public static int native_ad_simple = 0x7f0b006f;
  }

  /** Wrapper class for helper mipmap resources. */
  public static final class mipmap {

    /** Private constructor to block access to sub-resource class. */
    private mipmap() {
      // Intentionally empty
    }

    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_foreground = 0x7f0d0001;

    public static int ic_launcher_round = 0x7f0d0002;
  }

  /** Wrapper class for helper string resources. */
  public static final class string {

    /** Private constructor to block access to sub-resource class. */
    private string() {
      // Intentionally empty
    }

    public static int app_name = 0x7f0f001c;
  }

  /** Wrapper class for helper style resources. */
  public static final class style {

    /** Private constructor to block access to sub-resource class. */
    private style() {
      // Intentionally empty
    }

    public static int Theme_QuickCV = 0x7f100275;
  }

  /** Wrapper class for helper xml resources. */
  public static final class xml {

    /** Private constructor to block access to sub-resource class. */
    private xml() {
      // Intentionally empty
    }

    public static int backup_rules = 0x7f120000;

    public static int data_extraction_rules = 0x7f120001;
  }
}
