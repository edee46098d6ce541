package com.bellalia.dgrouppatient;

public final class R {

	public static final class string {
		public static final int UMAppUpdate = 2131230810;

		public static final int UMBreak_Network = 2131230811;

		public static final int UMDialog_InstallAPK = 2131230812;

		public static final int UMGprsCondition = 2131230813;

		public static final int UMIgnore = 2131230814;

		public static final int UMNewVersion = 2131230815;

		public static final int UMNotNow = 2131230816;

		public static final int UMTargetSize = 2131230817;

		public static final int UMToast_IsUpdating = 2131230818;

		public static final int UMUpdateCheck = 2131230837;

		public static final int UMUpdateContent = 2131230819;

		public static final int UMUpdateNow = 2131230820;

		public static final int UMUpdateSize = 2131230821;

		public static final int UMUpdateTitle = 2131230822;

		public static final int VideoView_error_button = 2131230838;

		public static final int VideoView_error_text_invalid_progressive_playback = 2131230839;

		public static final int VideoView_error_text_unknown = 2131230840;

		public static final int VideoView_error_title = 2131230841;

		public static final int about = 2131230842;

		public static final int action_add = 2131230843;

		public static final int action_input_set = 2131230844;

		public static final int action_output_set = 2131230845;

		public static final int action_settings = 2131230846;

		public static final int add = 2131230847;

		public static final int add_doctor_friend = 2131230848;

		public static final int add_doctor_title = 2131230849;

		public static final int add_friend = 2131230850;

		public static final int add_friend_end = 2131230851;

		public static final int add_friend_title = 2131230852;

		public static final int add_members = 2131230853;

		public static final int add_to_data = 2131230854;

		public static final int again = 2131230855;

		public static final int all = 2131230856;

		public static final int all_report = 2131230857;

		public static final int app_name = 2131230858;

		public static final int appid_prefix = 2131230859;

		public static final int area = 2131230860;

		public static final int at_close_room = 2131230861;

		public static final int at_create_room = 2131230862;

		public static final int at_login = 2131230863;

		public static final int at_logout = 2131230864;

		public static final int at_off_camera = 2131230865;

		public static final int at_off_external_capture = 2131230866;

		public static final int at_on_camera = 2131230867;

		public static final int at_on_external_capture = 2131230868;

		public static final int at_switch_back_camera = 2131230869;

		public static final int at_switch_front_camera = 2131230870;

		public static final int attention = 2131230871;

		public static final int audio_close_camera_acc_txt = 2131230872;

		public static final int audio_close_mic_acc_txt = 2131230873;

		public static final int audio_disable_camera_acc_txt = 2131230874;

		public static final int audio_open_camera_acc_txt = 2131230875;

		public static final int audio_switch_to_headset_mode_acc_txt = 2131230876;

		public static final int audio_switch_to_speaker_mode_acc_txt = 2131230877;

		public static final int auth_code_error = 2131230878;

		public static final int auth_code_input = 2131230879;

		public static final int auth_code_overdue = 2131230880;

		public static final int auth_code_right = 2131230881;

		public static final int avendpoint_is_null = 2131230882;

		public static final int back = 2131230883;

		public static final int back_exit_tips = 2131230884;

		public static final int back_text = 2131230885;

		public static final int basic_info = 2131230886;

		public static final int black_list = 2131230887;

		public static final int black_list_refreshed = 2131230888;

		public static final int buy_service = 2131230889;

		public static final int c_crop_failed = 2131230890;

		public static final int c_photo_album = 2131230891;

		public static final int c_photo_album_failed = 2131230892;

		public static final int c_take_picture = 2131230893;

		public static final int c_take_picture_failed = 2131230894;

		public static final int camera_summary = 2131230895;

		public static final int can_income_calculate = 2131230896;

		public static final int cancel = 2131230897;

		public static final int cancel_register_prompt = 2131230898;

		public static final int cancelcollection = 2131230899;

		public static final int chat_archive = 2131230900;

		public static final int chat_audio = 2131230901;

		public static final int chat_camera = 2131230902;

		public static final int chat_card = 2131230903;

		public static final int chat_case_history = 2131230904;

		public static final int chat_detail = 2131230905;

		public static final int chat_file = 2131230906;

		public static final int chat_loc = 2131230907;

		public static final int chat_my_product = 2131230908;

		public static final int chat_outpatient_time = 2131230909;

		public static final int chat_poto = 2131230910;

		public static final int chat_quick_reply = 2131230911;

		public static final int chat_revise_time = 2131230912;

		public static final int chat_video = 2131230913;

		public static final int choicemedicineforlist = 2131230914;

		public static final int choose_department = 2131230915;

		public static final int choose_institution = 2131230916;

		public static final int choose_title = 2131230917;

		public static final int circle = 2131230918;

		public static final int city = 2131230919;

		public static final int clear_message_history = 2131230920;

		public static final int close_room_failed = 2131230921;

		public static final int collection = 2131230922;

		public static final int common_cancel = 2131230923;

		public static final int common_confirm = 2131230924;

		public static final int common_doctor_no = 2131230925;

		public static final int company_notification = 2131230926;

		public static final int complete = 2131230927;

		public static final int complete_register = 2131230928;

		public static final int confirm_num = 2131230929;

		public static final int confirm_password_empty_error = 2131230930;

		public static final int confirmpassword = 2131230931;

		public static final int congratulation_register = 2131230932;

		public static final int connect_error = 2131230933;

		public static final int consult_finish = 2131230934;

		public static final int consult_suggestion = 2131230935;

		public static final int content_description = 2131230936;

		public static final int count_content_desp = 2131230937;

		public static final int country = 2131230938;

		public static final int county = 2131230939;

		public static final int create_room = 2131230940;

		public static final int create_room_failed = 2131230941;
	}

	public static final class style {
		public static final int ActionBarHomeLogo = 2131427329;

		public static final int ActionBarProgressBar = 2131427330;

		public static final int ActionBar_Back = 2131427331;

		public static final int ActionBar_BackBtn = 2131427332;

		public static final int ActionBar_Container = 2131427333;

		public static final int ActionBar_LeftBtn = 2131427334;

		public static final int ActionBar_RightBtn = 2131427335;

		public static final int ActionBar_RightBtn2 = 2131427336;

		public static final int ActionBar_RightText = 2131427337;

		public static final int ActionBar_Title = 2131427338;

		public static final int ActionSheetStyleiOS6 = 2131427339;

		public static final int ActionSheetStyleiOS7 = 2131427340;

		public static final int Animation_Activity = 2131427341;

		public static final int AppBaseTheme = 2131427328;

		public static final int AppTheme = 2131427342;

		public static final int Arrow_Item_right = 2131427343;

		public static final int BackStyle = 2131427344;

		public static final int ChatBottomViewAddItemStyle = 2131427345;

		public static final int ChatHeadImageSytle = 2131427346;

		public static final int ChatTextStyle = 2131427347;

		public static final int ChattingUIContent = 2131427348;

		public static final int ChattingUISplit = 2131427349;

		public static final int ChattingUISystem = 2131427350;

		public static final int CustomDialog = 2131427351;

		public static final int CustomProgressDialog = 2131427352;

		public static final int Dialog = 2131427353;

		public static final int Dialog_Fullscreen = 2131427354;

		public static final int Divider_Line = 2131427355;

		public static final int IMButton = 2131427356;

		public static final int IMButton_Blue = 2131427357;

		public static final int IMButton_Frame = 2131427358;

		public static final int IMButton_Gray = 2131427359;

		public static final int IMButton_Green = 2131427360;

		public static final int IMButton_Green_noround = 2131427361;

		public static final int IMButton_Orange = 2131427362;

		public static final int IMButton_Red = 2131427363;

		public static final int IMButton_White = 2131427364;

		public static final int IMDialog = 2131427365;

		public static final int IMEditText = 2131427366;

		public static final int IMHyperText = 2131427367;

		public static final int IMLineEditPass = 2131427368;

		public static final int IMLineEditText = 2131427369;

		public static final int IMTbleLine = 2131427370;

		public static final int IMTbleLine_ArrowImg = 2131427371;

		public static final int IMTbleLine_TextKey = 2131427372;

		public static final int IMTbleLine_TextValue = 2131427373;

		public static final int IMTbleLine_UP = 2131427374;

		public static final int Icon = 2131427375;

		public static final int ImSdkPopwindowItemTextStyle = 2131427376;

		public static final int MediaController_SeekBar = 2131427377;

		public static final int MediaController_Text = 2131427378;

		public static final int MyDialogStyle = 2131427379;

		public static final int MyUserNameStyle = 2131427380;

		public static final int NPWidget = 2131427381;

		public static final int NPWidget_Holo_Light_NumberPicker = 2131427382;

		public static final int NPWidget_Holo_NumberPicker = 2131427383;

		public static final int NPWidget_NumberPicker = 2131427384;

		public static final int NavPage = 2131427385;

		public static final int NumberPickerTheme_Light = 2131427386;

		public static final int OtherUserNameStyle = 2131427387;

		public static final int PopwindowItemDivider = 2131427388;

		public static final int PopwindowItemStyle = 2131427389;

		public static final int PopwindowItemTextStyle = 2131427390;

		public static final int RightBtnStyle = 2131427391;

		public static final int Text_First_Level = 2131427392;

		public static final int Text_Second_Level = 2131427393;

		public static final int Text_Third_Level = 2131427394;

		public static final int Theme_AlarmDialog = 2131427395;

		public static final int Theme_AlarmDialogFullScreen = 2131427396;

		public static final int Title_Second_Level = 2131427397;

		public static final int Transparent = 2131427398;

		public static final int TreatmentRecordTextStyle = 2131427399;

		public static final int Umengstyle = 2131427400;

		public static final int UserNameStyle = 2131427401;

		public static final int Width_Height_MAT = 2131427402;

		public static final int Width_Height_WAP = 2131427403;

		public static final int Width_MAT_Height_WAP = 2131427404;

		public static final int Width_WAP_Height_MAT = 2131427405;

		public static final int addresspickerstyle = 2131427406;

		public static final int archive_category_grid_item = 2131427407;

		public static final int bottom_dialog = 2131427408;

		public static final int dialog = 2131427409;

		public static final int dialog_style = 2131427410;

		public static final int dialog_with_alpha = 2131427411;

		public static final int doctor_group_num_style1 = 2131427412;

		public static final int doctor_group_num_style2 = 2131427413;

		public static final int doctor_group_num_style3 = 2131427414;

		public static final int doctor_group_num_style4 = 2131427415;

		public static final int evaluate_style1 = 2131427416;

		public static final int evaluate_style2 = 2131427417;

		public static final int person_avatar = 2131427418;

		public static final int popupwindow_anim_style = 2131427419;

		public static final int radioButton = 2131427420;

		public static final int remain_chance_style1 = 2131427421;

		public static final int remain_chance_style2 = 2131427422;

		public static final int styletextsize1 = 2131427423;

		public static final int styletextsize2 = 2131427424;

		public static final int styletextsize3 = 2131427425;

		public static final int styletextsize4 = 2131427426;

		public static final int styletextsize5 = 2131427427;

		public static final int styletextsize6 = 2131427428;

		public static final int tencent_tls_ui_titleFontStyle = 2131427429;

		public static final int tencent_tls_ui_transparent = 2131427430;

		public static final int text_black_common_style = 2131427431;

		public static final int text_black_style = 2131427432;

		public static final int text_grey_style = 2131427433;

		public static final int time_table_style1 = 2131427434;

		public static final int time_table_style2 = 2131427435;

		public static final int time_table_style3 = 2131427436;

		public static final int time_table_style4 = 2131427437;

		public static final int time_table_style5 = 2131427438;

		public static final int weekName = 2131427439;
	}

	public static final class styleable {
		public static final int[] AbsSpinner = { 0x7f010000 };

		public static final int AbsSpinner_entries = 0;

		public static final int[] ActionSheet = { 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
				0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };

		public static final int ActionSheet_actionSheetBackground = 0;

		public static final int ActionSheet_actionSheetPadding = 8;

		public static final int ActionSheet_actionSheetTextSize = 11;

		public static final int ActionSheet_cancelButtonBackground = 1;

		public static final int ActionSheet_cancelButtonMarginTop = 10;

		public static final int ActionSheet_cancelButtonTextColor = 6;

		public static final int ActionSheet_otherButtonBottomBackground = 4;

		public static final int ActionSheet_otherButtonMiddleBackground = 3;

		public static final int ActionSheet_otherButtonSingleBackground = 5;

		public static final int ActionSheet_otherButtonSpacing = 9;

		public static final int ActionSheet_otherButtonTextColor = 7;

		public static final int ActionSheet_otherButtonTopBackground = 2;

		public static final int[] ActionSheets = { 0x7f010010 };

		public static final int ActionSheets_actionSheetStyle = 0;

		public static final int[] ChatBottomView = { 0x7f010011 };

		public static final int ChatBottomView_panelStyle = 0;

		public static final int[] ChatFaceView = { 0x7f010012 };

		public static final int ChatFaceView_hasGif = 0;

		public static final int[] Gallery = { 0x7f010002, 0x7f010013, 0x7f010014, 0x7f010015 };

		public static final int Gallery_alpha = 3;

		public static final int Gallery_animationDuration = 1;

		public static final int Gallery_gravity = 0;

		public static final int Gallery_spacing = 2;

		public static final int[] LockPatternView = { 0x7f010016 };

		public static final int LockPatternView_aspect = 0;

		public static final int[] NumberPicker = { 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
				0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020 };

		public static final int NumberPicker_internalLayout = 8;

		public static final int NumberPicker_internalMaxHeight = 5;

		public static final int NumberPicker_internalMaxWidth = 7;

		public static final int NumberPicker_internalMinHeight = 4;

		public static final int NumberPicker_internalMinWidth = 6;

		public static final int NumberPicker_selectionDivider = 1;

		public static final int NumberPicker_selectionDividerHeight = 2;

		public static final int NumberPicker_selectionDividersDistance = 3;

		public static final int NumberPicker_solidColor = 0;

		public static final int NumberPicker_virtualButtonPressedDrawable = 9;

		public static final int[] PagerSlidingTabStrip = { 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
				0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e };

		public static final int PagerSlidingTabStrip_pstsDividerColor = 4;

		public static final int PagerSlidingTabStrip_pstsDividerPadding = 7;

		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;

		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 5;

		public static final int PagerSlidingTabStrip_pstsScrollOffset = 9;

		public static final int PagerSlidingTabStrip_pstsShouldExpand = 12;

		public static final int PagerSlidingTabStrip_pstsTabBackground = 10;

		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 8;

		public static final int PagerSlidingTabStrip_pstsTabSelectBackground = 11;

		public static final int PagerSlidingTabStrip_pstsTabSelectTextColor = 3;

		public static final int PagerSlidingTabStrip_pstsTabTextColor = 2;

		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 13;

		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;

		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 6;

		public static final int[] PercentLayout_Layout = { 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
				0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038 };

		public static final int PercentLayout_Layout_layout_heightPercent = 1;

		public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;

		public static final int PercentLayout_Layout_layout_marginEndPercent = 8;

		public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;

		public static final int PercentLayout_Layout_layout_marginPercent = 2;

		public static final int PercentLayout_Layout_layout_marginRightPercent = 5;

		public static final int PercentLayout_Layout_layout_marginStartPercent = 7;

		public static final int PercentLayout_Layout_layout_marginTopPercent = 4;

		public static final int PercentLayout_Layout_layout_textSizePercent = 9;

		public static final int PercentLayout_Layout_layout_widthPercent = 0;

		public static final int[] PullToRefresh = { 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
				0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047,
				0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b };

		public static final int PullToRefresh_ptrAdapterViewBackground = 16;

		public static final int PullToRefresh_ptrAnimationStyle = 12;

		public static final int PullToRefresh_ptrDrawable = 6;

		public static final int PullToRefresh_ptrDrawableBottom = 18;

		public static final int PullToRefresh_ptrDrawableEnd = 8;

		public static final int PullToRefresh_ptrDrawableStart = 7;

		public static final int PullToRefresh_ptrDrawableTop = 17;

		public static final int PullToRefresh_ptrHeaderBackground = 1;

		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

		public static final int PullToRefresh_ptrHeaderTextColor = 2;

		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

		public static final int PullToRefresh_ptrMode = 4;

		public static final int PullToRefresh_ptrOverScroll = 9;

		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

		public static final int PullToRefresh_ptrShowIndicator = 5;

		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		public static final int[] PullToZoomView = { 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f };

		public static final int PullToZoomView_contentView = 1;

		public static final int PullToZoomView_headerView = 0;

		public static final int PullToZoomView_isHeaderParallax = 3;

		public static final int PullToZoomView_zoomView = 2;

		public static final int[] RatioRelativeLayout = { 0x7f010050 };

		public static final int RatioRelativeLayout_ratio = 0;

		public static final int[] RingProgressBar = { 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056,
				0x7f010057, 0x7f010058, 0x7f010059 };

		public static final int RingProgressBar_max = 5;

		public static final int RingProgressBar_progress = 6;

		public static final int RingProgressBar_ringColor = 0;

		public static final int RingProgressBar_ringProgressColor = 1;

		public static final int RingProgressBar_ringWidth = 2;

		public static final int RingProgressBar_style = 8;

		public static final int RingProgressBar_textColor = 3;

		public static final int RingProgressBar_textIsDisplayable = 7;

		public static final int RingProgressBar_textSize = 4;

		public static final int[] SlideListView = { 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d };

		public static final int SlideListView_slideAnimationTime = 0;

		public static final int SlideListView_slideLeftAction = 2;

		public static final int SlideListView_slideMode = 1;

		public static final int SlideListView_slideRightAction = 3;

		public static final int[] SwitchButton = { 0x7f01005e, 0x7f01005f };

		public static final int SwitchButton_bmHeight = 1;

		public static final int SwitchButton_bmWidth = 0;

		public static final int[] SwitchButtons = { 0x7f010060, 0x7f010061 };

		public static final int SwitchButtons_bmHeights = 1;

		public static final int SwitchButtons_bmWidths = 0;

		public static final int[] TagCloudLayout = { 0x7f010062, 0x7f010063 };

		public static final int TagCloudLayout_lineSpacing = 0;

		public static final int TagCloudLayout_tagSpacing = 1;

		public static final int[] TasksCompletedView = { 0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067 };

		public static final int TasksCompletedView_circleColor = 2;

		public static final int TasksCompletedView_radius = 0;

		public static final int TasksCompletedView_ringColors = 3;

		public static final int TasksCompletedView_strokeWidth = 1;

		public static final int[] keyboard = { 0x7f010068, 0x7f010069, 0x7f01006a };

		public static final int keyboard_isMobileNumber = 2;

		public static final int keyboard_randomKeys = 1;

		public static final int keyboard_xml = 0;

		public static final int[] nc = { 0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071,
				0x7f010072, 0x7f010073 };

		public static final int nc_centerAlign = 2;

		public static final int nc_drawableEmpty = 6;

		public static final int nc_drawableLeft = 5;

		public static final int nc_inputType = 3;

		public static final int nc_maxLength = 1;

		public static final int nc_roundRadius = 0;

		public static final int nc_scaleType = 4;

		public static final int nc_segement_tv1 = 7;

		public static final int nc_segement_tv2 = 8;

		public static final int[] refresh = { 0x7f010074, 0x7f010075 };

		public static final int refresh_isRefreshWhiteColor = 1;

		public static final int refresh_xmls = 0;

		public static final int[] wheelview = { 0x7f010076 };

		public static final int wheelview_wheelview_gravity = 0;
	}

	public static final class xml {
		public static final int preferences = 2131099648;
	}
}
