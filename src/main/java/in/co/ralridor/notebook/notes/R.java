package in.co.ralridor.notebook.notes;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static final int com_google_android_gms_fonts_certs = 0x7f030000;

    public static final int com_google_android_gms_fonts_certs_dev = 0x7f030001;

    public static final int com_google_android_gms_fonts_certs_prod = 0x7f030002;

    public static final int preloaded_fonts = 0x7f030003;
  }

  public static final class color {
    private color() {}

    public static final int addCourse_dialog_background_color = 0x7f06001b;

    public static final int app_add_dialog_cancel_button_color = 0x7f06001e;

    public static final int app_add_dialog_cancel_button_pressed_color = 0x7f06001f;

    public static final int app_add_dialog_color = 0x7f060020;

    public static final int app_add_dialog_delete_button_color = 0x7f060021;

    public static final int app_add_dialog_delete_button_pressed_color = 0x7f060022;

    public static final int app_add_dialog_edittext_stroke_color = 0x7f060023;

    public static final int app_add_dialog_notification_text_color = 0x7f060024;

    public static final int app_add_dialog_pressed_color = 0x7f060025;

    public static final int app_add_dialog_save_button_color = 0x7f060026;

    public static final int app_add_dialog_save_button_pressed_color = 0x7f060027;

    public static final int app_add_year_spinner_dialog_color = 0x7f060028;

    public static final int app_addyear_activity_color = 0x7f060029;

    public static final int app_addyear_activity_dark_color = 0x7f06002a;

    public static final int app_addyear_activity_dark_pressed_color = 0x7f06002b;

    public static final int app_counter_text_color = 0x7f06002c;

    public static final int app_dialog_year_cancelButton_color = 0x7f06002d;

    public static final int app_dialog_year_cancelButton_pressed_color = 0x7f06002e;

    public static final int app_dialog_year_deleteButton_color = 0x7f06002f;

    public static final int app_dialog_year_deleteButton_pressed_color = 0x7f060030;

    public static final int app_flashcardAnswer_activity_background_checked_color = 0x7f060031;

    public static final int app_flashcardAnswer_checked_checkbox_color = 0x7f060032;

    public static final int app_flashcard_rvlayout_background_checked_color = 0x7f060033;

    public static final int app_flashcard_rvlayout_background_checked_pressed_color = 0x7f060034;

    public static final int app_hint_text_color = 0x7f060035;

    public static final int app_main_activity_calendar_task_count_color = 0x7f060036;

    public static final int app_main_activity_calendar_task_count_color1 = 0x7f060037;

    public static final int app_main_activity_calendar_text_color = 0x7f060038;

    public static final int app_main_activity_calendar_text_color_dark = 0x7f060039;

    public static final int app_main_activity_calendar_text_light_color = 0x7f06003a;

    public static final int app_main_activity_color = 0x7f06003b;

    public static final int app_main_activity_icon_text_color = 0x7f06003c;

    public static final int app_main_activity_icon_unselected_text_color = 0x7f06003d;

    public static final int app_main_activity_pressed_color = 0x7f06003e;

    public static final int app_main_activity_pressed_dark_color = 0x7f06003f;

    public static final int app_menu_activity_text_color = 0x7f060040;

    public static final int app_menu_activity_text_light_color = 0x7f060041;

    public static final int app_monthtask_activity_color = 0x7f060042;

    public static final int app_monthtask_activity_pressed_color = 0x7f060043;

    public static final int app_monthtask_activity_pressed_dark_color = 0x7f060044;

    public static final int app_monthtask_activity_stroke_color = 0x7f060045;

    public static final int app_ralridor_icon_blue_color = 0x7f060046;

    public static final int app_notification_timepicker_button_text_color = 0x7f060047;

    public static final int app_notification_timepicker_textView_color = 0x7f060048;

    public static final int app_primary_color = 0x7f060049;

    public static final int app_primary_variant_color = 0x7f06004a;

    public static final int app_primary_variant_light_color = 0x7f06004b;

    public static final int app_primary_variant_super_light_color = 0x7f06004c;

    public static final int app_rvlayout_background_color = 0x7f06004d;

    public static final int app_rvlayout_background_presentmonth_color = 0x7f06004e;

    public static final int app_rvlayout_background_presentmonth_pressed_color = 0x7f06004f;

    public static final int app_rvlayout_background_pressed_color = 0x7f060050;

    public static final int app_rvlayout_background_pressed_dark_color = 0x7f060051;

    public static final int app_rvlayout_text_color = 0x7f060052;

    public static final int app_rvlayout_text_strike_color = 0x7f060053;

    public static final int app_secondary_color = 0x7f060054;

    public static final int app_secondary_variant_color = 0x7f060055;

    public static final int app_span_checked_light_color = 0x7f060056;

    public static final int app_span_checked_light_pressed_color = 0x7f060057;

    public static final int black = 0x7f06005c;

    public static final int c_textEditorHelpActivity_color = 0x7f060069;

    public static final int c_textEditorHelpActivity_helpDots_color = 0x7f06006a;

    public static final int c_textEditorHelpActivity_helpDots_dark_color = 0x7f06006b;

    public static final int c_textEditorHelpActivity_helpText_color = 0x7f06006c;

    public static final int c_textEditorHelpActivity_pressed_color = 0x7f06006d;

    public static final int cerulean_add_dialog_color = 0x7f060072;

    public static final int cerulean_add_dialog_delete_button_color = 0x7f060073;

    public static final int cerulean_add_dialog_delete_button_pressed_color = 0x7f060074;

    public static final int cerulean_add_dialog_pressed_color = 0x7f060075;

    public static final int cerulean_add_dialog_save_button_color = 0x7f060076;

    public static final int cerulean_add_dialog_save_button_pressed_color = 0x7f060077;

    public static final int cerulean_addyear_activity_color = 0x7f060078;

    public static final int cerulean_addyear_activity_okButton_color = 0x7f060079;

    public static final int cerulean_addyear_activity_okButton_pressed_color = 0x7f06007a;

    public static final int cerulean_fab_color = 0x7f06007b;

    public static final int cerulean_fab_dark_color = 0x7f06007c;

    public static final int cerulean_fab_light_color = 0x7f06007d;

    public static final int cerulean_main_activity_calendar_task_count_color = 0x7f06007e;

    public static final int cerulean_main_activity_color = 0x7f06007f;

    public static final int cerulean_main_activity_pressed_color = 0x7f060080;

    public static final int cerulean_main_activity_pressed_dark_color = 0x7f060081;

    public static final int cerulean_monthtask_activity_color = 0x7f060082;

    public static final int cerulean_monthtask_activity_pressed_color = 0x7f060083;

    public static final int cerulean_monthtask_activity_stroke_color = 0x7f060084;

    public static final int cerulean_rvlayout_background_color = 0x7f060085;

    public static final int cerulean_rvlayout_background_presentmonth_color = 0x7f060086;

    public static final int cerulean_rvlayout_background_presentmonth_pressed_color = 0x7f060087;

    public static final int cerulean_rvlayout_background_pressed_color = 0x7f060088;

    public static final int cerulean_rvlayout_background_pressed_dark_color = 0x7f060089;

    public static final int cerulean_status_bar_color = 0x7f06008a;

    public static final int day_navigation_bar_color = 0x7f060096;

    public static final int flashcardAdapterImage_activity_background_color = 0x7f0600c5;

    public static final int g_addProjectActivity_datePicker_color = 0x7f0600c8;

    public static final int ic_launcher_background = 0x7f0600cb;

    public static final int icon_color = 0x7f0600cc;

    public static final int night_about_text_color = 0x7f060358;

    public static final int night_add_dialog_color = 0x7f060359;

    public static final int night_add_dialog_color_white = 0x7f06035a;

    public static final int night_add_dialog_delete_button_color = 0x7f06035b;

    public static final int night_add_dialog_delete_button_pressed_color = 0x7f06035c;

    public static final int night_add_dialog_edittext_color = 0x7f06035d;

    public static final int night_add_dialog_save_button_color = 0x7f06035e;

    public static final int night_add_dialog_save_button_pressed_color = 0x7f06035f;

    public static final int night_add_dialog_text_color = 0x7f060360;

    public static final int night_addyear_activity_color = 0x7f060361;

    public static final int night_addyear_activity_text_color = 0x7f060362;

    public static final int night_backbutton_color = 0x7f060363;

    public static final int night_backbutton_dark_color = 0x7f060364;

    public static final int night_backbutton_darker_variation_color = 0x7f060365;

    public static final int night_main_activity_answer_background_color0 = 0x7f060366;

    public static final int night_main_activity_answer_background_color1 = 0x7f060367;

    public static final int night_main_activity_answer_background_color2 = 0x7f060368;

    public static final int night_main_activity_answer_background_color3 = 0x7f060369;

    public static final int night_main_activity_answer_background_color4 = 0x7f06036a;

    public static final int night_main_activity_answer_color = 0x7f06036b;

    public static final int night_main_activity_answer_foreground_color0 = 0x7f06036c;

    public static final int night_main_activity_answer_foreground_color1 = 0x7f06036d;

    public static final int night_main_activity_answer_foreground_color2 = 0x7f06036e;

    public static final int night_main_activity_answer_foreground_color3 = 0x7f06036f;

    public static final int night_main_activity_answer_foreground_color4 = 0x7f060370;

    public static final int night_main_activity_answer_text_color = 0x7f060371;

    public static final int night_main_activity_calendar_date_color = 0x7f060372;

    public static final int night_main_activity_calendar_date_count_color = 0x7f060373;

    public static final int night_main_activity_color = 0x7f060374;

    public static final int night_main_activity_light_color = 0x7f060375;

    public static final int night_main_activity_light_pressed_color = 0x7f060376;

    public static final int night_main_activity_light_text_color = 0x7f060377;

    public static final int night_main_activity_pressed_color = 0x7f060378;

    public static final int night_main_activity_pressed_color1 = 0x7f060379;

    public static final int night_main_activity_today_color = 0x7f06037a;

    public static final int night_main_activity_today_color1 = 0x7f06037b;

    public static final int night_main_activity_today_color2 = 0x7f06037c;

    public static final int night_main_activity_today_dark_color = 0x7f06037d;

    public static final int night_main_activity_today_darker_color = 0x7f06037e;

    public static final int night_navigation_bar_color = 0x7f06037f;

    public static final int night_radiobutton_color = 0x7f060380;

    public static final int night_rvlayout_background_color = 0x7f060381;

    public static final int night_rvlayout_background_pressed_color = 0x7f060382;

    public static final int night_rvlayout_background_pressed_dark_color = 0x7f060383;

    public static final int night_rvlayout_background_progressbar_color = 0x7f060384;

    public static final int night_rvlayout_background_progressbar_dark_color = 0x7f060385;

    public static final int night_rvlayout_text_color = 0x7f060386;

    public static final int night_rvlayout_text_dark_color = 0x7f060387;

    public static final int night_spinner_text_color = 0x7f060388;

    public static final int night_status_bar_color = 0x7f060389;

    public static final int night_text_color = 0x7f06038a;

    public static final int night_text_dark_color = 0x7f06038b;

    public static final int night_timepicker_dialog_color = 0x7f06038c;

    public static final int popup_color = 0x7f06038f;

    public static final int popup_color_darker = 0x7f060390;

    public static final int popup_icon_color = 0x7f060391;

    public static final int purple_200 = 0x7f06039a;

    public static final int purple_500 = 0x7f06039b;

    public static final int purple_700 = 0x7f06039c;

    public static final int rate_me_dialog = 0x7f06039d;

    public static final int rate_me_dialog_dark = 0x7f06039e;

    public static final int rate_me_dialog_stroke = 0x7f06039f;

    public static final int rate_me_green = 0x7f0603a0;

    public static final int rate_me_green_dark = 0x7f0603a1;

    public static final int rate_me_text = 0x7f0603a2;

    public static final int snackbar_text_color = 0x7f0603a9;

    public static final int snackbar_undo_text_color = 0x7f0603aa;

    public static final int teal_200 = 0x7f0603b1;

    public static final int teal_700 = 0x7f0603b2;

    public static final int white = 0x7f0603ce;
  }

  public static final class drawable {
    private drawable() {}

    public static final int app_background_addterm_edittext = 0x7f080079;

    public static final int app_background_dialog_adddaylist = 0x7f08007a;

    public static final int app_background_dialog_adddaylist_edittext = 0x7f08007b;

    public static final int app_background_dialog_deleteyear = 0x7f08007c;

    public static final int app_background_dialog_deleteyear_cancelbutton = 0x7f08007d;

    public static final int app_background_dialog_deleteyear_deletebutton = 0x7f08007e;

    public static final int app_background_dialog_savebutton = 0x7f08007f;

    public static final int app_background_flashcard_answer_spannedbutton = 0x7f080080;

    public static final int app_background_popup_menu = 0x7f080081;

    public static final int app_background_popup_menu_white = 0x7f080082;

    public static final int app_background_rvlayout = 0x7f080083;

    public static final int app_background_rvlayout_year_text = 0x7f080084;

    public static final int background_button_text_editor_help = 0x7f080087;

    public static final int background_dialog_text_editor = 0x7f080088;

    public static final int background_slidelayout_text_editor_help = 0x7f080089;

    public static final int cerulean_background_addterm_edittext = 0x7f080092;

    public static final int cerulean_background_dialog_adddaylist = 0x7f080093;

    public static final int cerulean_background_dialog_adddaylist_edittext = 0x7f080094;

    public static final int cerulean_background_dialog_savebutton = 0x7f080095;

    public static final int cerulean_background_flashcard_answer_spannedbutton = 0x7f080096;

    public static final int cerulean_background_rvlayout = 0x7f080097;

    public static final int cerulean_background_rvlayout_year_text = 0x7f080098;

    public static final int ic_01_cog = 0x7f0800b3;

    public static final int ic_02_arrow_back = 0x7f0800b4;

    public static final int ic_03_app_blocking = 0x7f0800b5;

    public static final int ic_04_subscriptions = 0x7f0800b6;

    public static final int ic_05_sticky_note_2 = 0x7f0800b7;

    public static final int ic_06_palette = 0x7f0800b8;

    public static final int ic_07_keyboard_arrow_left = 0x7f0800b9;

    public static final int ic_08_add = 0x7f0800ba;

    public static final int ic_09_baseline_image = 0x7f0800bb;

    public static final int ic_10_baseline_image_not_supported = 0x7f0800bc;

    public static final int ic_11_save = 0x7f0800bd;

    public static final int ic_12_baseline_text_snippet = 0x7f0800be;

    public static final int ic_13_baseline_navigate_next = 0x7f0800bf;

    public static final int ic_14_save_as = 0x7f0800c0;

    public static final int ic_15_marker = 0x7f0800c1;

    public static final int ic_16_marker = 0x7f0800c2;

    public static final int ic_17_marker = 0x7f0800c3;

    public static final int ic_18_marker = 0x7f0800c4;

    public static final int ic_19_marker = 0x7f0800c5;

    public static final int ic_20_popup_baseline_delete = 0x7f0800c6;

    public static final int ic_22_format_color_text = 0x7f0800c7;

    public static final int ic_23_book_alphabet = 0x7f0800c8;

    public static final int ic_24_format_color_text = 0x7f0800c9;

    public static final int ic_25_format_color_text = 0x7f0800ca;

    public static final int ic_26_help_center = 0x7f0800cb;

    public static final int ic_27_format_color_text = 0x7f0800cc;

    public static final int ic_28_keyboard_arrow_right = 0x7f0800cd;

    public static final int ic_29_format_color_text = 0x7f0800ce;

    public static final int ic_30_info = 0x7f0800cf;

    public static final int ic_31_baseline_language = 0x7f0800d0;

    public static final int ic_32_check_box = 0x7f0800d1;

    public static final int ic_33_more_vert_24 = 0x7f0800d2;

    public static final int ic_34_note_text_outline = 0x7f0800d3;

    public static final int ic_40_popup_pencil_box = 0x7f0800d4;

    public static final int ic_41_view_grid = 0x7f0800d5;

    public static final int ic_42_view_list = 0x7f0800d6;

    public static final int ic_43_close_box = 0x7f0800d7;

    public static final int ic_44_marker = 0x7f0800d8;

    public static final int ic_45_format_underlined = 0x7f0800d9;

    public static final int ic_46_format_bold = 0x7f0800da;

    public static final int ic_47_format_strikethrough = 0x7f0800db;

    public static final int ic_48_photo_camera = 0x7f0800dc;

    public static final int ic_49_image = 0x7f0800dd;

    public static final int ic_50_arrow_right_thin = 0x7f0800de;

    public static final int ic_51_baseline_rate_review = 0x7f0800df;

    public static final int ic_54_open_in_new = 0x7f0800e0;

    public static final int ic_55_format_color_text = 0x7f0800e1;

    public static final int ic_56_format_italic = 0x7f0800e2;

    public static final int ic_57_motion_play = 0x7f0800e3;

    public static final int ic_58_emoticon_outline = 0x7f0800e4;

    public static final int ic_59_emoticon_cry_outline = 0x7f0800e5;

    public static final int ic_62_database_import = 0x7f0800e6;

    public static final int ic_63_database_export = 0x7f0800e7;

    public static final int ic_65_home_variant = 0x7f0800e8;

    public static final int ic_launcher_background = 0x7f0800ed;

    public static final int ic_launcher_foreground = 0x7f0800ee;

    public static final int night_background_addterm_edittext = 0x7f080134;

    public static final int night_background_dialog_adddaylist = 0x7f080135;

    public static final int night_background_dialog_adddaylist_edittext = 0x7f080136;

    public static final int night_background_dialog_datepicker = 0x7f080137;

    public static final int night_background_dialog_savebutton = 0x7f080138;

    public static final int night_background_flashcard_answer_spannedbutton = 0x7f080139;

    public static final int night_background_rvlayout = 0x7f08013a;

    public static final int night_background_rvlayout_year_text = 0x7f08013b;

    public static final int x_background_dialog_addcourse = 0x7f08015f;

    public static final int x_background_dialog_rateme = 0x7f080160;

    public static final int x_background_dialog_rateme_button = 0x7f080161;

    public static final int x_background_dialog_remindme_button = 0x7f080162;
  }

  public static final class font {
    private font() {}

    public static final int roboto = 0x7f090000;

    public static final int roboto_condensed_bold = 0x7f090001;

    public static final int roboto_condensed_regular = 0x7f090002;

    public static final int roboto_medium = 0x7f090003;
  }

  public static final class id {
    private id() {}

    public static final int adViewBook = 0x7f0a0046;

    public static final int adViewBookNote = 0x7f0a0047;

    public static final int btn_settingBackup = 0x7f0a006b;

    public static final int btn_settingDownloadApp = 0x7f0a006c;

    public static final int btn_settingLanguage = 0x7f0a006d;

    public static final int btn_settingRateUs = 0x7f0a006e;

    public static final int btn_settingRemoveAds = 0x7f0a006f;

    public static final int btn_settingRestore = 0x7f0a0070;

    public static final int cv_bookLayoutClick = 0x7f0a009a;

    public static final int cv_bookNoteLayoutClick = 0x7f0a009b;

    public static final int dialog_message = 0x7f0a00aa;

    public static final int dialog_title = 0x7f0a00ab;

    public static final int divider_setting1 = 0x7f0a00b3;

    public static final int divider_setting2 = 0x7f0a00b4;

    public static final int divider_setting3 = 0x7f0a00b5;

    public static final int divider_setting4 = 0x7f0a00b6;

    public static final int divider_setting5 = 0x7f0a00b7;

    public static final int divider_setting6 = 0x7f0a00b8;

    public static final int divider_setting7 = 0x7f0a00b9;

    public static final int et_addBookNoteText = 0x7f0a00cf;

    public static final int et_addBookTitle = 0x7f0a00d0;

    public static final int et_editBookNoteText = 0x7f0a00d1;

    public static final int et_editBookNoteWebUrl = 0x7f0a00d2;

    public static final int et_editBookTitle = 0x7f0a00d3;

    public static final int fab_addBookList = 0x7f0a00d7;

    public static final int fab_bookAddGrid = 0x7f0a00d8;

    public static final int fab_bookAddList = 0x7f0a00d9;

    public static final int fab_bookNoteGrid = 0x7f0a00da;

    public static final int fab_bookNoteList = 0x7f0a00db;

    public static final int fab_editBookList = 0x7f0a00dc;

    public static final int fab_okLanguage = 0x7f0a00dd;

    public static final int fl_bookGrid = 0x7f0a00e9;

    public static final int fl_bookList = 0x7f0a00ea;

    public static final int fl_bookNoteGrid = 0x7f0a00eb;

    public static final int fl_bookNoteList = 0x7f0a00ec;

    public static final int frameLayout_book = 0x7f0a00f1;

    public static final int frameLayout_bookNote = 0x7f0a00f2;

    public static final int ib_addBookBackButton = 0x7f0a0104;

    public static final int ib_addBookNoteBackButton = 0x7f0a0105;

    public static final int ib_addBookNoteBold = 0x7f0a0106;

    public static final int ib_addBookNoteCameraGallery = 0x7f0a0107;

    public static final int ib_addBookNoteClear = 0x7f0a0108;

    public static final int ib_addBookNoteColorText = 0x7f0a0109;

    public static final int ib_addBookNoteHideImage = 0x7f0a010a;

    public static final int ib_addBookNoteHighlighter = 0x7f0a010b;

    public static final int ib_addBookNoteItalic = 0x7f0a010c;

    public static final int ib_addBookNoteStrikethrough = 0x7f0a010d;

    public static final int ib_addBookNoteTextHelpButton = 0x7f0a010e;

    public static final int ib_addBookNoteUnderline = 0x7f0a010f;

    public static final int ib_addBookNoteWebsite = 0x7f0a0110;

    public static final int ib_bookGridListFragment = 0x7f0a0111;

    public static final int ib_bookLayoutEditDelete = 0x7f0a0112;

    public static final int ib_bookNoteBackButton = 0x7f0a0113;

    public static final int ib_bookNoteGridListFragment = 0x7f0a0114;

    public static final int ib_bookNoteImageLayout_delete = 0x7f0a0115;

    public static final int ib_bookNoteLayoutDelete = 0x7f0a0116;

    public static final int ib_bookSettingButton = 0x7f0a0117;

    public static final int ib_editBookBackButton = 0x7f0a0118;

    public static final int ib_editBookNoteBackButton = 0x7f0a0119;

    public static final int ib_editBookNoteBold = 0x7f0a011a;

    public static final int ib_editBookNoteCameraGallery = 0x7f0a011b;

    public static final int ib_editBookNoteClear = 0x7f0a011c;

    public static final int ib_editBookNoteColorText = 0x7f0a011d;

    public static final int ib_editBookNoteHideImage = 0x7f0a011e;

    public static final int ib_editBookNoteHighlighter = 0x7f0a011f;

    public static final int ib_editBookNoteItalic = 0x7f0a0120;

    public static final int ib_editBookNoteStrikethrough = 0x7f0a0121;

    public static final int ib_editBookNoteTextHelpButton = 0x7f0a0122;

    public static final int ib_editBookNoteUnderline = 0x7f0a0123;

    public static final int ib_editBookNoteWebsite = 0x7f0a0124;

    public static final int ib_expandBookNoteImageBackButton = 0x7f0a0125;

    public static final int ib_settingBackButton = 0x7f0a0126;

    public static final int iv_bookEmptyGrid = 0x7f0a013c;

    public static final int iv_bookEmptyList = 0x7f0a013d;

    public static final int iv_bookNoteEmptyGrid = 0x7f0a013e;

    public static final int iv_bookNoteEmptyList = 0x7f0a013f;

    public static final int iv_bookNoteImageLayout_image = 0x7f0a0140;

    public static final int iv_textEditorHelpSlideScreen = 0x7f0a0141;

    public static final int ll_addBookActivity = 0x7f0a0152;

    public static final int ll_addBookNoteSpan = 0x7f0a0153;

    public static final int ll_addSectionNoteActivity = 0x7f0a0154;

    public static final int ll_bookActivity = 0x7f0a0155;

    public static final int ll_bookLayoutClick = 0x7f0a0156;

    public static final int ll_bookNoteActivity = 0x7f0a0157;

    public static final int ll_bookNoteLayoutClick = 0x7f0a0158;

    public static final int ll_editBookActivity = 0x7f0a0159;

    public static final int ll_editBookNoteActivity = 0x7f0a015a;

    public static final int ll_editBookNoteSpan = 0x7f0a015b;

    public static final int ll_settingActivity1 = 0x7f0a015c;

    public static final int ll_settingActivity2 = 0x7f0a015d;

    public static final int ll_textEditorHelp_slideScreenDots = 0x7f0a015e;

    public static final int popup_addBookNote_imageCamera = 0x7f0a01d2;

    public static final int popup_addBookNote_imageGallery = 0x7f0a01d3;

    public static final int popup_bookNoteImage_delete = 0x7f0a01d4;

    public static final int popup_bookNoteNote_delete = 0x7f0a01d5;

    public static final int popup_book_delete = 0x7f0a01d6;

    public static final int popup_book_edit = 0x7f0a01d7;

    public static final int popup_editBookNote_imageCamera = 0x7f0a01d8;

    public static final int popup_editBookNote_imageGallery = 0x7f0a01d9;

    public static final int popup_marker_blue = 0x7f0a01da;

    public static final int popup_marker_gold = 0x7f0a01db;

    public static final int popup_marker_magenta = 0x7f0a01dc;

    public static final int popup_marker_navy = 0x7f0a01dd;

    public static final int popup_marker_olive = 0x7f0a01de;

    public static final int popup_text_forest_green = 0x7f0a01df;

    public static final int popup_text_lavender = 0x7f0a01e0;

    public static final int popup_text_maroon = 0x7f0a01e1;

    public static final int popup_text_royal_blue = 0x7f0a01e2;

    public static final int popup_text_rust = 0x7f0a01e3;

    public static final int rate_button = 0x7f0a01ea;

    public static final int rb_bulgarian = 0x7f0a01ec;

    public static final int rb_ceruleanBlue = 0x7f0a01ed;

    public static final int rb_croatian = 0x7f0a01ee;

    public static final int rb_czech = 0x7f0a01ef;

    public static final int rb_danish = 0x7f0a01f0;

    public static final int rb_dutch = 0x7f0a01f1;

    public static final int rb_english = 0x7f0a01f2;

    public static final int rb_finnish = 0x7f0a01f3;

    public static final int rb_french = 0x7f0a01f4;

    public static final int rb_german = 0x7f0a01f5;

    public static final int rb_greek = 0x7f0a01f6;

    public static final int rb_gunmetelNight = 0x7f0a01f7;

    public static final int rb_hindi = 0x7f0a01f8;

    public static final int rb_hungarian = 0x7f0a01f9;

    public static final int rb_indonesian = 0x7f0a01fa;

    public static final int rb_italian = 0x7f0a01fb;

    public static final int rb_japanese = 0x7f0a01fc;

    public static final int rb_korean = 0x7f0a01fd;

    public static final int rb_lithuanian = 0x7f0a01fe;

    public static final int rb_malayalam = 0x7f0a01ff;

    public static final int rb_norwegian = 0x7f0a0200;

    public static final int rb_polish = 0x7f0a0201;

    public static final int rb_portuguese = 0x7f0a0202;

    public static final int rb_romanian = 0x7f0a0203;

    public static final int rb_russian = 0x7f0a0204;

    public static final int rb_scienceBlue = 0x7f0a0205;

    public static final int rb_simplified_chinese = 0x7f0a0206;

    public static final int rb_spanish = 0x7f0a0207;

    public static final int rb_swedish = 0x7f0a0208;

    public static final int rb_thai = 0x7f0a0209;

    public static final int rb_traditional_chinese = 0x7f0a020a;

    public static final int rb_turkish = 0x7f0a020b;

    public static final int rb_ukrainian = 0x7f0a020c;

    public static final int rb_vietnamese = 0x7f0a020d;

    public static final int remind_button = 0x7f0a020f;

    public static final int rg_changeLanguage = 0x7f0a0212;

    public static final int rg_theme = 0x7f0a0213;

    public static final int rv_addBookNoteImageList = 0x7f0a021b;

    public static final int rv_bookGrid = 0x7f0a021c;

    public static final int rv_bookList = 0x7f0a021d;

    public static final int rv_bookNoteGrid = 0x7f0a021e;

    public static final int rv_bookNoteList = 0x7f0a021f;

    public static final int rv_editBookNoteImageList = 0x7f0a0220;

    public static final int scrollView_addBookNotePosition = 0x7f0a022b;

    public static final int scrollView_editBookNotePosition = 0x7f0a022c;

    public static final int scrollView_language = 0x7f0a022d;

    public static final int ssiv_expandBookNoteImage_image = 0x7f0a0256;

    public static final int tv_addBookActivity = 0x7f0a0299;

    public static final int tv_addBookNoteActivity = 0x7f0a029a;

    public static final int tv_addBookTitleCount = 0x7f0a029b;

    public static final int tv_bookActivity1 = 0x7f0a029c;

    public static final int tv_bookActivity2 = 0x7f0a029d;

    public static final int tv_bookEmptyGrid = 0x7f0a029e;

    public static final int tv_bookEmptyList = 0x7f0a029f;

    public static final int tv_bookLayoutNoteCount = 0x7f0a02a0;

    public static final int tv_bookLayoutNumber = 0x7f0a02a1;

    public static final int tv_bookLayoutTitle = 0x7f0a02a2;

    public static final int tv_bookNoteActivity = 0x7f0a02a3;

    public static final int tv_bookNoteEmptyGrid = 0x7f0a02a4;

    public static final int tv_bookNoteEmptyList = 0x7f0a02a5;

    public static final int tv_bookNoteLayoutNumber = 0x7f0a02a6;

    public static final int tv_bookNoteLayoutText = 0x7f0a02a7;

    public static final int tv_bookNotes_bookTitle1 = 0x7f0a02a8;

    public static final int tv_bookNotes_bookTitle2 = 0x7f0a02a9;

    public static final int tv_cancelBookDelete = 0x7f0a02aa;

    public static final int tv_cancelBookNoteNoteDelete = 0x7f0a02ab;

    public static final int tv_deleteBook = 0x7f0a02ac;

    public static final int tv_deleteBookNoteNote = 0x7f0a02ad;

    public static final int tv_deleteBookNoteNoteWarning = 0x7f0a02ae;

    public static final int tv_deleteBookWarning = 0x7f0a02af;

    public static final int tv_editBookActivity = 0x7f0a02b0;

    public static final int tv_editBookNoteActivity = 0x7f0a02b1;

    public static final int tv_editBookNoteWebUrlDialog1 = 0x7f0a02b2;

    public static final int tv_editBookNoteWebUrlDialog2 = 0x7f0a02b3;

    public static final int tv_editBookNoteWebUrlSave = 0x7f0a02b4;

    public static final int tv_editBookTitleCount = 0x7f0a02b5;

    public static final int tv_no = 0x7f0a02b6;

    public static final int tv_scrollView_languageTitle = 0x7f0a02b7;

    public static final int tv_settingAbout = 0x7f0a02b8;

    public static final int tv_settingActivity = 0x7f0a02b9;

    public static final int tv_settingBackup = 0x7f0a02ba;

    public static final int tv_settingContact = 0x7f0a02bb;

    public static final int tv_settingDownloadApp = 0x7f0a02bc;

    public static final int tv_settingLanguage = 0x7f0a02bd;

    public static final int tv_settingRateUs = 0x7f0a02be;

    public static final int tv_settingRemoveAds = 0x7f0a02bf;

    public static final int tv_settingRestore = 0x7f0a02c0;

    public static final int tv_settingThemes = 0x7f0a02c1;

    public static final int tv_settingVersion = 0x7f0a02c2;

    public static final int tv_settingVersionNumber = 0x7f0a02c3;

    public static final int tv_textEditorHelp_instruction = 0x7f0a02c4;

    public static final int tv_textEditorHelp_nextButton = 0x7f0a02c5;

    public static final int tv_textEditorHelp_previousButton = 0x7f0a02c6;

    public static final int tv_yes = 0x7f0a02c7;

    public static final int vp_textEditorHelpSlideScreen = 0x7f0a02da;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_add_book = 0x7f0d001c;

    public static final int activity_add_book_note = 0x7f0d001d;

    public static final int activity_book = 0x7f0d001e;

    public static final int activity_book_note = 0x7f0d001f;

    public static final int activity_edit_book = 0x7f0d0020;

    public static final int activity_edit_book_note = 0x7f0d0021;

    public static final int activity_expand_book_note_image = 0x7f0d0022;

    public static final int activity_setting = 0x7f0d0023;

    public static final int dialog_addeditbooknote_url = 0x7f0d0037;

    public static final int dialog_book_delete = 0x7f0d0038;

    public static final int dialog_change_language = 0x7f0d0039;

    public static final int dialog_check_nightmode = 0x7f0d003a;

    public static final int dialog_custom_rate = 0x7f0d003c;

    public static final int dialog_deletenote_delete = 0x7f0d003d;

    public static final int dialog_downloadpomodoro = 0x7f0d003e;

    public static final int dialog_text_editor_help = 0x7f0d003f;

    public static final int fragment_book_grid_view = 0x7f0d0040;

    public static final int fragment_book_list_view = 0x7f0d0041;

    public static final int fragment_book_note_grid_view = 0x7f0d0042;

    public static final int fragment_book_note_list_view = 0x7f0d0043;

    public static final int rvlayout_book = 0x7f0d007d;

    public static final int rvlayout_booknote = 0x7f0d007e;

    public static final int rvlayout_booknoteimage = 0x7f0d007f;

    public static final int slidelayout_text_editor_help = 0x7f0d0083;
  }

  public static final class menu {
    private menu() {}

    public static final int menu_addbooknote_image = 0x7f0f0000;

    public static final int menu_book = 0x7f0f0001;

    public static final int menu_booknote_note = 0x7f0f0002;

    public static final int menu_booknoteimage_delete = 0x7f0f0003;

    public static final int menu_editbooknote_image = 0x7f0f0004;

    public static final int menu_marker_color = 0x7f0f0005;

    public static final int menu_text_color = 0x7f0f0006;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int chapter_note1 = 0x7f100000;

    public static final int chapter_note2 = 0x7f100001;

    public static final int chapter_note3 = 0x7f100002;

    public static final int chapter_note4 = 0x7f100003;

    public static final int ic_launcher = 0x7f100004;

    public static final int ic_launcher_round = 0x7f100005;
  }

  public static final class string {
    private string() {}

    public static final int _3 = 0x7f130000;

    public static final int about = 0x7f13001c;

    public static final int ad_free = 0x7f13001e;

    public static final int add_note = 0x7f13001f;

    public static final int add_notebook = 0x7f130020;

    public static final int add_url = 0x7f130021;

    public static final int add_website_url_link = 0x7f130022;

    public static final int ads_unit_banner = 0x7f130023;

    public static final int ads_unit_interstitial = 0x7f130024;

    public static final int app_name = 0x7f130026;

    public static final int backup = 0x7f130028;

    public static final int backup_complete = 0x7f130029;

    public static final int backup_failed = 0x7f13002a;

    public static final int backup_file_to_directory = 0x7f13002b;

    public static final int blue = 0x7f13002c;

    public static final int book_notes = 0x7f13002d;

    public static final int bulgarian = 0x7f130034;

    public static final int camera = 0x7f130035;

    public static final int cancel = 0x7f130036;

    public static final int cerulean_blue = 0x7f130037;

    public static final int change_language = 0x7f130038;

    public static final int croatian = 0x7f130050;

    public static final int czech = 0x7f130051;

    public static final int danish = 0x7f130052;

    public static final int decisive_how_to_make_better_choices_in_life_and_work = 0x7f130053;

    public static final int delete = 0x7f130054;

    public static final int delete_bookNoteNote_message = 0x7f130055;

    public static final int delete_note = 0x7f130056;

    public static final int delete_notebook = 0x7f130057;

    public static final int delete_notebook_message = 0x7f130058;

    public static final int disable_dark_mode = 0x7f130059;

    public static final int disable_dark_mode_message = 0x7f13005a;

    public static final int download_app = 0x7f13005b;

    public static final int download_our_pomodoro_timer_from_the_google_play_store = 0x7f13005c;

    public static final int drag_drop_available = 0x7f13005d;

    public static final int dutch = 0x7f13005e;

    public static final int edit = 0x7f13005f;

    public static final int edit_notebook = 0x7f130060;

    public static final int email_id = 0x7f130061;

    public static final int empty_text = 0x7f130062;

    public static final int english = 0x7f130063;

    public static final int enter_note = 0x7f130064;

    public static final int enter_notebook_title = 0x7f130065;

    public static final int enter_website_url = 0x7f130066;

    public static final int error = 0x7f130067;

    public static final int error_uploading_image = 0x7f130070;

    public static final int finnish = 0x7f130077;

    public static final int follow_us = 0x7f130078;

    public static final int forest_green = 0x7f130079;

    public static final int french = 0x7f13007a;

    public static final int gallery = 0x7f13007b;

    public static final int gallery_hidden = 0x7f13007c;

    public static final int german = 0x7f13007d;

    public static final int gold = 0x7f13007e;

    public static final int greek = 0x7f13007f;

    public static final int gridview = 0x7f130080;

    public static final int gunmetel_night = 0x7f130081;

    public static final int hindi = 0x7f130083;

    public static final int how_to_use_text_editor = 0x7f130084;

    public static final int hungarian = 0x7f130085;

    public static final int image_deleted = 0x7f130087;

    public static final int indonesian = 0x7f130089;

    public static final int invalid_url_path = 0x7f13008a;

    public static final int italian = 0x7f13008b;

    public static final int japanese = 0x7f13008d;

    public static final int korean = 0x7f13008e;

    public static final int language = 0x7f13008f;

    public static final int lavender = 0x7f130090;

    public static final int listview = 0x7f130091;

    public static final int lithuanian = 0x7f130092;

    public static final int magenta = 0x7f1300a3;

    public static final int malayalam = 0x7f1300a4;

    public static final int maroon = 0x7f1300a5;

    public static final int navy = 0x7f1300fd;

    public static final int next = 0x7f1300fe;

    public static final int no = 0x7f1300ff;

    public static final int no_notes = 0x7f130100;

    public static final int norwegian = 0x7f130101;

    public static final int note = 0x7f130102;

    public static final int note_1 = 0x7f130103;

    public static final int note_deleted = 0x7f130104;

    public static final int note_name = 0x7f130105;

    public static final int note_saved = 0x7f130106;

    public static final int note_updated = 0x7f130107;

    public static final int notebook = 0x7f130108;

    public static final int notebook_1 = 0x7f130109;

    public static final int notebook_added = 0x7f13010a;

    public static final int notebook_arrow = 0x7f13010b;

    public static final int notebook_deleted = 0x7f13010c;

    public static final int notebook_hello_world = 0x7f13010d;

    public static final int notebook_updated = 0x7f13010e;

    public static final int notebooks = 0x7f13010f;

    public static final int olive = 0x7f13011a;

    public static final int polish = 0x7f130121;

    public static final int pomodoro = 0x7f130122;

    public static final int portuguese = 0x7f130123;

    public static final int previous = 0x7f130124;

    public static final int product_purchased_message = 0x7f130125;

    public static final int purchase_cancelled = 0x7f130126;

    public static final int rate_dialog_cancel = 0x7f130127;

    public static final int rate_dialog_message = 0x7f130128;

    public static final int rate_dialog_ok = 0x7f130129;

    public static final int rate_dialog_title = 0x7f13012a;

    public static final int rate_our_app = 0x7f13012b;

    public static final int rate_us = 0x7f13012c;

    public static final int remove_ad_restore_purchase = 0x7f13012d;

    public static final int restore = 0x7f13012e;

    public static final int restore_complete = 0x7f13012f;

    public static final int restore_failed = 0x7f130130;

    public static final int restore_file_from_directory = 0x7f130131;

    public static final int romanian = 0x7f130132;

    public static final int royal_blue = 0x7f130133;

    public static final int russian = 0x7f130134;

    public static final int rust = 0x7f130135;

    public static final int save_url = 0x7f13013d;

    public static final int science_blue_default = 0x7f13013e;

    public static final int select_language = 0x7f130143;

    public static final int select_text_url = 0x7f130144;

    public static final int settings = 0x7f130145;

    public static final int simplified_chinese = 0x7f130148;

    public static final int spanish = 0x7f130149;

    public static final int successful_order = 0x7f13014b;

    public static final int swedish = 0x7f13014c;

    public static final int text_editor_help_position0 = 0x7f13014d;

    public static final int text_editor_help_position1 = 0x7f13014e;

    public static final int text_editor_help_position2 = 0x7f13014f;

    public static final int text_editor_help_position3 = 0x7f130150;

    public static final int thai = 0x7f130151;

    public static final int thankyou_purchase = 0x7f130152;

    public static final int themes = 0x7f130153;

    public static final int traditional_chinese = 0x7f130157;

    public static final int turkish = 0x7f130158;

    public static final int ukrainian = 0x7f130161;

    public static final int undo = 0x7f130162;

    public static final int upgrade = 0x7f130163;

    public static final int version = 0x7f130164;

    public static final int version_number = 0x7f130165;

    public static final int vietnamese = 0x7f130166;

    public static final int visit_our_youtube_channel = 0x7f130167;

    public static final int we_ve_designed_a_pomodoro_timer_app_for_you_are_you_interested_in_checking_it_out = 0x7f130169;

    public static final int yes_check_it_out = 0x7f13016a;
  }

  public static final class style {
    private style() {}

    public static final int ActivityAnimation = 0x7f140000;

    public static final int Theme_EditFlashcardDialog = 0x7f140228;

    public static final int Theme_Noteset = 0x7f140274;

    public static final int Theme_TextEditorHelpDialog = 0x7f140275;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f160000;

    public static final int data_extraction_rules = 0x7f160002;
  }
}
