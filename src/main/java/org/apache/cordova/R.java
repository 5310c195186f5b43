package org.apache.cordova;

public final class R {
	public static final class string {
		public static int Are_connected_to_each_other = 2131165419;

		public static int Not_Set = 2131165278;

		public static int add_friend = 2131165272;

		public static int address_book = 2131165266;

		public static int Log_Upload_failed = 2131165352;

		public static int Add_a_button_was_clicked = 2131165373;

		public static int attach_take_pic = 2131165203;

		public static int button_cancel = 2131165242;

		public static int failed_to_move_into = 2131165363;

		public static int action_settings = 2131165191;

		public static int Agreed_to_your_group_chat_application = 2131165397;

		public static int error_send_not_in_the_group = 2131165461;

		public static int button_pushtotalk = 2131165199;

		public static int button_save = 2131165243;

		public static int Is_landing = 2131165388;

		public static int launcher_name = 2131165185;

		public static int The_other_party_is_not_online = 2131165425;

		public static int Is_download_voice_click_later = 2131165441;

		public static int Is_moved_into_blacklist = 2131165350;

		public static int Failed_to_download_file = 2131165417;

		public static int Delete_the_contact = 2131165444;

		public static int user_card = 2131165209;

		public static int title_user_profile = 2131165468;

		public static int send_fail = 2131165212;

		public static int gorup_not_found = 2131165449;

		public static int video = 2131165239;

		public static int toast_updatenick_success = 2131165481;

		public static int recoding_fail = 2131165248;

		public static int is_down_please_wait = 2131165310;

		public static int chatting_is_dissolution = 2131165357;

		public static int search_pubic_group = 2131165456;

		public static int is_modify_the_group_name = 2131165359;

		public static int add_public_group_chat = 2131165448;

		public static int Exit_the_group_chat_failure = 2131165364;

		public static int receive_the_passthrough = 2131165392;

		public static int cant_find_pictures = 2131165335;

		public static int diagnose = 2131165275;

		public static int Has_refused_to = 2131165436;

		public static int location_message = 2131165234;

		public static int group_id = 2131165453;

		public static int forward = 2131165225;

		public static int Move_into_blacklist_success = 2131165343;

		public static int Making_sure_your_location = 2131165319;

		public static int picture = 2131165238;

		public static int main_find = 2131165188;

		public static int Whether_the_public = 2131165283;

		public static int be_removing = 2131165323;

		public static int downwaiting = 2131165299;

		public static int Application_and_notify = 2131165269;

		public static int button_uploadlog = 2131165227;

		public static int toast_no_support = 2131165473;

		public static int chatset = 2131165262;

		public static int Upload_the_log = 2131165279;

		public static int update_black_list = 2131165192;

		public static int yangshengqi = 2131165263;

		public static int Confirm_password_cannot_be_empty = 2131165406;

		public static int get_failed_please_check = 2131165353;

		public static int resend = 2131165220;

		public static int send_failure_please = 2131165342;

		public static int confirmpassword = 2131165298;

		public static int select_contacts = 2131165249;

		public static int Empty_the_chat_record = 2131165287;

		public static int Agree_with_failure = 2131165440;

		public static int register = 2131165297;

		public static int Refused = 2131165325;

		public static int please_set_the_current = 2131165387;

		public static int toast_updatephoto_success = 2131165483;

		public static int shake = 2131165261;

		public static int black_item = 2131165274;

		public static int main_car = 2131165189;

		public static int Failed_to_create_groups = 2131165402;

		public static int hanging_up = 2131165465;

		public static int group_of_shielding = 2131165370;

		public static int Is_sending_a_request = 2131165378;

		public static int Move_into_the_blacklist_new = 2131165445;

		public static int recording_video = 2131165235;

		public static int copy_message = 2131165216;

		public static int deleting = 2131165348;

		public static int clear_records = 2131165231;

		public static int group_chat = 2131165271;

		public static int Is_to_create_a_group_chat = 2131165401;

		public static int group_search_failed = 2131165458;

		public static int Modify_the_group_name_successful = 2131165360;

		public static int Log_uploaded_successfully = 2131165351;

		public static int call_duration = 2131165324;

		public static int chatroom_allow_owner_leave = 2131165452;

		public static int searching = 2131165464;

		public static int exit_group = 2131165255;

		public static int Cant_chat_with_yourself = 2131165347;

		public static int Failed_to_get_group_chat_information = 2131165377;

		public static int group_is_blocked = 2131165369;

		public static int file = 2131165240;

		public static int confirm_resend = 2131165221;

		public static int unable_to_get_loaction = 2131165332;

		public static int delete_message = 2131165213;

		public static int network_anomalies = 2131165410;

		public static int clear_all_records = 2131165232;

		public static int illegal_user_name = 2131165466;

		public static int agree = 2131165306;

		public static int Change_the_group_name = 2131165446;

		public static int text_delivered_msg = 2131165196;

		public static int main_my = 2131165190;

		public static int Delete_failed = 2131165349;

		public static int Dissolve_group_chat_tofail = 2131165365;

		public static int Hands_free = 2131165301;

		public static int Are_agree_with = 2131165437;

		public static int send_successful = 2131165316;

		public static int main_home = 2131165187;

		public static int prompt = 2131165230;

		public static int not_add_myself = 2131165313;

		public static int exit_group_hint = 2131165253;

		public static int failed_to_load_data = 2131165463;

		public static int confirm_forward_to = 2131165250;

		public static int login_failure_failed = 2131165390;

		public static int button_logout = 2131165226;

		public static int text_ack_msg = 2131165195;

		public static int search = 2131165273;

		public static int search_new = 2131165443;

		public static int Send_voice_need_sdcard_support = 2131165339;

		public static int cancel = 2131165229;

		public static int toast_updatenick_fail = 2131165482;

		public static int mute = 2131165300;

		public static int Into_the_blacklist = 2131165429;

		public static int confirm_the_members = 2131165376;

		public static int please_check = 2131165320;

		public static int delete_voice = 2131165217;

		public static int The_other_is_hang_up = 2131165427;

		public static int Add_group_members_fail = 2131165366;

		public static int toast_nick_not_isnull = 2131165477;

		public static int error_send_invalid_content = 2131165460;

		public static int User_name_cannot_be_empty = 2131165385;

		public static int being_added = 2131165355;

		public static int chat_room = 2131165308;

		public static int can_not_connect_chat_server_connection = 2131165394;

		public static int unable_to_connect = 2131165304;

		public static int temporary_does_not = 2131165383;

		public static int are_empty_group_of_news = 2131165358;

		public static int remove_group_of = 2131165368;

		public static int Request_to_join = 2131165379;

		public static int Invite_you_to_join_a_group_chat = 2131165396;

		public static int Recording_without_permission = 2131165340;

		public static int user_name = 2131165295;

		public static int The_other_is_on_the_phone_please = 2131165426;

		public static int set = 2131165258;

		public static int toast_updatephoto_fail = 2131165484;

		public static int location_recv = 2131165233;

		public static int Logoff_notification = 2131165398;

		public static int dl_msg_take_photo = 2131165472;

		public static int blacklist = 2131165286;

		public static int User_already_exists = 2131165411;

		public static int send_the_request_is = 2131165380;

		public static int now_refresh_list = 2131165268;

		public static int registration_failed_without_permission = 2131165412;

		public static int Are_moving_to_blacklist = 2131165362;

		public static int notify = 2131165259;

		public static int Are_removed = 2131165375;

		public static int Failed_to_join_the_group_chat = 2131165382;

		public static int back = 2131165197;

		public static int Login_failed = 2131165391;

		public static int dl_cancel = 2131165476;

		public static int input_new_nick_hint = 2131165455;

		public static int dl_ok = 2131165475;

		public static int update_contact_list = 2131165194;

		public static int File_does_not_exist = 2131165336;

		public static int Have_downloaded = 2131165430;

		public static int connect_failuer_toast = 2131165222;

		public static int Open_group_chat = 2131165285;

		public static int hang_up = 2131165302;

		public static int Request_add_buddy_failure = 2131165317;

		public static int is_quit_the_group_chat = 2131165356;

		public static int Has_agreed_to = 2131165435;

		public static int Are_logged_out = 2131165414;

		public static int refreshing_group_list = 2131165462;

		public static int Download_the_pictures = 2131165415;

		public static int The_video_to_start = 2131165403;

		public static int The_other_is_not_online = 2131165327;

		public static int app_name = 2131165184;

		public static int Network_error = 2131165318;

		public static int list_is_for = 2131165389;

		public static int button_add = 2131165245;

		public static int Is_not_yet_connected_to_the_server = 2131165420;

		public static int group_name = 2131165281;

		public static int login = 2131165294;

		public static int The_file_is_not_greater_than_10_m = 2131165337;

		public static int move_out_backlist = 2131165454;

		public static int Whether_to_empty_all_chats = 2131165338;

		public static int network_isnot_available = 2131165247;

		public static int Group_chat_information = 2131165290;

		public static int Removed_from_the_failure = 2131165322;

		public static int network_unavailable = 2131165223;

		public static int the_current_network = 2131165395;

		public static int dl_waiting = 2131165480;

		public static int The_delete_button_is_clicked = 2131165372;

		public static int ok = 2131165228;

		public static int Registered_successfully = 2131165409;

		public static int location_prefix = 2131165236;

		public static int dl_title_upload_photo = 2131165470;

		public static int Password_cannot_be_empty = 2131165386;

		public static int have_connected_with = 2131165421;

		public static int book_black = 2131165264;

		public static int expression = 2131165321;

		public static int Send_the_following_pictures = 2131165442;

		public static int activity_name = 2131165186;

		public static int dl_update_nick = 2131165478;

		public static int no_more_messages = 2131165450;

		public static int dl_msg_local_upload = 2131165471;

		public static int Is_the_registered = 2131165408;

		public static int Request_to_add_you_as_a_friend = 2131165433;

		public static int Group_chat_profile = 2131165282;

		public static int Add_a_friend = 2131165315;

		public static int Apply_to_the_group_of = 2131165434;

		public static int Connection_failure = 2131165424;

		public static int Current_version = 2131165277;

		public static int Did_not_download = 2131165431;

		public static int Download_the_pictures_new = 2131165416;

		public static int Exit_the_group_chat = 2131165311;

		public static int Group_chat = 2131165307;

		public static int Group_name_cannot_be_empty = 2131165400;

		public static int Group_of_Lord = 2131165291;

		public static int Has_agreed_to_your_friend_request = 2131165432;

		public static int Has_been_cancelled = 2131165331;

		public static int In_the_call = 2131165422;

		public static int Introduction = 2131165292;

		public static int Is_unblock = 2131165367;

		public static int Join_the_group_chat = 2131165381;

		public static int Move_into_blacklist_failure = 2131165344;

		public static int Open_group_members_invited = 2131165284;

		public static int Open_the_equipment_failure = 2131165405;

		public static int Please_enter_a_username = 2131165312;

		public static int Registration_failed = 2131165413;

		public static int Remove_the_notification = 2131165399;

		public static int Select_the_contact = 2131165289;

		public static int Shielding_of_the_message = 2131165288;

		public static int The_new_group_chat = 2131165280;

		public static int The_other_is_on_the_phone = 2131165328;

		public static int The_other_party_did_not_answer = 2131165329;

		public static int The_other_party_did_not_answer_new = 2131165428;

		public static int The_other_party_has_refused_to = 2131165326;

		public static int The_other_party_refused_to_accept = 2131165423;

		public static int The_recording_time_is_too_short = 2131165341;

		public static int This_user_is_already_your_friend = 2131165314;

		public static int To_join_the_chat = 2131165293;

		public static int Two_input_password = 2131165407;

		public static int Version_number_is_wrong = 2131165418;

		public static int Video_footage = 2131165384;

		public static int Whether_to_send = 2131165404;

		public static int answer = 2131165303;

		public static int attach_file = 2131165206;

		public static int attach_location = 2131165204;

		public static int attach_picture = 2131165202;

		public static int attach_smile = 2131165201;

		public static int attach_video = 2131165205;

		public static int attach_video_call = 2131165208;

		public static int attach_voice_call = 2131165207;

		public static int button_search = 2131165244;

		public static int button_send = 2131165200;

		public static int change_the_group_name_failed_please = 2131165361;

		public static int connect_conflict = 2131165256;

		public static int copy = 2131165224;

		public static int delete = 2131165219;

		public static int delete_conversation = 2131165215;

		public static int delete_conversation_messages = 2131165214;

		public static int delete_video = 2131165218;

		public static int did_not_answer = 2131165330;

		public static int direct_call = 2131165438;

		public static int dismiss_group = 2131165447;

		public static int dissolution_group_hint = 2131165254;

		public static int dl_update_photo = 2131165479;

		public static int em_user_remove = 2131165257;

		public static int group_not_existed = 2131165457;

		public static int have_you_removed = 2131165393;

		public static int join_public_group = 2131165451;

		public static int logout = 2131165251;

		public static int logout_hint = 2131165252;

		public static int move_up_to_cancel = 2131165210;

		public static int newchat = 2131165305;

		public static int newnotify = 2131165260;

		public static int nickname = 2131165469;

		public static int nickname_description = 2131165459;

		public static int not_connect_to_server = 2131165333;

		public static int not_delete_myself = 2131165374;

		public static int not_download = 2131165309;

		public static int password = 2131165296;

		public static int people = 2131165354;

		public static int push_nick = 2131165276;

		public static int relay_call = 2131165439;

		public static int release_to_cancel = 2131165211;

		public static int robot_chat = 2131165467;

		public static int save = 2131165198;

		public static int save_new_nickname = 2131165270;

		public static int sd_card_does_not_exist = 2131165334;

		public static int search_header = 2131165246;

		public static int session = 2131165265;

		public static int setting = 2131165267;

		public static int setting_nickname = 2131165474;

		public static int sure_to_empty_this = 2131165371;

		public static int the_current_group = 2131165346;

		public static int update_groups = 2131165193;

		public static int voice = 2131165237;

		public static int voice_call = 2131165241;

		public static int you_are_group = 2131165345;
	}

	public static final class layout {
		public static int activity_chat = 2130903040;

		public static int activity_guide = 2130903041;

		public static int activity_guide_fragment = 2130903042;

		public static int activity_guideend_fragment = 2130903043;

		public static int activity_main = 2130903044;

		public static int activity_main_fragment = 2130903045;

		public static int activity_second = 2130903046;

		public static int activity_splash = 2130903047;
	}

	public static final class id {
		public static int car = 2131230735;

		public static int chat = 2131230737;

		public static int chatProgressBar = 2131230723;

		public static int chatProgressBarBgLayout = 2131230722;

		public static int chatRelativeLayout = 2131230720;

		public static int chatWebView = 2131230721;

		public static int find = 2131230734;

		public static int first = 2131230726;

		public static int gomain = 2131230731;

		public static int guideEndFragment = 2131230730;

		public static int guideFragment = 2131230729;

		public static int home = 2131230733;

		public static int mainBottomLayout = 2131230732;

		public static int mainProgressBar = 2131230740;

		public static int mainProgressBarBgLayout = 2131230739;

		public static int mainWebView = 2131230738;

		public static int my = 2131230736;

		public static int rollmark = 2131230725;

		public static int second = 2131230727;

		public static int secondProgressBar = 2131230744;

		public static int secondProgressBarBgLayout = 2131230743;

		public static int secondRelativeLayout = 2131230741;

		public static int secondWebView = 2131230742;

		public static int splash = 2131230745;

		public static int third = 2131230728;

		public static int viewPager = 2131230724;
	}

	public static final class color {
		public static int black_deep = 2131034146;

		public static int btn_answer_normal = 2131034148;

		public static int btn_answer_pressed = 2131034147;

		public static int btn_blue_normal = 2131034138;

		public static int btn_blue_pressed = 2131034139;

		public static int btn_gray_normal = 2131034135;

		public static int btn_gray_pressed = 2131034137;

		public static int btn_gray_pressed_status = 2131034136;

		public static int btn_green_noraml = 2131034133;

		public static int btn_green_pressed = 2131034134;

		public static int btn_login_normal = 2131034115;

		public static int btn_login_pressed = 2131034116;

		public static int btn_logout_normal = 2131034117;

		public static int btn_logout_pressed = 2131034118;

		public static int btn_pressed_green_solid = 2131034125;

		public static int btn_register_normal = 2131034119;

		public static int btn_register_pressed = 2131034120;

		public static int btn_white_normal = 2131034131;

		public static int btn_white_pressed = 2131034132;

		public static int common_bg = 2131034124;

		public static int common_bottom_bar_normal_bg = 2131034121;

		public static int common_bottom_bar_selected_bg = 2131034122;

		public static int common_botton_bar_blue = 2131034123;

		public static int common_top_bar_blue = 2131034114;

		public static int divider_list = 2131034126;

		public static int error_item_color = 2131034128;

		public static int gray_normal = 2131034142;

		public static int gray_pressed = 2131034141;

		public static int grid_state_focused = 2131034144;

		public static int grid_state_pressed = 2131034143;

		public static int orange = 2131034140;

		public static int tab_text_color_select = 2131034113;

		public static int tab_text_color_white = 2131034112;

		public static int top_bar_normal_bg = 2131034127;

		public static int voip_interface_text_color = 2131034145;

		public static int bottom_bar_normal_bg = 2131034129;

		public static int bottom_text_color_normal = 2131034130;

		public static int main_tabs_text_color = 2131034149;
	}

	public static final class attr {
	}

	public static final class dimen {
		public static int activity_horizontal_margin = 2131099648;

		public static int activity_vertical_margin = 2131099649;

		public static int height_top_bar = 2131099650;

		public static int padding_search_bar = 2131099651;

		public static int height_row_weixin = 2131099652;

		public static int size_avatar = 2131099653;

		public static int margin_chat_activity = 2131099654;

		public static int field_textsize = 2131099655;

		public static int field_margin_right = 2131099656;

		public static int call_button_padding_vertical = 2131099657;

		public static int call_button_padding_left = 2131099658;

		public static int call_button_padding_right = 2131099659;

		public static int sidebar_text_size = 2131099660;

		public static int image_thumbnail_size = 2131099661;

		public static int image_thumbnail_spacing = 2131099662;
	}

	public static final class drawable {
		public static int lable_home = 2130837536;

		public static int lable_wode = 2130837538;

		public static int rollmark = 2130837543;

		public static int rollmark_pressed = 2130837544;

		public static int icon = 2130837535;

		public static int chatting_setmode_keyboard_btn_normal = 2130837513;

		public static int ee_27 = 2130837524;

		public static int car_pressed = 2130837507;

		public static int round_corner_bg = 2130837547;

		public static int chatfrom_voice_playing_f2 = 2130837510;

		public static int chatting_setmode_voice_btn_normal = 2130837515;

		public static int me = 2130837539;

		public static int chatting_setmode_voice_btn_pressed = 2130837516;

		public static int screen = 2130837548;

		public static int roominfo_add_btn_normal = 2130837545;

		public static int chatto_voice_playing = 2130837517;

		public static int splash1_720_1280 = 2130837556;

		public static int chatto_voice_playing_f1 = 2130837518;

		public static int chatto_voice_playing_f2 = 2130837519;

		public static int chatfrom_voice_playing = 2130837508;

		public static int smiley_minus_btn_nor = 2130837554;

		public static int ic_right_arrow = 2130837534;

		public static int ic_action_remove = 2130837533;

		public static int ic_action_previous_item = 2130837532;

		public static int chatfrom_voice_playing_f3 = 2130837511;

		public static int roominfo_add_btn_pressed = 2130837546;

		public static int tab_find_selector = 2130837561;

		public static int car = 2130837506;

		public static int chatto_voice_playing_f3 = 2130837520;

		public static int explor = 2130837525;

		public static int ic_action_next_item = 2130837531;

		public static int tab_car_selector = 2130837560;

		public static int guide_rollmark_selector = 2130837528;

		public static int home = 2130837529;

		public static int search_bar_icon_normal = 2130837549;

		public static int mm_title_remove = 2130837542;

		public static int smiley_add_btn_pressed = 2130837553;

		public static int type_select_btn_pressed = 2130837567;

		public static int chatfrom_voice_playing_f1 = 2130837509;

		public static int tab_message_selector = 2130837563;

		public static int dx_checkbox_off = 2130837522;

		public static int tab_text_color = 2130837565;

		public static int chatting_biaoqing_btn_normal = 2130837512;

		public static int dx_checkbox_on = 2130837523;

		public static int splash2_720_1280 = 2130837557;

		public static int mm_title_back = 2130837541;

		public static int splash3_720_1280 = 2130837558;

		public static int splash_720_1280 = 2130837559;

		public static int search_clear_pressed = 2130837551;

		public static int smiley_add_btn_nor = 2130837552;

		public static int dx_checkbox_gray_on = 2130837521;

		public static int footer_tab_bordertop = 2130837527;

		public static int chatting_setmode_keyboard_btn_pressed = 2130837514;

		public static int search_clear_normal = 2130837550;

		public static int tab_home_selector = 2130837562;

		public static int type_select_btn_nor = 2130837566;

		public static int ask = 2130837504;

		public static int ask_pressed = 2130837505;

		public static int explor_pressed = 2130837526;

		public static int home_pressed = 2130837530;

		public static int lable_press_home = 2130837537;

		public static int me_pressed = 2130837540;

		public static int smiley_minus_btn_pressed = 2130837555;

		public static int tab_my_selector = 2130837564;
	}

    public static final class xml {

        public static int config = 2130968576;
    }

}
