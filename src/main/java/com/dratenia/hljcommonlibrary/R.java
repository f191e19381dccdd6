package com.dratenia.hljcommonlibrary;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int activity_anim_default = 2130771980;
        public static final int slide_in_right = 2130772010;
        public static final int slide_in_up = 2130772011;
        public static final int slide_out_down = 2130772012;
        public static final int slide_out_right = 2130772013;
        private anim() {
        }
    }

    public static final class attr {
        /** 可选中的
         */
        public static final int checked = 2130903219;
        public static final int hljActionBarColor = 2130903524;
        public static final int hljActionBarDividerColor = 2130903525;
        public static final int hljActionBarHeight = 2130903526;
        /** ActionButtonItem
         */
        public static final int hljActionButtonItemStyle = 2130903527;
        /** ActionImageItem
         */
        public static final int hljActionImageItemStyle = 2130903528;
        public static final int hljBackgroundColor = 2130903530;
        public static final int hljHomeIndicatorColor = 2130903541;
        public static final int hljLightStatusBar = 2130903542;
        public static final int hljNavigationBarColor = 2130903543;
        public static final int hljSubTitleStyle = 2130903544;
        public static final int hljTitleStyle = 2130903548;
        /** 是否开启选中切换状态
         */
        public static final int toggle = 2130904186;
        private attr() {
        }
    }

    public static final class color {
        /** 品牌主色
         */
        public static final int brandNormal = 2131034147;
        public static final int colorAccent = 2131034168;
        public static final int colorBackground = 2131034169;
        public static final int colorBackground2 = 2131034170;
        /** 灰色背景
         */
        public static final int colorBackgroundMain = 2131034171;
        public static final int colorBarTitle = 2131034172;
        public static final int colorBlack = 2131034173;
        public static final int colorBlack2 = 2131034174;
        public static final int colorBlack3 = 2131034175;
        public static final int colorError = 2131034177;
        public static final int colorErrorBackground = 2131034178;
        public static final int colorGray = 2131034179;
        public static final int colorGray2 = 2131034180;
        public static final int colorGray3 = 2131034181;
        public static final int colorImageBackground = 2131034182;
        public static final int colorLight = 2131034183;
        public static final int colorLightNavigationBar = 2131034184;
        public static final int colorLine = 2131034185;
        public static final int colorLine2 = 2131034186;
        public static final int colorLine3 = 2131034187;
        public static final int colorLine4 = 2131034188;
        public static final int colorLine5 = 2131034189;
        public static final int colorLink = 2131034190;
        public static final int colorPrimary = 2131034191;
        public static final int colorPrimaryAlpha50 = 2131034192;
        public static final int colorPrimaryDark = 2131034193;
        public static final int colorPrimaryLight = 2131034194;
        public static final int colorRootShadowBackground = 2131034195;
        public static final int colorSuccess = 2131034196;
        public static final int colorWarning = 2131034197;
        public static final int colorWarningBackground = 2131034198;
        public static final int colorWhite = 2131034199;
        public static final int color_chat_right_text = 2131034200;
        public static final int color_white8 = 2131034201;
        public static final int transparent = 2131034440;
        public static final int transparentWhite = 2131034441;
        public static final int transparent_black10 = 2131034442;
        public static final int transparent_black12 = 2131034443;
        public static final int transparent_black13 = 2131034444;
        public static final int transparent_black14 = 2131034445;
        public static final int transparent_black2 = 2131034446;
        public static final int transparent_black3 = 2131034447;
        public static final int transparent_black4 = 2131034448;
        public static final int transparent_black6 = 2131034449;
        public static final int transparent_black7 = 2131034450;
        public static final int transparent_black8 = 2131034451;
        public static final int transparent_black9 = 2131034452;
        public static final int transparent_primary5 = 2131034453;
        private color() {
        }
    }

    public static final class dimen {
        public static final int chat_avatar_margin = 2131099740;
        public static final int chat_avatar_message_margin = 2131099741;
        public static final int chat_middle_item_margin = 2131099742;
        public static final int ex_large_text_size = 2131099799;
        public static final int ex_medium_text_size = 2131099800;
        public static final int ex_medium_text_size2 = 2131099801;
        public static final int ex_small_text_size = 2131099802;
        public static final int large_text_size = 2131099818;
        public static final int large_text_size2 = 2131099819;
        public static final int medium_text_size1 = 2131099831;
        public static final int medium_text_size2 = 2131099832;
        public static final int medium_text_size3 = 2131099833;
        public static final int small_text_size = 2131100051;
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int hlj_progressbar = 2131165581;
        public static final int icon_arrow_down_gray_18_9 = 2131165811;
        public static final int icon_empty_common = 2131165812;
        public static final int icon_empty_image = 2131165813;
        public static final int icon_navigation_back = 2131165818;
        public static final int icon_no_network_v2 = 2131165819;
        public static final int icon_record_animate_01___cm = 2131165921;
        public static final int icon_record_animate_02___cm = 2131165922;
        public static final int icon_record_animate_03___cm = 2131165923;
        public static final int icon_record_animate_04___cm = 2131165924;
        public static final int icon_record_animate_05___cm = 2131165925;
        public static final int icon_record_animate_06___cm = 2131165926;
        public static final int icon_record_animate_07___cm = 2131165927;
        public static final int icon_record_animate_08___cm = 2131165928;
        public static final int icon_record_animate_09___cm = 2131165929;
        public static final int icon_record_animate_10___cm = 2131165930;
        public static final int icon_record_animate_11___cm = 2131165931;
        public static final int icon_record_animate_12___cm = 2131165932;
        public static final int icon_record_animate_13___cm = 2131165933;
        public static final int icon_record_animate_14___cm = 2131165934;
        public static final int icon_record_animate_15___cm = 2131165935;
        public static final int icon_record_animate_16___cm = 2131165936;
        public static final int icon_record_animate_17___cm = 2131165937;
        public static final int icon_record_animate_18___cm = 2131165938;
        public static final int icon_record_animate_19___cm = 2131165939;
        public static final int icon_record_cancel___cm = 2131165940;
        public static final int icon_refresh_s_0 = 2131165941;
        public static final int icon_refresh_s_1 = 2131165942;
        public static final int icon_refresh_s_10 = 2131165943;
        public static final int icon_refresh_s_11 = 2131165944;
        public static final int icon_refresh_s_12 = 2131165945;
        public static final int icon_refresh_s_13 = 2131165946;
        public static final int icon_refresh_s_14 = 2131165947;
        public static final int icon_refresh_s_15 = 2131165948;
        public static final int icon_refresh_s_16 = 2131165949;
        public static final int icon_refresh_s_17 = 2131165950;
        public static final int icon_refresh_s_18 = 2131165951;
        public static final int icon_refresh_s_19 = 2131165952;
        public static final int icon_refresh_s_2 = 2131165953;
        public static final int icon_refresh_s_20 = 2131165954;
        public static final int icon_refresh_s_21 = 2131165955;
        public static final int icon_refresh_s_22 = 2131165956;
        public static final int icon_refresh_s_23 = 2131165957;
        public static final int icon_refresh_s_24 = 2131165958;
        public static final int icon_refresh_s_25 = 2131165959;
        public static final int icon_refresh_s_26 = 2131165960;
        public static final int icon_refresh_s_27 = 2131165961;
        public static final int icon_refresh_s_28 = 2131165962;
        public static final int icon_refresh_s_29 = 2131165963;
        public static final int icon_refresh_s_3 = 2131165964;
        public static final int icon_refresh_s_30 = 2131165965;
        public static final int icon_refresh_s_31 = 2131165966;
        public static final int icon_refresh_s_32 = 2131165967;
        public static final int icon_refresh_s_33 = 2131165968;
        public static final int icon_refresh_s_34 = 2131165969;
        public static final int icon_refresh_s_35 = 2131165970;
        public static final int icon_refresh_s_36 = 2131165971;
        public static final int icon_refresh_s_37 = 2131165972;
        public static final int icon_refresh_s_4 = 2131165973;
        public static final int icon_refresh_s_5 = 2131165974;
        public static final int icon_refresh_s_6 = 2131165975;
        public static final int icon_refresh_s_7 = 2131165976;
        public static final int icon_refresh_s_8 = 2131165977;
        public static final int icon_refresh_s_9 = 2131165978;
        public static final int primary_white = 2131166039;
        public static final int progress_indeterminate_s = 2131166040;
        public static final int sl_action_bar_item_background = 2131166043;
        public static final int sl_r16_stroke_primary_2_primary = 2131166048;
        public static final int sp_r100_66000000 = 2131166058;
        public static final int sp_r12_top_white = 2131166064;
        public static final int sp_r15_bl_white = 2131166067;
        public static final int sp_r15_bottom_white = 2131166068;
        public static final int sp_r15_br_white = 2131166069;
        public static final int sp_r15_white = 2131166073;
        public static final int sp_r16_f0f2f5 = 2131166074;
        public static final int sp_r16_half_stroke_primary = 2131166075;
        public static final int sp_r16_primary = 2131166076;
        public static final int sp_r22_gradient_primary = 2131166081;
        public static final int sp_r3_black2 = 2131166083;
        public static final int sp_r4_alpha_30_black = 2131166085;
        public static final int sp_stroke_line_top_solid_trans = 2131166095;
        private drawable() {
        }
    }

    public static final class font {
        public static final int alibaba_puhuiti_regular = 2131230720;
        public static final int app_font = 2131230721;
        public static final int d_din_bold = 2131230722;
        private font() {
        }
    }

    public static final class id {
        public static final int action_camera_photo = 2131296321;
        public static final int action_cancel = 2131296322;
        public static final int action_gallery = 2131296326;
        public static final int bar_empty_view = 2131296364;
        public static final int btn_cancel = 2131296388;
        public static final int btn_confirm = 2131296391;
        public static final int content = 2131296434;
        public static final int content_layout = 2131296437;
        public static final int decode = 2131296451;
        public static final int decode_failed = 2131296452;
        public static final int decode_succeeded = 2131296453;
        public static final int divider = 2131296477;
        public static final int drawer_content_layout = 2131296488;
        public static final int drawer_layout = 2131296489;
        public static final int empty_hint_layout = 2131296500;
        public static final int empty_view = 2131296501;
        public static final int fragment_content = 2131296546;
        public static final int hlj_dis_play_video_tag_id = 2131296566;
        public static final int hlj_fragment_root_view = 2131296567;
        public static final int hlj_fragment_visible = 2131296568;
        public static final int hlj_glide_target = 2131296569;
        public static final int hlj_glide_url = 2131296570;
        public static final int hlj_is_element_view = 2131296571;
        public static final int hlj_last_track_time = 2131296572;
        public static final int hlj_light_statusbar = 2131296573;
        public static final int hlj_load_count = 2131296574;
        public static final int hlj_load_end_time = 2131296575;
        public static final int hlj_load_page = 2131296576;
        public static final int hlj_load_start_time = 2131296577;
        public static final int hlj_original_url = 2131296578;
        public static final int hlj_preload_tag_id = 2131296579;
        public static final int hlj_track_disable = 2131296580;
        public static final int hlj_track_ignore_view = 2131296581;
        public static final int hlj_track_view_type = 2131296582;
        public static final int hlj_tracker_data = 2131296583;
        public static final int hlj_tracker_origin_tag_id = 2131296584;
        public static final int hlj_tracker_page_info = 2131296585;
        public static final int hlj_tracker_parent_tag_id = 2131296586;
        public static final int hlj_tracker_parent_tag_position_id = 2131296587;
        public static final int hlj_tracker_tag_id = 2131296588;
        public static final int hlj_tracker_tag_name_v1 = 2131296589;
        public static final int hlj_tracker_view_page_data = 2131296590;
        public static final int hlj_tracker_view_page_name = 2131296591;
        public static final int imgBack = 2131296607;
        public static final int img_arrow = 2131296615;
        public static final int img_empty_hint = 2131296617;
        public static final int img_net_hint = 2131296621;
        public static final int iv_mic = 2131296641;
        public static final int launch_product_query = 2131296649;
        public static final int nav_view = 2131296720;
        public static final int progress_bar = 2131296760;
        public static final int quit = 2131296765;
        public static final int record_view = 2131296768;
        public static final int recycler_view = 2131296770;
        public static final int restart_preview = 2131296773;
        public static final int return_scan_result = 2131296774;
        public static final int rl_root = 2131296785;
        public static final int root_appbar = 2131296787;
        public static final int root_content_layout = 2131296788;
        public static final int root_custom_item_layout = 2131296789;
        public static final int root_divider = 2131296790;
        public static final int root_drag_view = 2131296791;
        public static final int root_img_btn = 2131296792;
        public static final int root_img_btn_2 = 2131296793;
        public static final int root_item = 2131296794;
        public static final int root_shadow_view = 2131296795;
        public static final int root_toolbar = 2131296796;
        public static final int root_tv_toolbar_sub_title = 2131296797;
        public static final int root_tv_toolbar_title = 2131296798;
        public static final int sub_title = 2131296885;
        public static final int tabpage_indicatior = 2131296890;
        public static final int tvTitle = 2131296966;
        public static final int tv_alert_msg = 2131296968;
        public static final int tv_alert_title = 2131296969;
        public static final int tv_copy = 2131296972;
        public static final int tv_empty_hint = 2131296977;
        public static final int tv_empty_hint2 = 2131296978;
        public static final int tv_empty_hint3 = 2131296979;
        public static final int tv_header_sub_title = 2131296981;
        public static final int tv_header_title = 2131296982;
        public static final int tv_record_hint = 2131296986;
        public static final int v_status_bar = 2131297011;
        private id() {
        }
    }

    public static final class layout {
        public static final int custom_app_bar_layout = 2131492905;
        public static final int dialog_common_popup___cm = 2131492923;
        public static final int hlj_common_fragment_content = 2131492929;
        public static final int hlj_dialog_add_menu___cm = 2131492933;
        public static final int hlj_dialog_confirm___cm = 2131492934;
        public static final int hlj_dialog_single_button___cm = 2131492935;
        public static final int hlj_empty_view___cm = 2131492937;
        public static final int hlj_progressbar___cm = 2131492938;
        public static final int include_custom_app_bar_layout = 2131492949;
        public static final int nav_header_main = 2131493035;
        public static final int navigation_bar = 2131493036;
        public static final int widget_record_view_cm = 2131493082;
        private layout() {
        }
    }

    public static final class string {
        public static final int action_speak_done___cm = 2131755035;
        public static final int action_speak_start___cm = 2131755036;
        public static final int app_name = 2131755155;
        public static final int label_cancel___cm = 2131755212;
        public static final int label_confirm___cm = 2131755213;
        public static final int label_empty___cm = 2131755216;
        public static final int label_move_up_to_cancel___cm = 2131755217;
        public static final int label_network_disconnected___cm = 2131755218;
        public static final int label_release_to_cancel___cm = 2131755221;
        public static final int msg_err_recording___cm = 2131755227;
        public static final int msg_err_recording_too_short___cm = 2131755228;
        public static final int msg_recording_permission___cm = 2131755230;
        public static final int navigation_drawer_close = 2131755266;
        public static final int navigation_drawer_open = 2131755267;
        public static final int network_error = 2131755268;
        public static final int network_timeout = 2131755269;
        public static final int permission_r_for_camera = 2131755287;
        private string() {
        }
    }

    public static final class style {
        public static final int ActionButtonItem = 2131820544;
        public static final int ActionButtonItem_Light = 2131820545;
        public static final int ActionImageItem = 2131820546;
        public static final int ActionImageItem_Light = 2131820547;
        public static final int ActivityAnimation = 2131820548;
        public static final int AppTheme_AppBarOverlay = 2131820557;
        public static final int AppTheme_PopupOverlay = 2131820558;
        public static final int BubbleDialogTheme = 2131820777;
        public static final int HljSubTitleStyle = 2131820796;
        public static final int HljSubTitleStyle_Light = 2131820797;
        public static final int HljTitleStyle = 2131820798;
        public static final int HljTitleStyle_Light = 2131820799;
        public static final int MyToolbarNavigationButtonStyle = 2131820811;
        public static final int Theme_WeddingItems = 2131821058;
        public static final int Theme_WeddingItems_Animation = 2131821059;
        public static final int Theme_WeddingItems_WhiteBg = 2131821060;
        public static final int dialog_anim_rise_style = 2131821294;
        public static final int line_horizontal = 2131821295;
        private style() {
        }
    }

    public static final class styleable {
        public static final int CheckableLayout_checked = 0;
        public static final int CheckableLayout_toggle = 1;
        /** Attributes that can be used with a CheckableLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CheckableLayout_checked com.dratenia.hljcommonlibrary:checked}</code></td><td>可选中的</td></tr>
           <tr><td><code>{@link #CheckableLayout_toggle com.dratenia.hljcommonlibrary:toggle}</code></td><td>是否开启选中切换状态</td></tr>
           </table>
           @see #CheckableLayout_checked
           @see #CheckableLayout_toggle
         */
        public static final int[] CheckableLayout = {
            2130903219, 2130904186
        };
        private styleable() {
        }
    }
}
