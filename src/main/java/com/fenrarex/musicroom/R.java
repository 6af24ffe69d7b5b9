package com.fenrarex.musicroom;

public final class R {
  public static final class id {
    public static final int ALT = 2131296256;
    
    public static final int BOLD = 2131296257;
    
    public static final int BOLD_ITALIC = 2131296258;
    
    public static final int BOTTOM_END = 2131296259;
    
    public static final int BOTTOM_START = 2131296260;
    
    public static final int CTRL = 2131296261;
    
    public static final int FUNCTION = 2131296262;
    
    public static final int FixedBehind = 2131296263;
    
    public static final int FixedFront = 2131296264;
    
    public static final int ITALIC = 2131296265;
    
    public static final int META = 2131296266;
    
    public static final int MatchLayout = 2131296267;
    
    public static final int NORMAL = 2131296268;
    
    public static final int NO_DEBUG = 2131296269;
    
    public static final int SHIFT = 2131296270;
    
    public static final int SHOW_ALL = 2131296271;
    
    public static final int SHOW_PATH = 2131296272;
    
    public static final int SHOW_PROGRESS = 2131296273;
    
    public static final int SYM = 2131296274;
    
    public static final int Scale = 2131296275;
    
    public static final int TOP_END = 2131296276;
    
    public static final int TOP_START = 2131296277;
    
    public static final int Translate = 2131296278;
    
    public static final int accelerate = 2131296279;
    
    public static final int accessibility_action_clickable_span = 2131296280;
    
    public static final int accessibility_custom_action_0 = 2131296281;
    
    public static final int accessibility_custom_action_1 = 2131296282;
    
    public static final int accessibility_custom_action_10 = 2131296283;
    
    public static final int accessibility_custom_action_11 = 2131296284;
    
    public static final int accessibility_custom_action_12 = 2131296285;
    
    public static final int accessibility_custom_action_13 = 2131296286;
    
    public static final int accessibility_custom_action_14 = 2131296287;
    
    public static final int accessibility_custom_action_15 = 2131296288;
    
    public static final int accessibility_custom_action_16 = 2131296289;
    
    public static final int accessibility_custom_action_17 = 2131296290;
    
    public static final int accessibility_custom_action_18 = 2131296291;
    
    public static final int accessibility_custom_action_19 = 2131296292;
    
    public static final int accessibility_custom_action_2 = 2131296293;
    
    public static final int accessibility_custom_action_20 = 2131296294;
    
    public static final int accessibility_custom_action_21 = 2131296295;
    
    public static final int accessibility_custom_action_22 = 2131296296;
    
    public static final int accessibility_custom_action_23 = 2131296297;
    
    public static final int accessibility_custom_action_24 = 2131296298;
    
    public static final int accessibility_custom_action_25 = 2131296299;
    
    public static final int accessibility_custom_action_26 = 2131296300;
    
    public static final int accessibility_custom_action_27 = 2131296301;
    
    public static final int accessibility_custom_action_28 = 2131296302;
    
    public static final int accessibility_custom_action_29 = 2131296303;
    
    public static final int accessibility_custom_action_3 = 2131296304;
    
    public static final int accessibility_custom_action_30 = 2131296305;
    
    public static final int accessibility_custom_action_31 = 2131296306;
    
    public static final int accessibility_custom_action_4 = 2131296307;
    
    public static final int accessibility_custom_action_5 = 2131296308;
    
    public static final int accessibility_custom_action_6 = 2131296309;
    
    public static final int accessibility_custom_action_7 = 2131296310;
    
    public static final int accessibility_custom_action_8 = 2131296311;
    
    public static final int accessibility_custom_action_9 = 2131296312;
    
    public static final int accordion = 2131296313;
    
    public static final int action0 = 2131296314;
    
    public static final int actionDown = 2131296315;
    
    public static final int actionDownUp = 2131296316;
    
    public static final int actionUp = 2131296317;
    
    public static final int action_bar = 2131296318;
    
    public static final int action_bar_activity_content = 2131296319;
    
    public static final int action_bar_container = 2131296320;
    
    public static final int action_bar_root = 2131296321;
    
    public static final int action_bar_spinner = 2131296322;
    
    public static final int action_bar_subtitle = 2131296323;
    
    public static final int action_bar_title = 2131296324;
    
    public static final int action_confirm = 2131296325;
    
    public static final int action_container = 2131296326;
    
    public static final int action_context_bar = 2131296327;
    
    public static final int action_divider = 2131296328;
    
    public static final int action_filter = 2131296329;
    
    public static final int action_forum_add = 2131296330;
    
    public static final int action_fullscreen = 2131296331;
    
    public static final int action_image = 2131296332;
    
    public static final int action_menu_divider = 2131296333;
    
    public static final int action_menu_presenter = 2131296334;
    
    public static final int action_mode_bar = 2131296335;
    
    public static final int action_mode_bar_stub = 2131296336;
    
    public static final int action_mode_close_button = 2131296337;
    
    public static final int action_name_text = 2131296338;
    
    public static final int action_notice_add = 2131296339;
    
    public static final int action_practice_video = 2131296340;
    
    public static final int action_roll_call = 2131296341;
    
    public static final int action_save = 2131296342;
    
    public static final int action_settings = 2131296343;
    
    public static final int action_text = 2131296344;
    
    public static final int actions = 2131296345;
    
    public static final int activity_chooser_view_content = 2131296346;
    
    public static final int activity_example_rtmp = 2131296347;
    
    public static final int activity_nac = 2131296348;
    
    public static final int activity_timeline_test2 = 2131296349;
    
    public static final int ad_full_id = 2131296350;
    
    public static final int ad_small_id = 2131296351;
    
    public static final int ad_time = 2131296352;
    
    public static final int add = 2131296353;
    
    public static final int address_layout = 2131296354;
    
    public static final int address_text = 2131296355;
    
    public static final int agreement_text = 2131296356;
    
    public static final int agreement_webview = 2131296357;
    
    public static final int air_brush = 2131296358;
    
    public static final int alertTitle = 2131296359;
    
    public static final int aligned = 2131296360;
    
    public static final int all = 2131296361;
    
    public static final int allStates = 2131296362;
    
    public static final int alpha = 2131296363;
    
    public static final int always = 2131296364;
    
    public static final int amPmPicker = 2131296365;
    
    public static final int animateToEnd = 2131296366;
    
    public static final int animateToStart = 2131296367;
    
    public static final int antiClockwise = 2131296368;
    
    public static final int anticipate = 2131296369;
    
    public static final int app_bar = 2131296370;
    
    public static final int app_bar_layout = 2131296371;
    
    public static final int app_name_text = 2131296372;
    
    public static final int app_video_brightness = 2131296373;
    
    public static final int app_video_brightness_box = 2131296374;
    
    public static final int app_video_brightness_icon = 2131296375;
    
    public static final int appraise_text = 2131296376;
    
    public static final int arc = 2131296377;
    
    public static final int asConfigured = 2131296378;
    
    public static final int aspect_ratio = 2131296379;
    
    public static final int async = 2131296380;
    
    public static final int attend_layout = 2131296381;
    
    public static final int attendance_count_text = 2131296382;
    
    public static final int attendance_text = 2131296383;
    
    public static final int audio_button = 2131296384;
    
    public static final int audio_feedback_view = 2131296385;
    
    public static final int audio_layout = 2131296386;
    
    public static final int audio_load_bar = 2131296387;
    
    public static final int audio_play_bar = 2131296388;
    
    public static final int audio_play_image = 2131296389;
    
    public static final int audio_time_layout = 2131296390;
    
    public static final int audio_time_progress = 2131296391;
    
    public static final int audio_time_text = 2131296392;
    
    public static final int audio_touch_layout = 2131296393;
    
    public static final int author_text = 2131296394;
    
    public static final int auto = 2131296395;
    
    public static final int autoComplete = 2131296396;
    
    public static final int autoCompleteToEnd = 2131296397;
    
    public static final int autoCompleteToStart = 2131296398;
    
    public static final int automatic = 2131296399;
    
    public static final int avatar_image = 2131296400;
    
    public static final int avatar_layout = 2131296401;
    
    public static final int back = 2131296402;
    
    public static final int back_tiny = 2131296403;
    
    public static final int background = 2131296404;
    
    public static final int background_layout = 2131296405;
    
    public static final int background_view = 2131296406;
    
    public static final int banner_image = 2131296407;
    
    public static final int banner_indicatorId = 2131296408;
    
    public static final int banner_layout = 2131296409;
    
    public static final int banner_view = 2131296410;
    
    public static final int barrier = 2131296411;
    
    public static final int baseline = 2131296412;
    
    public static final int beginOnFirstDraw = 2131296413;
    
    public static final int beginning = 2131296414;
    
    public static final int bestChoice = 2131296415;
    
    public static final int birth_date_text = 2131296416;
    
    public static final int birthday_layout = 2131296417;
    
    public static final int blocking = 2131296418;
    
    public static final int bodyLayout = 2131296419;
    
    public static final int both_month_week_view = 2131296420;
    
    public static final int bottom = 2131296421;
    
    public static final int bottom_line_view = 2131296422;
    
    public static final int bottom_progressbar = 2131296423;
    
    public static final int bottom_sheet_background = 2131296424;
    
    public static final int bounce = 2131296425;
    
    public static final int bounceBoth = 2131296426;
    
    public static final int bounceEnd = 2131296427;
    
    public static final int bounceStart = 2131296428;
    
    public static final int brushes = 2131296429;
    
    public static final int btnCancel = 2131296430;
    
    public static final int btnSubmit = 2131296431;
    
    public static final int button = 2131296432;
    
    public static final int buttonBarLayout = 2131296433;
    
    public static final int buttonOk = 2131296434;
    
    public static final int buttonPanel = 2131296435;
    
    public static final int buttonTab0 = 2131296436;
    
    public static final int buttonTab1 = 2131296437;
    
    public static final int button_layout = 2131296438;
    
    public static final int bvp_layout_indicator = 2131296439;
    
    public static final int cache_measures = 2131296440;
    
    public static final int calendar_layout = 2131296441;
    
    public static final int calendar_toggle_text = 2131296442;
    
    public static final int calendar_view = 2131296443;
    
    public static final int callMeasure = 2131296444;
    
    public static final int call_layout = 2131296445;
    
    public static final int call_recycler_view = 2131296446;
    
    public static final int call_title_text = 2131296447;
    
    public static final int calligraphy = 2131296448;
    
    public static final int camera = 2131296449;
    
    public static final int camera_button = 2131296450;
    
    public static final int campus_layout = 2131296451;
    
    public static final int campus_name_text = 2131296452;
    
    public static final int cancel = 2131296453;
    
    public static final int cancel_action = 2131296454;
    
    public static final int cancel_button = 2131296455;
    
    public static final int cancel_text = 2131296456;
    
    public static final int carryVelocity = 2131296457;
    
    public static final int center = 2131296458;
    
    public static final int centerCrop = 2131296459;
    
    public static final int centerInside = 2131296460;
    
    public static final int center_horizontal = 2131296461;
    
    public static final int center_vertical = 2131296462;
    
    public static final int chain = 2131296463;
    
    public static final int chain2 = 2131296464;
    
    public static final int chains = 2131296465;
    
    public static final int change_color_text = 2131296466;
    
    public static final int change_rotate = 2131296467;
    
    public static final int change_transform = 2131296468;
    
    public static final int checkbox = 2131296469;
    
    public static final int checked = 2131296470;
    
    public static final int child_name_text = 2131296471;
    
    public static final int child_segment_view = 2131296472;
    
    public static final int chronometer = 2131296473;
    
    public static final int circle = 2131296474;
    
    public static final int circle_center = 2131296475;
    
    public static final int classroom_layout = 2131296476;
    
    public static final int classroom_text = 2131296477;
    
    public static final int clazz_address_layout = 2131296478;
    
    public static final int clazz_group_text = 2131296479;
    
    public static final int clazz_image = 2131296480;
    
    public static final int clazz_info_layout = 2131296481;
    
    public static final int clazz_layout = 2131296482;
    
    public static final int clazz_manage_text = 2131296483;
    
    public static final int clazz_name_layout = 2131296484;
    
    public static final int clazz_name_text = 2131296485;
    
    public static final int clazz_pager = 2131296486;
    
    public static final int clazz_room_text = 2131296487;
    
    public static final int clazz_tab = 2131296488;
    
    public static final int clazz_text = 2131296489;
    
    public static final int clazz_time_desc_text = 2131296490;
    
    public static final int clazz_time_html_text = 2131296491;
    
    public static final int clazz_time_layout = 2131296492;
    
    public static final int clazz_time_text = 2131296493;
    
    public static final int clazz_time_view = 2131296494;
    
    public static final int clear_text = 2131296495;
    
    public static final int clip_horizontal = 2131296496;
    
    public static final int clip_vertical = 2131296497;
    
    public static final int clockwise = 2131296498;
    
    public static final int close_button = 2131296499;
    
    public static final int close_time_picker = 2131296500;
    
    public static final int close_time_text = 2131296501;
    
    public static final int closest = 2131296502;
    
    public static final int collapse = 2131296503;
    
    public static final int collapseActionView = 2131296504;
    
    public static final int color = 2131296505;
    
    public static final int color_layout = 2131296506;
    
    public static final int color_picker = 2131296507;
    
    public static final int comment_bottom_line = 2131296508;
    
    public static final int comment_edit_layout = 2131296509;
    
    public static final int comment_flag_text = 2131296510;
    
    public static final int comment_header = 2131296511;
    
    public static final int comment_include = 2131296512;
    
    public static final int comment_layout = 2131296513;
    
    public static final int comment_separator = 2131296514;
    
    public static final int comment_text = 2131296515;
    
    public static final int comment_view = 2131296516;
    
    public static final int commented_text = 2131296517;
    
    public static final int company_name_text = 2131296518;
    
    public static final int compound_layout = 2131296519;
    
    public static final int compress = 2131296520;
    
    public static final int confirm_button = 2131296521;
    
    public static final int confirm_password_edit = 2131296522;
    
    public static final int confirm_text = 2131296523;
    
    public static final int constraint = 2131296524;
    
    public static final int constraintLayout = 2131296525;
    
    public static final int contact_text = 2131296526;
    
    public static final int container = 2131296527;
    
    public static final int content = 2131296528;
    
    public static final int contentPanel = 2131296529;
    
    public static final int content_container = 2131296530;
    
    public static final int content_edit = 2131296531;
    
    public static final int content_layout = 2131296532;
    
    public static final int content_text = 2131296533;
    
    public static final int content_view = 2131296534;
    
    public static final int contiguous = 2131296535;
    
    public static final int continuousVelocity = 2131296536;
    
    public static final int control_layout = 2131296537;
    
    public static final int coordinator = 2131296538;
    
    public static final int coppyright_text = 2131296539;
    
    public static final int cos = 2131296540;
    
    public static final int count_data_text = 2131296541;
    
    public static final int count_layout = 2131296542;
    
    public static final int counterclockwise = 2131296543;
    
    public static final int course_icon_image = 2131296544;
    
    public static final int course_image = 2131296545;
    
    public static final int course_layout = 2131296546;
    
    public static final int course_list_header = 2131296547;
    
    public static final int course_name_text = 2131296548;
    
    public static final int course_pager = 2131296549;
    
    public static final int course_partition_view = 2131296550;
    
    public static final int course_tab = 2131296551;
    
    public static final int course_text = 2131296552;
    
    public static final int cradle = 2131296553;
    
    public static final int create_group_text = 2131296554;
    
    public static final int create_time_text = 2131296555;
    
    public static final int crop = 2131296556;
    
    public static final int cube = 2131296557;
    
    public static final int current = 2131296558;
    
    public static final int currentState = 2131296559;
    
    public static final int custom = 2131296560;
    
    public static final int customPanel = 2131296561;
    
    public static final int custom_full_id = 2131296562;
    
    public static final int custom_small_id = 2131296563;
    
    public static final int cut = 2131296564;
    
    public static final int dash = 2131296565;
    
    public static final int date_picker_actions = 2131296566;
    
    public static final int day = 2131296567;
    
    public static final int daysOfMonthPicker = 2131296568;
    
    public static final int daysPicker = 2131296569;
    
    public static final int decelerate = 2131296570;
    
    public static final int decelerateAndComplete = 2131296571;
    
    public static final int decor_content_parent = 2131296572;
    
    public static final int defaultEffect = 2131296573;
    
    public static final int default_activity_button = 2131296574;
    
    public static final int default_mode = 2131296575;
    
    public static final int delete_group_text = 2131296576;
    
    public static final int delete_image = 2131296577;
    
    public static final int delete_notice_text = 2131296578;
    
    public static final int delete_text = 2131296579;
    
    public static final int deltaRelative = 2131296580;
    
    public static final int demo_grid_recyclerview = 2131296581;
    
    public static final int demo_host_layout = 2131296582;
    
    public static final int demo_image = 2131296583;
    
    public static final int demo_more_text = 2131296584;
    
    public static final int demo_time_text = 2131296585;
    
    public static final int demo_title_text = 2131296586;
    
    public static final int dependency_ordering = 2131296587;
    
    public static final int depth = 2131296588;
    
    public static final int description_text = 2131296589;
    
    public static final int design_bottom_sheet = 2131296590;
    
    public static final int design_menu_item_action_area = 2131296591;
    
    public static final int design_menu_item_action_area_stub = 2131296592;
    
    public static final int design_menu_item_text = 2131296593;
    
    public static final int design_navigation_view = 2131296594;
    
    public static final int dialog_button = 2131296595;
    
    public static final int dimensions = 2131296596;
    
    public static final int direct = 2131296597;
    
    public static final int disableHome = 2131296598;
    
    public static final int disableIntraAutoTransition = 2131296599;
    
    public static final int disablePostScroll = 2131296600;
    
    public static final int disableScroll = 2131296601;
    
    public static final int disabled = 2131296602;
    
    public static final int discuss_text = 2131296603;
    
    public static final int disjoint = 2131296604;
    
    public static final int distance_scroll_view = 2131296605;
    
    public static final int distance_text = 2131296606;
    
    public static final int document_name_text = 2131296607;
    
    public static final int document_time_text = 2131296608;
    
    public static final int document_type_image = 2131296609;
    
    public static final int done = 2131296610;
    
    public static final int dragAnticlockwise = 2131296611;
    
    public static final int dragClockwise = 2131296612;
    
    public static final int dragDown = 2131296613;
    
    public static final int dragEnd = 2131296614;
    
    public static final int dragLeft = 2131296615;
    
    public static final int dragRight = 2131296616;
    
    public static final int dragStart = 2131296617;
    
    public static final int dragUp = 2131296618;
    
    public static final int drawing_layout = 2131296619;
    
    public static final int dropdown_menu = 2131296620;
    
    public static final int dtSelector = 2131296621;
    
    public static final int duration_image_tip = 2131296622;
    
    public static final int duration_progressbar = 2131296623;
    
    public static final int easeIn = 2131296624;
    
    public static final int easeInOut = 2131296625;
    
    public static final int easeOut = 2131296626;
    
    public static final int east = 2131296627;
    
    public static final int easy_banner_indicatorId = 2131296628;
    
    public static final int edit_query = 2131296629;
    
    public static final int elastic = 2131296630;
    
    public static final int embed = 2131296631;
    
    public static final int emoji_indicate_layout = 2131296632;
    
    public static final int emoji_page_layout = 2131296633;
    
    public static final int emoji_pager = 2131296634;
    
    public static final int empty = 2131296635;
    
    public static final int end = 2131296636;
    
    public static final int endToStart = 2131296637;
    
    public static final int end_padder = 2131296638;
    
    public static final int enterAlways = 2131296639;
    
    public static final int enterAlwaysCollapsed = 2131296640;
    
    public static final int eraser = 2131296641;
    
    public static final int example_text = 2131296642;
    
    public static final int exitUntilCollapsed = 2131296643;
    
    public static final int exo_ad_overlay = 2131296644;
    
    public static final int exo_artwork = 2131296645;
    
    public static final int exo_buffering = 2131296646;
    
    public static final int exo_button_image = 2131296647;
    
    public static final int exo_content_frame = 2131296648;
    
    public static final int exo_controller = 2131296649;
    
    public static final int exo_controller_placeholder = 2131296650;
    
    public static final int exo_duration = 2131296651;
    
    public static final int exo_error_message = 2131296652;
    
    public static final int exo_ffwd = 2131296653;
    
    public static final int exo_next = 2131296654;
    
    public static final int exo_overlay = 2131296655;
    
    public static final int exo_pause = 2131296656;
    
    public static final int exo_play = 2131296657;
    
    public static final int exo_player_view = 2131296658;
    
    public static final int exo_position = 2131296659;
    
    public static final int exo_prev = 2131296660;
    
    public static final int exo_preview_image = 2131296661;
    
    public static final int exo_progress = 2131296662;
    
    public static final int exo_progress_placeholder = 2131296663;
    
    public static final int exo_repeat_toggle = 2131296664;
    
    public static final int exo_rew = 2131296665;
    
    public static final int exo_shuffle = 2131296666;
    
    public static final int exo_shutter = 2131296667;
    
    public static final int exo_subtitles = 2131296668;
    
    public static final int exo_track_selection_view = 2131296669;
    
    public static final int exo_vr = 2131296670;
    
    public static final int exp_player_layout = 2131296671;
    
    public static final int expand = 2131296672;
    
    public static final int expand_activities_button = 2131296673;
    
    public static final int expanded_menu = 2131296674;
    
    public static final int fab = 2131296675;
    
    public static final int fade = 2131296676;
    
    public static final int favorite_text = 2131296677;
    
    public static final int feedback_text = 2131296678;
    
    public static final int fill = 2131296679;
    
    public static final int fill_horizontal = 2131296680;
    
    public static final int fill_vertical = 2131296681;
    
    public static final int filled = 2131296682;
    
    public static final int filter_segment_view = 2131296683;
    
    public static final int firstColumn = 2131296684;
    
    public static final int first_day_of_month = 2131296685;
    
    public static final int fit = 2131296686;
    
    public static final int fitCenter = 2131296687;
    
    public static final int fitEnd = 2131296688;
    
    public static final int fitStart = 2131296689;
    
    public static final int fitToContents = 2131296690;
    
    public static final int fitXY = 2131296691;
    
    public static final int fixed = 2131296692;
    
    public static final int fixed_height = 2131296693;
    
    public static final int fixed_width = 2131296694;
    
    public static final int flag_image = 2131296695;
    
    public static final int flip = 2131296696;
    
    public static final int floating = 2131296697;
    
    public static final int forever = 2131296698;
    
    public static final int forget_password_text = 2131296699;
    
    public static final int fragment_container = 2131296700;
    
    public static final int fragment_container_view_tag = 2131296701;
    
    public static final int frameContent = 2131296702;
    
    public static final int front = 2131296703;
    
    public static final int frost = 2131296704;
    
    public static final int full_id = 2131296705;
    
    public static final int fullscreen = 2131296706;
    
    public static final int fullscreen_exit_image = 2131296707;
    
    public static final int fullscreen_header = 2131296708;
    
    public static final int gender_layout = 2131296709;
    
    public static final int gender_recyclerview = 2131296710;
    
    public static final int gender_text = 2131296711;
    
    public static final int ghost_view = 2131296712;
    
    public static final int ghost_view_holder = 2131296713;
    
    public static final int give_us_a_review_landmine_button = 2131296714;
    
    public static final int give_us_a_review_landmine_main_layout = 2131296715;
    
    public static final int give_us_a_review_landmine_text_1 = 2131296716;
    
    public static final int give_us_a_review_landmine_text_2 = 2131296717;
    
    public static final int glide_custom_view_target_tag = 2131296718;
    
    public static final int gone = 2131296719;
    
    public static final int goto_clazz_text = 2131296720;
    
    public static final int graph = 2131296721;
    
    public static final int graph_wrap = 2131296722;
    
    public static final int grid = 2131296723;
    
    public static final int group_count_text = 2131296724;
    
    public static final int group_divider = 2131296725;
    
    public static final int grouping = 2131296726;
    
    public static final int groups = 2131296727;
    
    public static final int guidance_count_text = 2131296728;
    
    public static final int guidance_image = 2131296729;
    
    public static final int guidance_layout = 2131296730;
    
    public static final int guidance_text = 2131296731;
    
    public static final int guideGroup = 2131296732;
    
    public static final int guide_info_layout = 2131296733;
    
    public static final int guide_state_text = 2131296734;
    
    public static final int guide_time_text = 2131296735;
    
    public static final int guideline = 2131296736;
    
    public static final int hardware = 2131296737;
    
    public static final int head_player_view = 2131296738;
    
    public static final int header = 2131296739;
    
    public static final int header_title = 2131296740;
    
    public static final int hideable = 2131296741;
    
    public static final int home = 2131296742;
    
    public static final int homeAsUp = 2131296743;
    
    public static final int homework_state_text = 2131296744;
    
    public static final int honorRequest = 2131296745;
    
    public static final int horizontal = 2131296746;
    
    public static final int horizontal_only = 2131296747;
    
    public static final int hour = 2131296748;
    
    public static final int hoursPicker = 2131296749;
    
    public static final int icon = 2131296750;
    
    public static final int icon_group = 2131296751;
    
    public static final int ifContentScrolls = 2131296752;
    
    public static final int ifRoom = 2131296753;
    
    public static final int ignore = 2131296754;
    
    public static final int ignoreRequest = 2131296755;
    
    public static final int image = 2131296756;
    
    public static final int image_view = 2131296757;
    
    public static final int image_view_crop = 2131296758;
    
    public static final int image_view_logo = 2131296759;
    
    public static final int image_view_state_aspect_ratio = 2131296760;
    
    public static final int image_view_state_rotate = 2131296761;
    
    public static final int image_view_state_scale = 2131296762;
    
    public static final int imgItem = 2131296763;
    
    public static final int immediateStop = 2131296764;
    
    public static final int included = 2131296765;
    
    public static final int indeterminate = 2131296766;
    
    public static final int indicator = 2131296767;
    
    public static final int indicator_container = 2131296768;
    
    public static final int indicator_layout = 2131296769;
    
    public static final int infinite_scroll_view = 2131296770;
    
    public static final int info = 2131296771;
    
    public static final int insideInset = 2131296772;
    
    public static final int insideOverlay = 2131296773;
    
    public static final int interact_pager = 2131296774;
    
    public static final int invisible = 2131296775;
    
    public static final int inward = 2131296776;
    
    public static final int italic = 2131296777;
    
    public static final int item_avatar_image = 2131296778;
    
    public static final int item_title_text = 2131296779;
    
    public static final int item_touch_helper_previous_elevation = 2131296780;
    
    public static final int iv_avatar = 2131296781;
    
    public static final int jumpToEnd = 2131296782;
    
    public static final int jumpToStart = 2131296783;
    
    public static final int jump_ad = 2131296784;
    
    public static final int keyboard_sense_view = 2131296785;
    
    public static final int label = 2131296786;
    
    public static final int label_title_image = 2131296787;
    
    public static final int label_title_text = 2131296788;
    
    public static final int labeled = 2131296789;
    
    public static final int last_select_day = 2131296790;
    
    public static final int last_select_day_ignore_current = 2131296791;
    
    public static final int layTop = 2131296792;
    
    public static final int lay_down = 2131296793;
    
    public static final int layout = 2131296794;
    
    public static final int layout_aspect_ratio = 2131296795;
    
    public static final int layout_bottom = 2131296796;
    
    public static final int layout_rotate_wheel = 2131296797;
    
    public static final int layout_scale_wheel = 2131296798;
    
    public static final int layout_top = 2131296799;
    
    public static final int leave_back_picker = 2131296800;
    
    public static final int leave_start_picker = 2131296801;
    
    public static final int lecture_text = 2131296802;
    
    public static final int left = 2131296803;
    
    public static final int leftToRight = 2131296804;
    
    public static final int left_bottom = 2131296805;
    
    public static final int left_top = 2131296806;
    
    public static final int legacy = 2131296807;
    
    public static final int lesson_content_text = 2131296808;
    
    public static final int lesson_header = 2131296809;
    
    public static final int lesson_image = 2131296810;
    
    public static final int lesson_indicator = 2131296811;
    
    public static final int lesson_info_text = 2131296812;
    
    public static final int lesson_lecture_text = 2131296813;
    
    public static final int lesson_name_text = 2131296814;
    
    public static final int lesson_order_text = 2131296815;
    
    public static final int lesson_pager = 2131296816;
    
    public static final int lesson_practice_text = 2131296817;
    
    public static final int lesson_prepare_text = 2131296818;
    
    public static final int lesson_preview_text = 2131296819;
    
    public static final int lesson_review_text = 2131296820;
    
    public static final int lesson_state_image = 2131296821;
    
    public static final int lesson_state_text = 2131296822;
    
    public static final int lesson_text = 2131296823;
    
    public static final int lesson_time_text = 2131296824;
    
    public static final int lesson_topic_text = 2131296825;
    
    public static final int line = 2131296826;
    
    public static final int line1 = 2131296827;
    
    public static final int line3 = 2131296828;
    
    public static final int linear = 2131296829;
    
    public static final int lining_layout = 2131296830;
    
    public static final int listMode = 2131296831;
    
    public static final int list_item = 2131296832;
    
    public static final int live_course_text = 2131296833;
    
    public static final int ll_week = 2131296834;
    
    public static final int loading = 2131296835;
    
    public static final int loading_text = 2131296836;
    
    public static final int loading_view = 2131296837;
    
    public static final int location_map_view = 2131296838;
    
    public static final int lock_screen = 2131296839;
    
    public static final int login_button = 2131296840;
    
    public static final int logo_image = 2131296841;
    
    public static final int lottie_layer_name = 2131296842;
    
    public static final int lowerLine_view = 2131296843;
    
    public static final int main_header = 2131296844;
    
    public static final int main_pager = 2131296845;
    
    public static final int map_header_layout = 2131296846;
    
    public static final int marquee = 2131296847;
    
    public static final int masked = 2131296848;
    
    public static final int match_constraint = 2131296849;
    
    public static final int match_parent = 2131296850;
    
    public static final int material_clock_display = 2131296851;
    
    public static final int material_clock_display_and_toggle = 2131296852;
    
    public static final int material_clock_face = 2131296853;
    
    public static final int material_clock_hand = 2131296854;
    
    public static final int material_clock_level = 2131296855;
    
    public static final int material_clock_period_am_button = 2131296856;
    
    public static final int material_clock_period_pm_button = 2131296857;
    
    public static final int material_clock_period_toggle = 2131296858;
    
    public static final int material_hour_text_input = 2131296859;
    
    public static final int material_hour_tv = 2131296860;
    
    public static final int material_label = 2131296861;
    
    public static final int material_minute_text_input = 2131296862;
    
    public static final int material_minute_tv = 2131296863;
    
    public static final int material_text = 2131296864;
    
    public static final int material_textinput_timepicker = 2131296865;
    
    public static final int material_timepicker_cancel_button = 2131296866;
    
    public static final int material_timepicker_container = 2131296867;
    
    public static final int material_timepicker_mode_button = 2131296868;
    
    public static final int material_timepicker_ok_button = 2131296869;
    
    public static final int material_timepicker_view = 2131296870;
    
    public static final int material_value_index = 2131296871;
    
    public static final int material_webview = 2131296872;
    
    public static final int matrix = 2131296873;
    
    public static final int media_actions = 2131296874;
    
    public static final int media_switcher = 2131296875;
    
    public static final int members_text = 2131296876;
    
    public static final int menu_crop = 2131296877;
    
    public static final int menu_loader = 2131296878;
    
    public static final int message = 2131296879;
    
    public static final int middle = 2131296880;
    
    public static final int min = 2131296881;
    
    public static final int mini = 2131296882;
    
    public static final int minutesPicker = 2131296883;
    
    public static final int mode_all = 2131296884;
    
    public static final int mode_fix = 2131296885;
    
    public static final int mode_only_current = 2131296886;
    
    public static final int modify_notice_text = 2131296887;
    
    public static final int modify_text = 2131296888;
    
    public static final int mon = 2131296889;
    
    public static final int month = 2131296890;
    
    public static final int monthPicker = 2131296891;
    
    public static final int month_grid = 2131296892;
    
    public static final int month_navigation_bar = 2131296893;
    
    public static final int month_navigation_fragment_toggle = 2131296894;
    
    public static final int month_navigation_next = 2131296895;
    
    public static final int month_navigation_previous = 2131296896;
    
    public static final int month_title = 2131296897;
    
    public static final int moreScale = 2131296898;
    
    public static final int more_progress = 2131296899;
    
    public static final int motionLayout = 2131296900;
    
    public static final int motion_base = 2131296901;
    
    public static final int move = 2131296902;
    
    public static final int mtrl_anchor_parent = 2131296903;
    
    public static final int mtrl_calendar_day_selector_frame = 2131296904;
    
    public static final int mtrl_calendar_days_of_week = 2131296905;
    
    public static final int mtrl_calendar_frame = 2131296906;
    
    public static final int mtrl_calendar_main_pane = 2131296907;
    
    public static final int mtrl_calendar_months = 2131296908;
    
    public static final int mtrl_calendar_selection_frame = 2131296909;
    
    public static final int mtrl_calendar_text_input_frame = 2131296910;
    
    public static final int mtrl_calendar_year_selector_frame = 2131296911;
    
    public static final int mtrl_card_checked_layer_id = 2131296912;
    
    public static final int mtrl_child_content_container = 2131296913;
    
    public static final int mtrl_internal_children_alpha_tag = 2131296914;
    
    public static final int mtrl_motion_snapshot_view = 2131296915;
    
    public static final int mtrl_picker_fullscreen = 2131296916;
    
    public static final int mtrl_picker_header = 2131296917;
    
    public static final int mtrl_picker_header_selection_text = 2131296918;
    
    public static final int mtrl_picker_header_title_and_selection = 2131296919;
    
    public static final int mtrl_picker_header_toggle = 2131296920;
    
    public static final int mtrl_picker_text_input_date = 2131296921;
    
    public static final int mtrl_picker_text_input_range_end = 2131296922;
    
    public static final int mtrl_picker_text_input_range_start = 2131296923;
    
    public static final int mtrl_picker_title_text = 2131296924;
    
    public static final int mtrl_view_tag_bottom_padding = 2131296925;
    
    public static final int multiImagView = 2131296926;
    
    public static final int multi_mode = 2131296927;
    
    public static final int multi_page = 2131296928;
    
    public static final int multi_page_overlap = 2131296929;
    
    public static final int multi_page_scale = 2131296930;
    
    public static final int multiply = 2131296931;
    
    public static final int music_view = 2131296932;
    
    public static final int name = 2131296933;
    
    public static final int name_text = 2131296934;
    
    public static final int navigation_bar_item_active_indicator_view = 2131296935;
    
    public static final int navigation_bar_item_icon_container = 2131296936;
    
    public static final int navigation_bar_item_icon_view = 2131296937;
    
    public static final int navigation_bar_item_labels_group = 2131296938;
    
    public static final int navigation_bar_item_large_label_view = 2131296939;
    
    public static final int navigation_bar_item_small_label_view = 2131296940;
    
    public static final int navigation_header_container = 2131296941;
    
    public static final int never = 2131296942;
    
    public static final int neverCompleteToEnd = 2131296943;
    
    public static final int neverCompleteToStart = 2131296944;
    
    public static final int new_lesson_text = 2131296945;
    
    public static final int new_notice_text = 2131296946;
    
    public static final int next = 2131296947;
    
    public static final int next_audio_image = 2131296948;
    
    public static final int next_lesson_image = 2131296949;
    
    public static final int next_lesson_text = 2131296950;
    
    public static final int noScroll = 2131296951;
    
    public static final int noState = 2131296952;
    
    public static final int no_data = 2131296953;
    
    public static final int none = 2131296954;
    
    public static final int normal = 2131296955;
    
    public static final int north = 2131296956;
    
    public static final int notice_button_layout = 2131296957;
    
    public static final int notice_flag_image = 2131296958;
    
    public static final int notice_layout = 2131296959;
    
    public static final int notice_manage_text = 2131296960;
    
    public static final int notice_pager = 2131296961;
    
    public static final int notice_recycler = 2131296962;
    
    public static final int notice_tab = 2131296963;
    
    public static final int notification_background = 2131296964;
    
    public static final int notification_main_column = 2131296965;
    
    public static final int notification_main_column_container = 2131296966;
    
    public static final int notify_group_text = 2131296967;
    
    public static final int notify_text = 2131296968;
    
    public static final int notify_type_image = 2131296969;
    
    public static final int off = 2131296970;
    
    public static final int on = 2131296971;
    
    public static final int onInterceptTouchReturnSwipe = 2131296972;
    
    public static final int onTouch = 2131296973;
    
    public static final int one = 2131296974;
    
    public static final int only_month_view = 2131296975;
    
    public static final int only_week_view = 2131296976;
    
    public static final int options1 = 2131296977;
    
    public static final int options2 = 2131296978;
    
    public static final int options3 = 2131296979;
    
    public static final int optionspicker = 2131296980;
    
    public static final int outline = 2131296981;
    
    public static final int outmost_container = 2131296982;
    
    public static final int outsideInset = 2131296983;
    
    public static final int outsideOverlay = 2131296984;
    
    public static final int outward = 2131296985;
    
    public static final int overlay = 2131296986;
    
    public static final int overshoot = 2131296987;
    
    public static final int packed = 2131296988;
    
    public static final int pager = 2131296989;
    
    public static final int pager_layout = 2131296990;
    
    public static final int parallax = 2131296991;
    
    public static final int parent = 2131296992;
    
    public static final int parentPanel = 2131296993;
    
    public static final int parentRelative = 2131296994;
    
    public static final int parent_label_text = 2131296995;
    
    public static final int parent_matrix = 2131296996;
    
    public static final int parent_phone_text = 2131296997;
    
    public static final int parent_text = 2131296998;
    
    public static final int password_edit = 2131296999;
    
    public static final int password_layout = 2131297000;
    
    public static final int password_reset_button = 2131297001;
    
    public static final int password_toggle = 2131297002;
    
    public static final int path = 2131297003;
    
    public static final int pathRelative = 2131297004;
    
    public static final int peekHeight = 2131297005;
    
    public static final int pen = 2131297006;
    
    public static final int pencil = 2131297007;
    
    public static final int percent = 2131297008;
    
    public static final int perform_fragment = 2131297009;
    
    public static final int performer_layout = 2131297010;
    
    public static final int performer_name_text = 2131297011;
    
    public static final int performer_text = 2131297012;
    
    public static final int picker = 2131297013;
    
    public static final int pickerTitleHeader = 2131297014;
    
    public static final int picker_tab_0 = 2131297015;
    
    public static final int picker_tab_1 = 2131297016;
    
    public static final int picture_button = 2131297017;
    
    public static final int picture_image = 2131297018;
    
    public static final int picture_layout = 2131297019;
    
    public static final int picture_recycler = 2131297020;
    
    public static final int pin = 2131297021;
    
    public static final int play = 2131297022;
    
    public static final int play_image = 2131297023;
    
    public static final int portrait_image = 2131297024;
    
    public static final int position = 2131297025;
    
    public static final int postLayout = 2131297026;
    
    public static final int practice_button_image = 2131297027;
    
    public static final int practice_button_layout = 2131297028;
    
    public static final int practice_count_text = 2131297029;
    
    public static final int practice_delete_text = 2131297030;
    
    public static final int practice_encourage_text = 2131297031;
    
    public static final int practice_flag_layout = 2131297032;
    
    public static final int practice_host_layout = 2131297033;
    
    public static final int practice_image = 2131297034;
    
    public static final int practice_layout = 2131297035;
    
    public static final int practice_list_layout = 2131297036;
    
    public static final int practice_player_view = 2131297037;
    
    public static final int practice_preview_image = 2131297038;
    
    public static final int practice_preview_layout = 2131297039;
    
    public static final int practice_state_layout = 2131297040;
    
    public static final int practice_state_text = 2131297041;
    
    public static final int practice_text = 2131297042;
    
    public static final int practice_time_text = 2131297043;
    
    public static final int practice_tips_layout = 2131297044;
    
    public static final int practice_tips_text = 2131297045;
    
    public static final int practice_video_layout = 2131297046;
    
    public static final int praise_text = 2131297047;
    
    public static final int praise_view = 2131297048;
    
    public static final int prepare_text = 2131297049;
    
    public static final int pressed = 2131297050;
    
    public static final int preview_layout = 2131297051;
    
    public static final int preview_text = 2131297052;
    
    public static final int profile_layout = 2131297053;
    
    public static final int progress = 2131297054;
    
    public static final int progress_circular = 2131297055;
    
    public static final int progress_horizontal = 2131297056;
    
    public static final int progress_image = 2131297057;
    
    public static final int progress_text = 2131297058;
    
    public static final int ptr_layout = 2131297059;
    
    public static final int pull_out = 2131297060;
    
    public static final int question_text = 2131297061;
    
    public static final int quick_start_text = 2131297062;
    
    public static final int radio = 2131297063;
    
    public static final int range_mode = 2131297064;
    
    public static final int ratio = 2131297065;
    
    public static final int receiver_text = 2131297066;
    
    public static final int recent_course_layout = 2131297067;
    
    public static final int recent_more_text = 2131297068;
    
    public static final int recent_title_text = 2131297069;
    
    public static final int recommend_button_layout = 2131297070;
    
    public static final int recommend_count_text = 2131297071;
    
    public static final int recommend_flag_text = 2131297072;
    
    public static final int recommend_text = 2131297073;
    
    public static final int recommended_text = 2131297074;
    
    public static final int record = 2131297075;
    
    public static final int record_button = 2131297076;
    
    public static final int rectangles = 2131297077;
    
    public static final int recyclerView = 2131297078;
    
    public static final int recycler_edge_view = 2131297079;
    
    public static final int recycler_view = 2131297080;
    
    public static final int recyclerview_swipe = 2131297081;
    
    public static final int redEye = 2131297082;
    
    public static final int redo_text = 2131297083;
    
    public static final int referee_text = 2131297084;
    
    public static final int refreshLayout = 2131297085;
    
    public static final int refresh_header = 2131297086;
    
    public static final int refresh_layout = 2131297087;
    
    public static final int register_layout = 2131297088;
    
    public static final int release_time_text = 2131297089;
    
    public static final int release_user_text = 2131297090;
    
    public static final int repeat_limit_text = 2131297091;
    
    public static final int reply_edit = 2131297092;
    
    public static final int reply_layout = 2131297093;
    
    public static final int reply_text = 2131297094;
    
    public static final int restart = 2131297095;
    
    public static final int reverse = 2131297096;
    
    public static final int reverseSawtooth = 2131297097;
    
    public static final int review_text = 2131297098;
    
    public static final int review_tips_layout = 2131297099;
    
    public static final int review_tips_text = 2131297100;
    
    public static final int right = 2131297101;
    
    public static final int rightToLeft = 2131297102;
    
    public static final int right_bottom = 2131297103;
    
    public static final int right_icon = 2131297104;
    
    public static final int right_side = 2131297105;
    
    public static final int right_top = 2131297106;
    
    public static final int room_layout = 2131297107;
    
    public static final int room_name_text = 2131297108;
    
    public static final int root = 2131297109;
    
    public static final int rootView = 2131297110;
    
    public static final int root_Layout = 2131297111;
    
    public static final int root_layout = 2131297112;
    
    public static final int rotate = 2131297113;
    
    public static final int rotate_left = 2131297114;
    
    public static final int rotate_right = 2131297115;
    
    public static final int rotate_scroll_wheel = 2131297116;
    
    public static final int round = 2131297117;
    
    public static final int round_rect = 2131297118;
    
    public static final int rounded = 2131297119;
    
    public static final int row_index_key = 2131297120;
    
    public static final int rtl = 2131297121;
    
    public static final int rv_topbar = 2131297122;
    
    public static final int sat = 2131297123;
    
    public static final int save = 2131297124;
    
    public static final int save_non_transition_alpha = 2131297125;
    
    public static final int save_overlay_view = 2131297126;
    
    public static final int sawtooth = 2131297127;
    
    public static final int scale = 2131297128;
    
    public static final int scale_scroll_wheel = 2131297129;
    
    public static final int school_layout = 2131297130;
    
    public static final int school_name_text = 2131297131;
    
    public static final int screen = 2131297132;
    
    public static final int scroll = 2131297133;
    
    public static final int scrollIndicatorDown = 2131297134;
    
    public static final int scrollIndicatorUp = 2131297135;
    
    public static final int scrollView = 2131297136;
    
    public static final int scroll_head_layout = 2131297137;
    
    public static final int scroll_root = 2131297138;
    
    public static final int scroll_view = 2131297139;
    
    public static final int scrollable = 2131297140;
    
    public static final int search_badge = 2131297141;
    
    public static final int search_bar = 2131297142;
    
    public static final int search_button = 2131297143;
    
    public static final int search_close_btn = 2131297144;
    
    public static final int search_edit = 2131297145;
    
    public static final int search_edit_frame = 2131297146;
    
    public static final int search_go_btn = 2131297147;
    
    public static final int search_mag_icon = 2131297148;
    
    public static final int search_plate = 2131297149;
    
    public static final int search_src_text = 2131297150;
    
    public static final int search_text = 2131297151;
    
    public static final int search_voice_btn = 2131297152;
    
    public static final int second = 2131297153;
    
    public static final int secondColumn = 2131297154;
    
    public static final int section_arrow_image = 2131297155;
    
    public static final int section_label = 2131297156;
    
    public static final int section_title_text = 2131297157;
    
    public static final int segment_layout = 2131297158;
    
    public static final int segment_view = 2131297159;
    
    public static final int selectLayout = 2131297160;
    
    public static final int select_dialog_listview = 2131297161;
    
    public static final int selected = 2131297162;
    
    public static final int selection_type = 2131297163;
    
    public static final int send_button = 2131297164;
    
    public static final int sender_avatar_image = 2131297165;
    
    public static final int sender_text = 2131297166;
    
    public static final int separator_view = 2131297167;
    
    public static final int sharedValueSet = 2131297168;
    
    public static final int sharedValueUnset = 2131297169;
    
    public static final int sheetContentLayout = 2131297170;
    
    public static final int sheetTitle = 2131297171;
    
    public static final int sheetTitleLayout = 2131297172;
    
    public static final int shortcut = 2131297173;
    
    public static final int showCustom = 2131297174;
    
    public static final int showHome = 2131297175;
    
    public static final int showTitle = 2131297176;
    
    public static final int shrink = 2131297177;
    
    public static final int shrink_text = 2131297178;
    
    public static final int sign_button_layout = 2131297179;
    
    public static final int sign_button_text = 2131297180;
    
    public static final int sign_date_text = 2131297181;
    
    public static final int sign_in_layout = 2131297182;
    
    public static final int sign_in_view_text = 2131297183;
    
    public static final int sign_time_text = 2131297184;
    
    public static final int signature_edit = 2131297185;
    
    public static final int signature_layout = 2131297186;
    
    public static final int signature_text = 2131297187;
    
    public static final int signed_log_text = 2131297188;
    
    public static final int sin = 2131297189;
    
    public static final int single_mode = 2131297190;
    
    public static final int size_seek_bar = 2131297191;
    
    public static final int skipCollapsed = 2131297192;
    
    public static final int skipped = 2131297193;
    
    public static final int slide = 2131297194;
    
    public static final int slide_drawing_view = 2131297195;
    
    public static final int slide_edge_view = 2131297196;
    
    public static final int slide_image = 2131297197;
    
    public static final int slide_index_text = 2131297198;
    
    public static final int slide_layout = 2131297199;
    
    public static final int slide_recycler_view = 2131297200;
    
    public static final int small_close = 2131297201;
    
    public static final int small_id = 2131297202;
    
    public static final int smooth = 2131297203;
    
    public static final int sms_code_edit = 2131297204;
    
    public static final int sms_code_layout = 2131297205;
    
    public static final int sms_code_text = 2131297206;
    
    public static final int snackbar_action = 2131297207;
    
    public static final int snackbar_text = 2131297208;
    
    public static final int snap = 2131297209;
    
    public static final int snapMargins = 2131297210;
    
    public static final int software = 2131297211;
    
    public static final int south = 2131297212;
    
    public static final int spacer = 2131297213;
    
    public static final int special_effects_controller_view_tag = 2131297214;
    
    public static final int spherical_gl_surface_view = 2131297215;
    
    public static final int spline = 2131297216;
    
    public static final int split_action_bar = 2131297217;
    
    public static final int spread = 2131297218;
    
    public static final int spread_inside = 2131297219;
    
    public static final int spring = 2131297220;
    
    public static final int square = 2131297221;
    
    public static final int src_atop = 2131297222;
    
    public static final int src_in = 2131297223;
    
    public static final int src_over = 2131297224;
    
    public static final int srl_classics_arrow = 2131297225;
    
    public static final int srl_classics_center = 2131297226;
    
    public static final int srl_classics_progress = 2131297227;
    
    public static final int srl_classics_title = 2131297228;
    
    public static final int srl_classics_update = 2131297229;
    
    public static final int stack = 2131297230;
    
    public static final int standard = 2131297231;
    
    public static final int start = 2131297232;
    
    public static final int startHorizontal = 2131297233;
    
    public static final int startToEnd = 2131297234;
    
    public static final int startVertical = 2131297235;
    
    public static final int start_banner = 2131297236;
    
    public static final int start_fragment_subtitle = 2131297237;
    
    public static final int start_fragment_title = 2131297238;
    
    public static final int start_time_picker = 2131297239;
    
    public static final int start_time_text = 2131297240;
    
    public static final int state_aspect_ratio = 2131297241;
    
    public static final int state_rotate = 2131297242;
    
    public static final int state_scale = 2131297243;
    
    public static final int state_text = 2131297244;
    
    public static final int staticLayout = 2131297245;
    
    public static final int staticPostLayout = 2131297246;
    
    public static final int status = 2131297247;
    
    public static final int status_bar_latest_event_content = 2131297248;
    
    public static final int stepper_layout = 2131297249;
    
    public static final int stepper_pager = 2131297250;
    
    public static final int stepper_progressbar = 2131297251;
    
    public static final int stepper_scroll_view = 2131297252;
    
    public static final int steps = 2131297253;
    
    public static final int stop = 2131297254;
    
    public static final int stretch = 2131297255;
    
    public static final int student_count_text = 2131297256;
    
    public static final int student_image = 2131297257;
    
    public static final int student_layout = 2131297258;
    
    public static final int student_list = 2131297259;
    
    public static final int student_name_text = 2131297260;
    
    public static final int student_num_text = 2131297261;
    
    public static final int subject_text = 2131297262;
    
    public static final int submenuarrow = 2131297263;
    
    public static final int submit_area = 2131297264;
    
    public static final int submit_button = 2131297265;
    
    public static final int submit_text = 2131297266;
    
    public static final int submit_time_text = 2131297267;
    
    public static final int substitute_course_layout = 2131297268;
    
    public static final int summary_banner = 2131297269;
    
    public static final int summary_clazz_layout = 2131297270;
    
    public static final int summary_content_layout = 2131297271;
    
    public static final int summary_course_layout = 2131297272;
    
    public static final int summary_practice_layout = 2131297273;
    
    public static final int sun = 2131297274;
    
    public static final int supportScrollUp = 2131297275;
    
    public static final int surfaceView = 2131297276;
    
    public static final int surface_container = 2131297277;
    
    public static final int surface_view = 2131297278;
    
    public static final int switchSize = 2131297279;
    
    public static final int switch_camera = 2131297280;
    
    public static final int switch_dialog_list = 2131297281;
    
    public static final int switch_flash = 2131297282;
    
    public static final int tab0 = 2131297283;
    
    public static final int tab1 = 2131297284;
    
    public static final int tabMode = 2131297285;
    
    public static final int tab_course_button = 2131297286;
    
    public static final int tab_guide_button = 2131297287;
    
    public static final int tab_home_button = 2131297288;
    
    public static final int tab_layout = 2131297289;
    
    public static final int tab_mine_button = 2131297290;
    
    public static final int tab_radio_group = 2131297291;
    
    public static final int tabs = 2131297292;
    
    public static final int tag_accessibility_actions = 2131297293;
    
    public static final int tag_accessibility_clickable_spans = 2131297294;
    
    public static final int tag_accessibility_heading = 2131297295;
    
    public static final int tag_accessibility_pane_title = 2131297296;
    
    public static final int tag_on_apply_window_listener = 2131297297;
    
    public static final int tag_on_receive_content_listener = 2131297298;
    
    public static final int tag_on_receive_content_mime_types = 2131297299;
    
    public static final int tag_screen_reader_focusable = 2131297300;
    
    public static final int tag_state_description = 2131297301;
    
    public static final int tag_transition_group = 2131297302;
    
    public static final int tag_unhandled_key_event_manager = 2131297303;
    
    public static final int tag_unhandled_key_listeners = 2131297304;
    
    public static final int tag_window_insets_animation_callback = 2131297305;
    
    public static final int take_photo = 2131297306;
    
    public static final int take_video = 2131297307;
    
    public static final int task_launch_text = 2131297308;
    
    public static final int teacher_layout = 2131297309;
    
    public static final int teacher_text = 2131297310;
    
    public static final int telephone_edit = 2131297311;
    
    public static final int telephone_layout = 2131297312;
    
    public static final int telephone_text = 2131297313;
    
    public static final int text = 2131297314;
    
    public static final int text2 = 2131297315;
    
    public static final int textEnd = 2131297316;
    
    public static final int textSpacerNoButtons = 2131297317;
    
    public static final int textSpacerNoTitle = 2131297318;
    
    public static final int textStart = 2131297319;
    
    public static final int textTop = 2131297320;
    
    public static final int textView = 2131297321;
    
    public static final int textView2 = 2131297322;
    
    public static final int textView3 = 2131297323;
    
    public static final int textView4 = 2131297324;
    
    public static final int textView5 = 2131297325;
    
    public static final int text_input_end_icon = 2131297326;
    
    public static final int text_input_error_icon = 2131297327;
    
    public static final int text_input_layout = 2131297328;
    
    public static final int text_input_start_icon = 2131297329;
    
    public static final int text_view_rotate = 2131297330;
    
    public static final int text_view_scale = 2131297331;
    
    public static final int textinput_counter = 2131297332;
    
    public static final int textinput_error = 2131297333;
    
    public static final int textinput_helper_text = 2131297334;
    
    public static final int textinput_placeholder = 2131297335;
    
    public static final int textinput_prefix_text = 2131297336;
    
    public static final int textinput_suffix_text = 2131297337;
    
    public static final int texture_view = 2131297338;
    
    public static final int thirdColumn = 2131297339;
    
    public static final int thumb = 2131297340;
    
    public static final int thumbImage = 2131297341;
    
    public static final int thumbnail = 2131297342;
    
    public static final int time = 2131297343;
    
    public static final int time_count_text = 2131297344;
    
    public static final int time_text = 2131297345;
    
    public static final int timeline_date_text = 2131297346;
    
    public static final int timeline_desc_text = 2131297347;
    
    public static final int timeline_image = 2131297348;
    
    public static final int timeline_indicator = 2131297349;
    
    public static final int timeline_layout = 2131297350;
    
    public static final int timeline_time_text = 2131297351;
    
    public static final int timeline_title_text = 2131297352;
    
    public static final int timepicker = 2131297353;
    
    public static final int timer = 2131297354;
    
    public static final int timer_text = 2131297355;
    
    public static final int title = 2131297356;
    
    public static final int titleDividerNoCustom = 2131297357;
    
    public static final int title_container = 2131297358;
    
    public static final int title_edit = 2131297359;
    
    public static final int title_img = 2131297360;
    
    public static final int title_template = 2131297361;
    
    public static final int title_text = 2131297362;
    
    public static final int toggle = 2131297363;
    
    public static final int tool_edge_view = 2131297364;
    
    public static final int tool_h_scroll_view = 2131297365;
    
    public static final int tool_v_scroll_view = 2131297366;
    
    public static final int toolbar = 2131297367;
    
    public static final int toolbar_back_image = 2131297368;
    
    public static final int toolbar_layout = 2131297369;
    
    public static final int toolbar_practice_filter = 2131297370;
    
    public static final int toolbar_title = 2131297371;
    
    public static final int toolbar_title_text = 2131297372;
    
    public static final int toolbar_view = 2131297373;
    
    public static final int top = 2131297374;
    
    public static final int topPanel = 2131297375;
    
    public static final int torch = 2131297376;
    
    public static final int total = 2131297377;
    
    public static final int touch_outside = 2131297378;
    
    public static final int train_layout = 2131297379;
    
    public static final int train_manage_text = 2131297380;
    
    public static final int train_tool_text = 2131297381;
    
    public static final int transitionToEnd = 2131297382;
    
    public static final int transitionToStart = 2131297383;
    
    public static final int transition_current_scene = 2131297384;
    
    public static final int transition_layout_save = 2131297385;
    
    public static final int transition_position = 2131297386;
    
    public static final int transition_scene_layoutid_cache = 2131297387;
    
    public static final int transition_transform = 2131297388;
    
    public static final int triangle = 2131297389;
    
    public static final int tvCode = 2131297390;
    
    public static final int tvDelta = 2131297391;
    
    public static final int tvHoldingPrice = 2131297392;
    
    public static final int tvHoldingQty = 2131297393;
    
    public static final int tvHoldingsPriceTotal = 2131297394;
    
    public static final int tvPrice = 2131297395;
    
    public static final int tvTitle = 2131297396;
    
    public static final int tv_current = 2131297397;
    
    public static final int tv_duration = 2131297398;
    
    public static final int tv_id = 2131297399;
    
    public static final int tv_name = 2131297400;
    
    public static final int tv_prefix = 2131297401;
    
    public static final int ucrop = 2131297402;
    
    public static final int ucrop_frame = 2131297403;
    
    public static final int ucrop_photobox = 2131297404;
    
    public static final int unchecked = 2131297405;
    
    public static final int undo_text = 2131297406;
    
    public static final int uniform = 2131297407;
    
    public static final int unlabeled = 2131297408;
    
    public static final int up = 2131297409;
    
    public static final int upgrade_text = 2131297410;
    
    public static final int upload_practice_text = 2131297411;
    
    public static final int upperLine_view = 2131297412;
    
    public static final int url_image = 2131297413;
    
    public static final int url_layout = 2131297414;
    
    public static final int url_text = 2131297415;
    
    public static final int url_tip_text = 2131297416;
    
    public static final int useLogo = 2131297417;
    
    public static final int user_info_layout = 2131297418;
    
    public static final int username_edit = 2131297419;
    
    public static final int username_layout = 2131297420;
    
    public static final int username_text = 2131297421;
    
    public static final int utvBottomIconView = 2131297422;
    
    public static final int utvLeftIconView = 2131297423;
    
    public static final int utvRightIconView = 2131297424;
    
    public static final int utvTopIconView = 2131297425;
    
    public static final int validate_button = 2131297426;
    
    public static final int validate_edit = 2131297427;
    
    public static final int version_text = 2131297428;
    
    public static final int vertical = 2131297429;
    
    public static final int vertical_only = 2131297430;
    
    public static final int video_course_text = 2131297431;
    
    public static final int video_decoder_gl_surface_view = 2131297432;
    
    public static final int video_full_container = 2131297433;
    
    public static final int view = 2131297434;
    
    public static final int view_offset_helper = 2131297435;
    
    public static final int view_overlay = 2131297436;
    
    public static final int view_pager = 2131297437;
    
    public static final int view_stub = 2131297438;
    
    public static final int view_transition = 2131297439;
    
    public static final int view_tree_lifecycle_owner = 2131297440;
    
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297441;
    
    public static final int view_tree_saved_state_registry_owner = 2131297442;
    
    public static final int view_tree_view_model_store_owner = 2131297443;
    
    public static final int view_web = 2131297444;
    
    public static final int visibility_all_button = 2131297445;
    
    public static final int visibility_group = 2131297446;
    
    public static final int visibility_student_button = 2131297447;
    
    public static final int visibility_teacher_button = 2131297448;
    
    public static final int visible = 2131297449;
    
    public static final int visible_removing_fragment_view_tag = 2131297450;
    
    public static final int volume_progressbar = 2131297451;
    
    public static final int vp_main = 2131297452;
    
    public static final int vp_month = 2131297453;
    
    public static final int vp_week = 2131297454;
    
    public static final int vs_mini_view = 2131297455;
    
    public static final int welcome_image = 2131297456;
    
    public static final int west = 2131297457;
    
    public static final int when_playing = 2131297458;
    
    public static final int widget_container = 2131297459;
    
    public static final int withText = 2131297460;
    
    public static final int with_icon = 2131297461;
    
    public static final int withinBounds = 2131297462;
    
    public static final int worm = 2131297463;
    
    public static final int wrap = 2131297464;
    
    public static final int wrap_content = 2131297465;
    
    public static final int wrap_content_constrained = 2131297466;
    
    public static final int wrapper = 2131297467;
    
    public static final int wrapper_controls = 2131297468;
    
    public static final int wrapper_reset_rotate = 2131297469;
    
    public static final int wrapper_rotate_by_angle = 2131297470;
    
    public static final int wrapper_states = 2131297471;
    
    public static final int x_left = 2131297472;
    
    public static final int x_right = 2131297473;
    
    public static final int year = 2131297474;
    
    public static final int yearPicker = 2131297475;
    
    public static final int year_text = 2131297476;
    
    public static final int zoom = 2131297477;
    
    public static final int zoomCenter = 2131297478;
    
    public static final int zoomFade = 2131297479;
    
    public static final int zoomStack = 2131297480;
    
    public static final int zoom_text = 2131297481;
    
    private id() {}
  }
}
