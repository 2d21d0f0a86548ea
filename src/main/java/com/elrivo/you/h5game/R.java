package com.elrivo.you.h5game;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int game_sdk_ani_in = 2130771968;
        public static final int game_sdk_ani_out = 2130771969;
        public static final int game_sdk_anim = 2130771970;
        public static final int game_sdk_anim_in = 2130771971;
        public static final int game_sdk_anim_out = 2130771972;
        public static final int game_sdk_loading_rotate = 2130771973;
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 2130837504;
        public static final int colorPrimary = 2130837505;
        public static final int colorPrimaryDark = 2130837506;
        public static final int color_000000 = 2130837507;
        public static final int color_2e2e2e = 2130837508;
        public static final int color_333333 = 2130837509;
        public static final int color_505050 = 2130837510;
        public static final int color_666666 = 2130837511;
        public static final int color_999999 = 2130837512;
        public static final int color_E1E1E1 = 2130837513;
        public static final int color_E4F3FF = 2130837514;
        public static final int color_EDEDED = 2130837515;
        public static final int color_EEE4FF = 2130837516;
        public static final int color_EFEFEF = 2130837517;
        public static final int color_F2F2F2 = 2130837518;
        public static final int color_F6F6F6 = 2130837519;
        public static final int color_F7F7F7 = 2130837520;
        public static final int color_FF7F19 = 2130837521;
        public static final int color_FF8320 = 2130837522;
        public static final int color_FF9C41 = 2130837523;
        public static final int color_FFA747 = 2130837524;
        public static final int color_FFBC7E = 2130837525;
        public static final int color_FFC458 = 2130837526;
        public static final int color_FFD37D = 2130837527;
        public static final int color_FFF2E4 = 2130837528;
        public static final int color_FFF6E7 = 2130837529;
        public static final int color_FFFFFF = 2130837530;
        public static final int color_b2000000 = 2130837531;
        public static final int color_d3d3d3 = 2130837532;
        public static final int color_fb994a = 2130837533;
        public static final int game_sdk_base_color = 2130837534;
        public static final int game_sdk_bg_pay_img = 2130837535;
        public static final int game_sdk_black = 2130837536;
        public static final int game_sdk_border_line_color = 2130837537;
        public static final int game_sdk_common_text_color = 2130837538;
        public static final int game_sdk_float_view_bar_bg_color = 2130837539;
        public static final int game_sdk_input_text_color = 2130837540;
        public static final int game_sdk_title_text_color = 2130837541;
        public static final int game_sdk_translate = 2130837542;
        public static final int game_sdk_tv = 2130837543;
        public static final int game_sdk_tv_blue = 2130837544;
        public static final int game_sdk_tv_gray = 2130837545;
        public static final int game_sdk_wt = 2130837546;
        public static final int text_color = 2130837547;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int game_sdk_dialog_weight_height = 2130903040;
        public static final int game_sdk_dialog_weight_padding = 2130903041;
        public static final int game_sdk_dialog_weight_top = 2130903042;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int game_sdk_accountlist = 2130968577;
        public static final int game_sdk_accountmanage = 2130968578;
        public static final int game_sdk_accountmanage_click = 2130968579;
        public static final int game_sdk_back = 2130968580;
        public static final int game_sdk_back_click = 2130968581;
        public static final int game_sdk_bg = 2130968582;
        public static final int game_sdk_bg_pay = 2130968583;
        public static final int game_sdk_bt_back = 2130968584;
        public static final int game_sdk_check = 2130968585;
        public static final int game_sdk_checkbox = 2130968586;
        public static final int game_sdk_checkbox_pay = 2130968587;
        public static final int game_sdk_checked = 2130968588;
        public static final int game_sdk_clear = 2130968589;
        public static final int game_sdk_clearicon = 2130968590;
        public static final int game_sdk_close = 2130968591;
        public static final int game_sdk_close_click = 2130968592;
        public static final int game_sdk_countrylist = 2130968593;
        public static final int game_sdk_dash = 2130968594;
        public static final int game_sdk_dropdown = 2130968595;
        public static final int game_sdk_dropdown_click = 2130968596;
        public static final int game_sdk_four = 2130968597;
        public static final int game_sdk_hdyx = 2130968598;
        public static final int game_sdk_hide_password = 2130968599;
        public static final int game_sdk_icon_loading = 2130968600;
        public static final int game_sdk_identifying_code = 2130968601;
        public static final int game_sdk_identifying_code_click = 2130968602;
        public static final int game_sdk_one = 2130968603;
        public static final int game_sdk_password = 2130968604;
        public static final int game_sdk_password_click = 2130968605;
        public static final int game_sdk_paychecked = 2130968606;
        public static final int game_sdk_pop_dismiss = 2130968607;
        public static final int game_sdk_progress_loading = 2130968608;
        public static final int game_sdk_qq = 2130968609;
        public static final int game_sdk_rightarrow = 2130968610;
        public static final int game_sdk_sha_bg_rectangle = 2130968611;
        public static final int game_sdk_shape = 2130968612;
        public static final int game_sdk_shape_bg_float_view_bar = 2130968613;
        public static final int game_sdk_shape_bg_input = 2130968614;
        public static final int game_sdk_shape_bg_login = 2130968615;
        public static final int game_sdk_shape_bg_register = 2130968616;
        public static final int game_sdk_shape_bg_round = 2130968617;
        public static final int game_sdk_shape_bg_save = 2130968618;
        public static final int game_sdk_show_password = 2130968619;
        public static final int game_sdk_showicon = 2130968620;
        public static final int game_sdk_sina = 2130968621;
        public static final int game_sdk_three = 2130968622;
        public static final int game_sdk_toastbackground = 2130968623;
        public static final int game_sdk_toolbaricon = 2130968624;
        public static final int game_sdk_toolbaricon_bbs = 2130968625;
        public static final int game_sdk_toolbaricon_click = 2130968626;
        public static final int game_sdk_toolbaricon_customer_service = 2130968627;
        public static final int game_sdk_toolbaricon_icon = 2130968628;
        public static final int game_sdk_toolbaricon_iconleft = 2130968629;
        public static final int game_sdk_toolbaricon_iconleft_letter = 2130968630;
        public static final int game_sdk_toolbaricon_iconright = 2130968631;
        public static final int game_sdk_toolbaricon_iconright_letter = 2130968632;
        public static final int game_sdk_toolbaricon_logo = 2130968633;
        public static final int game_sdk_toolbaricon_manage = 2130968634;
        public static final int game_sdk_toolbaricon_manage_letter = 2130968635;
        public static final int game_sdk_toolbaricon_moreapp = 2130968636;
        public static final int game_sdk_toolbaricon_pack = 2130968637;
        public static final int game_sdk_toolbaricon_paylog = 2130968638;
        public static final int game_sdk_two = 2130968639;
        public static final int game_sdk_uncheck = 2130968640;
        public static final int game_sdk_unchecked = 2130968641;
        public static final int game_sdk_unpaychecked = 2130968642;
        public static final int game_sdk_uparrow = 2130968643;
        public static final int game_sdk_warn = 2130968644;
        public static final int game_sdk_web_view_back = 2130968645;
        public static final int game_sdk_weixin = 2130968646;
        public static final int game_sdk_yk = 2130968647;
        public static final int ic_launcher = 2130968648;
        public static final int ic_launcher_background = 2130968649;
        public static final int ic_launcher_foreground = 2130968650;
        public static final int ic_launcher_new_background = 2130968651;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_bind_tel = 2131034112;
        public static final int btn_identity_auth = 2131034113;
        public static final int btn_login = 2131034114;
        public static final int btn_next = 2131034115;
        public static final int btn_regain_code = 2131034116;
        public static final int btn_register = 2131034117;
        public static final int btn_save = 2131034118;
        public static final int btn_save_screen = 2131034119;
        public static final int btn_send_code = 2131034120;
        public static final int et_account = 2131034121;
        public static final int et_bind_address = 2131034122;
        public static final int et_id_number = 2131034123;
        public static final int et_identifying_code = 2131034124;
        public static final int et_name = 2131034125;
        public static final int et_password = 2131034126;
        public static final int et_repeat_password = 2131034127;
        public static final int et_tel = 2131034128;
        public static final int et_user_name = 2131034129;
        public static final int fl_back = 2131034130;
        public static final int game_sdk_accountmanage = 2131034131;
        public static final int game_sdk_dialog_message = 2131034132;
        public static final int game_sdk_dialog_negativeButton = 2131034133;
        public static final int game_sdk_dialog_positiveButton = 2131034134;
        public static final int game_sdk_dialog_title = 2131034135;
        public static final int game_sdk_float_view = 2131034136;
        public static final int game_sdk_float_view_icon_imageView = 2131034137;
        public static final int game_sdk_float_view_icon_notify = 2131034138;
        public static final int game_sdk_loading_animato = 2131034139;
        public static final int game_sdk_loading_group = 2131034140;
        public static final int game_sdk_loading_title = 2131034141;
        public static final int game_sdk_menu = 2131034142;
        public static final int game_sdk_password = 2131034143;
        public static final int game_sdk_progress_info = 2131034144;
        public static final int game_sdk_update_progress = 2131034145;
        public static final int iv_account_list = 2131034146;
        public static final int iv_area_list = 2131034147;
        public static final int iv_auto_login = 2131034148;
        public static final int iv_back = 2131034149;
        public static final int iv_delete = 2131034150;
        public static final int iv_dismiss = 2131034151;
        public static final int iv_icon = 2131034152;
        public static final int iv_is_notice = 2131034153;
        public static final int iv_qq_login = 2131034154;
        public static final int iv_show_password = 2131034155;
        public static final int iv_sina_login = 2131034156;
        public static final int iv_tourist_login = 2131034157;
        public static final int iv_warn = 2131034158;
        public static final int iv_wechat_login = 2131034159;
        public static final int ll_account = 2131034160;
        public static final int ll_area = 2131034161;
        public static final int ll_auto_login = 2131034162;
        public static final int ll_bind_address = 2131034163;
        public static final int ll_identifying_code = 2131034164;
        public static final int ll_is_notice = 2131034165;
        public static final int ll_login = 2131034166;
        public static final int ll_password = 2131034167;
        public static final int ll_qq_login = 2131034168;
        public static final int ll_repeat_password = 2131034169;
        public static final int ll_separate = 2131034170;
        public static final int ll_sina_login = 2131034171;
        public static final int ll_third_party_login = 2131034172;
        public static final int ll_titile = 2131034173;
        public static final int ll_tourist_login = 2131034174;
        public static final int ll_user_name = 2131034175;
        public static final int ll_wechat_login = 2131034176;
        public static final int lt_logo = 2131034177;
        public static final int lv_account_list = 2131034178;
        public static final int lv_area_list = 2131034179;
        public static final int progress_bar = 2131034180;
        public static final int rl_common_register = 2131034181;
        public static final int rl_onekey_register = 2131034182;
        public static final int rl_top = 2131034183;
        public static final int tv_account = 2131034184;
        public static final int tv_area = 2131034185;
        public static final int tv_customer_service = 2131034186;
        public static final int tv_forget_password = 2131034187;
        public static final int tv_name = 2131034188;
        public static final int tv_notice = 2131034189;
        public static final int tv_one_register = 2131034190;
        public static final int tv_register_now = 2131034191;
        public static final int tv_safe_content = 2131034192;
        public static final int tv_title = 2131034193;
        public static final int web_view = 2131034194;
        public static final int wv_view = 2131034195;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_main = 2131099648;
        public static final int game_sdk_bind_tel = 2131099649;
        public static final int game_sdk_dialog_bind_tel = 2131099650;
        public static final int game_sdk_dialog_common_register = 2131099651;
        public static final int game_sdk_dialog_exit = 2131099652;
        public static final int game_sdk_dialog_exit_game = 2131099653;
        public static final int game_sdk_dialog_forget_password = 2131099654;
        public static final int game_sdk_dialog_identity_auth = 2131099655;
        public static final int game_sdk_dialog_login = 2131099656;
        public static final int game_sdk_dialog_login_tip = 2131099657;
        public static final int game_sdk_dialog_notice = 2131099658;
        public static final int game_sdk_dialog_one_register = 2131099659;
        public static final int game_sdk_dialog_reset_password = 2131099660;
        public static final int game_sdk_dialog_tel_register = 2131099661;
        public static final int game_sdk_dialog_webview = 2131099662;
        public static final int game_sdk_float_view = 2131099663;
        public static final int game_sdk_item_float_view_bar = 2131099664;
        public static final int game_sdk_item_spinner_list = 2131099665;
        public static final int game_sdk_progress_dialog = 2131099666;
        public static final int game_sdk_softupdate_progress = 2131099667;
        public static final int pager_coupon_1 = 2131099668;
        public static final int pager_coupon_2 = 2131099669;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131165184;
        public static final int ic_launcher_foreground = 2131165185;
        public static final int ic_launcher_round = 2131165186;
    }

    public static final class string {
        private string() {
        }

        public static final int action_settings = 2131230720;
        public static final int app_name = 2131230721;
        public static final int game_sdk_data_loading = 2131230722;
        public static final int game_sdk_get_appid_error = 2131230723;
        public static final int game_sdk_hint_error_appid = 2131230724;
        public static final int game_sdk_hint_no_login = 2131230725;
        public static final int game_sdk_net_time_out = 2131230726;
        public static final int game_sdk_server_return_data_error = 2131230727;
        public static final int game_sdk_soft_update_cancel = 2131230728;
        public static final int game_sdk_soft_update_info = 2131230729;
        public static final int game_sdk_soft_update_later = 2131230730;
        public static final int game_sdk_soft_update_title = 2131230731;
        public static final int game_sdk_soft_update_updatebtn = 2131230732;
        public static final int game_sdk_soft_updating = 2131230733;
        public static final int game_sdk_time_second = 2131230734;
        public static final int game_sdk_win_account_accinfo = 2131230735;
        public static final int game_sdk_win_account_agree = 2131230736;
        public static final int game_sdk_win_account_agreename = 2131230737;
        public static final int game_sdk_win_account_alredyreg = 2131230738;
        public static final int game_sdk_win_account_bind = 2131230739;
        public static final int game_sdk_win_account_bindacc = 2131230740;
        public static final int game_sdk_win_account_binderr = 2131230741;
        public static final int game_sdk_win_account_bindloginacc = 2131230742;
        public static final int game_sdk_win_account_bindsuc = 2131230743;
        public static final int game_sdk_win_account_checkover = 2131230744;
        public static final int game_sdk_win_account_closelogin = 2131230745;
        public static final int game_sdk_win_account_closepay = 2131230746;
        public static final int game_sdk_win_account_closereg = 2131230747;
        public static final int game_sdk_win_account_codeerr = 2131230748;
        public static final int game_sdk_win_account_codenull = 2131230749;
        public static final int game_sdk_win_account_country_codenulls = 2131230750;
        public static final int game_sdk_win_account_country_dalu = 2131230751;
        public static final int game_sdk_win_account_country_taiwan = 2131230752;
        public static final int game_sdk_win_account_curacc = 2131230753;
        public static final int game_sdk_win_account_emailnobind = 2131230754;
        public static final int game_sdk_win_account_findusernametext = 2131230755;
        public static final int game_sdk_win_account_getcode = 2131230756;
        public static final int game_sdk_win_account_gobind = 2131230757;
        public static final int game_sdk_win_account_inpcode = 2131230758;
        public static final int game_sdk_win_account_inpcountry = 2131230759;
        public static final int game_sdk_win_account_inpmail = 2131230760;
        public static final int game_sdk_win_account_inpname = 2131230761;
        public static final int game_sdk_win_account_inppass = 2131230762;
        public static final int game_sdk_win_account_inpphone = 2131230763;
        public static final int game_sdk_win_account_inpsfz = 2131230764;
        public static final int game_sdk_win_account_inpsurepass = 2131230765;
        public static final int game_sdk_win_account_inpuser = 2131230766;
        public static final int game_sdk_win_account_kefutext = 2131230767;
        public static final int game_sdk_win_account_loginerrorinfo = 2131230768;
        public static final int game_sdk_win_account_loginfail = 2131230769;
        public static final int game_sdk_win_account_mailerr = 2131230770;
        public static final int game_sdk_win_account_mailinfo = 2131230771;
        public static final int game_sdk_win_account_manage = 2131230772;
        public static final int game_sdk_win_account_null = 2131230773;
        public static final int game_sdk_win_account_oneregister_tips = 2131230774;
        public static final int game_sdk_win_account_passinfo = 2131230775;
        public static final int game_sdk_win_account_passsureinfo = 2131230776;
        public static final int game_sdk_win_account_phonebinded = 2131230777;
        public static final int game_sdk_win_account_phoneerr = 2131230778;
        public static final int game_sdk_win_account_phonenobind = 2131230779;
        public static final int game_sdk_win_account_realname = 2131230780;
        public static final int game_sdk_win_account_secset = 2131230781;
        public static final int game_sdk_win_account_senderr = 2131230782;
        public static final int game_sdk_win_account_sendsuc = 2131230783;
        public static final int game_sdk_win_account_sfzinfo = 2131230784;
        public static final int game_sdk_win_account_shiming = 2131230785;
        public static final int game_sdk_win_account_shiming_tips = 2131230786;
        public static final int game_sdk_win_account_waitsend = 2131230787;
        public static final int game_sdk_win_alert_cancel = 2131230788;
        public static final int game_sdk_win_alert_sure = 2131230789;
        public static final int game_sdk_win_check_fail = 2131230790;
        public static final int game_sdk_win_dialog_auto_login = 2131230791;
        public static final int game_sdk_win_dialog_clear_account_list = 2131230792;
        public static final int game_sdk_win_dialog_exit_message = 2131230793;
        public static final int game_sdk_win_dialog_exit_title = 2131230794;
        public static final int game_sdk_win_dialog_qq = 2131230795;
        public static final int game_sdk_win_dialog_quick_login = 2131230796;
        public static final int game_sdk_win_dialog_sina = 2131230797;
        public static final int game_sdk_win_dialog_tourist = 2131230798;
        public static final int game_sdk_win_dialog_wechat = 2131230799;
        public static final int game_sdk_win_go = 2131230800;
        public static final int game_sdk_win_login_account = 2131230801;
        public static final int game_sdk_win_login_back = 2131230802;
        public static final int game_sdk_win_login_fail = 2131230803;
        public static final int game_sdk_win_login_fastregister = 2131230804;
        public static final int game_sdk_win_login_forgetpassandacc = 2131230805;
        public static final int game_sdk_win_login_login = 2131230806;
        public static final int game_sdk_win_login_loginacc = 2131230807;
        public static final int game_sdk_win_login_notip = 2131230808;
        public static final int game_sdk_win_login_oneregister = 2131230809;
        public static final int game_sdk_win_login_pass = 2131230810;
        public static final int game_sdk_win_login_tips = 2131230811;
        public static final int game_sdk_win_login_tipsm = 2131230812;
        public static final int game_sdk_win_login_tiptitle = 2131230813;
        public static final int game_sdk_win_login_unavailable = 2131230814;
        public static final int game_sdk_win_manage_editpass = 2131230815;
        public static final int game_sdk_win_manage_inpnewpass = 2131230816;
        public static final int game_sdk_win_manage_inpoldpass = 2131230817;
        public static final int game_sdk_win_manage_inpsurenewpass = 2131230818;
        public static final int game_sdk_win_manage_newpass = 2131230819;
        public static final int game_sdk_win_manage_oldpass = 2131230820;
        public static final int game_sdk_win_manage_passerr = 2131230821;
        public static final int game_sdk_win_manage_passsuc = 2131230822;
        public static final int game_sdk_win_manage_zhuxiao = 2131230823;
        public static final int game_sdk_win_manage_zhuxiao2 = 2131230824;
        public static final int game_sdk_win_manage_zhuxiaoinfo = 2131230825;
        public static final int game_sdk_win_needshiming = 2131230826;
        public static final int game_sdk_win_net_error = 2131230827;
        public static final int game_sdk_win_notice = 2131230828;
        public static final int game_sdk_win_pass_findaccount = 2131230829;
        public static final int game_sdk_win_pass_findaccounterr = 2131230830;
        public static final int game_sdk_win_pass_findaccountsuc = 2131230831;
        public static final int game_sdk_win_pass_findpass = 2131230832;
        public static final int game_sdk_win_pass_forgetusername = 2131230833;
        public static final int game_sdk_win_pass_getcode = 2131230834;
        public static final int game_sdk_win_pass_inpnewpass = 2131230835;
        public static final int game_sdk_win_pass_inpsurenewpass = 2131230836;
        public static final int game_sdk_win_pass_is_sample = 2131230837;
        public static final int game_sdk_win_pass_recheck = 2131230838;
        public static final int game_sdk_win_pass_resendcode = 2131230839;
        public static final int game_sdk_win_pass_reset = 2131230840;
        public static final int game_sdk_win_pass_reseterr = 2131230841;
        public static final int game_sdk_win_pass_resetsuc = 2131230842;
        public static final int game_sdk_win_pass_save = 2131230843;
        public static final int game_sdk_win_pay_weixin_alipay_low_version = 2131230844;
        public static final int game_sdk_win_phone_login_login = 2131230845;
        public static final int game_sdk_win_phone_null = 2131230846;
        public static final int game_sdk_win_register_account_phoneexist = 2131230847;
        public static final int game_sdk_win_register_accountexist = 2131230848;
        public static final int game_sdk_win_register_error = 2131230849;
        public static final int game_sdk_win_register_register = 2131230850;
        public static final int game_sdk_win_register_success = 2131230851;
        public static final int game_sdk_win_save_screen = 2131230852;
        public static final int game_sdk_win_save_success = 2131230853;
        public static final int game_sdk_win_shiming_error = 2131230854;
        public static final int game_sdk_win_shiming_success = 2131230855;
        public static final int game_sdk_win_tool_accountmoney = 2131230856;
        public static final int game_sdk_win_tool_alert_permission = 2131230857;
        public static final int game_sdk_win_tool_alert_permission_button = 2131230858;
        public static final int game_sdk_win_tool_alert_permission_info = 2131230859;
        public static final int game_sdk_win_tool_alert_permission_later_button = 2131230860;
        public static final int game_sdk_win_tool_checkinfo = 2131230861;
        public static final int game_sdk_win_tool_customer_service = 2131230862;
        public static final int game_sdk_win_tool_danwei = 2131230863;
        public static final int game_sdk_win_tool_down_error = 2131230864;
        public static final int game_sdk_win_tool_down_ing = 2131230865;
        public static final int game_sdk_win_tool_down_success = 2131230866;
        public static final int game_sdk_win_tool_downerr = 2131230867;
        public static final int game_sdk_win_tool_manage = 2131230868;
        public static final int game_sdk_win_tool_moreapp = 2131230869;
        public static final int game_sdk_win_tool_networkerr = 2131230870;
        public static final int game_sdk_win_tool_nologin = 2131230871;
        public static final int game_sdk_win_tool_pack = 2131230872;
        public static final int game_sdk_win_tool_pay = 2131230873;
        public static final int game_sdk_win_tool_payerr = 2131230874;
        public static final int game_sdk_win_tool_paying = 2131230875;
        public static final int game_sdk_win_tool_paylog = 2131230876;
        public static final int game_sdk_win_tool_payprice = 2131230877;
        public static final int game_sdk_win_tool_payresult = 2131230878;
        public static final int game_sdk_win_tool_paysuc = 2131230879;
        public static final int game_sdk_win_tool_productname = 2131230880;
        public static final int game_sdk_win_tool_productprice = 2131230881;
        public static final int game_sdk_win_tool_qqlogin = 2131230882;
        public static final int game_sdk_win_tool_query_balance_error = 2131230883;
        public static final int game_sdk_win_tool_shequ = 2131230884;
        public static final int game_sdk_win_tool_sinalogin = 2131230885;
        public static final int game_sdk_win_uninstalled_weixin = 2131230886;
        public static final int hello_world = 2131230887;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int game_sdk_MyAnim = 2131296258;
        public static final int game_sdk_PopupAnimation = 2131296259;
        public static final int game_sdk_activity_transparent = 2131296260;
        public static final int game_sdk_dialog_btn = 2131296261;
        public static final int game_sdk_dialog_comment_text = 2131296262;
        public static final int game_sdk_dialog_edit_text = 2131296263;
        public static final int game_sdk_dialog_exit = 2131296264;
        public static final int game_sdk_dialog_tile_text = 2131296265;
        public static final int game_sdk_dialog_title_back = 2131296266;
        public static final int game_sdk_dialog_title_dismiss = 2131296267;
        public static final int game_sdk_edit_text_icon = 2131296268;
        public static final int game_sdk_edit_text_icon_spinner = 2131296269;
        public static final int game_sdk_layout_input = 2131296270;
        public static final int game_sdk_plugin_splash = 2131296271;
        public static final int game_sdk_processDialog = 2131296272;
    }

    public static final class xml {
        private xml() {
        }

        public static final int filepaths = 2131361792;
        public static final int game_sdk_accessible_service_config = 2131361793;
        public static final int network_config = 2131361794;
    }
}
