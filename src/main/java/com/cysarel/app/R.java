package com.cysarel.app;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int fade_in_zoom = 2130771996;
        public static int pulse        = 2130772015;

        private anim() {
        }
    }

    public static final class animator {
        public static int blinking_dot = 2130837504;

        private animator() {
        }
    }

    public static final class color {
        public static int black                  = 2131099683;
        public static int live_red               = 2131099783;
        public static int accent                 = 2131099673;
        public static int background             = 2131099678;
        public static int border                 = 2131099684;
        public static int bottom_nav_colors      = 2131099685;
        public static int brand_primary          = 2131099686;
        public static int brand_primary_dark     = 2131099687;
        public static int brand_primary_light    = 2131099688;
        public static int cat_boxing             = 2131099707;
        public static int cat_f1                 = 2131099708;
        public static int cat_isl                = 2131099709;
        public static int cat_motogp             = 2131099710;
        public static int cat_nba                = 2131099711;
        public static int cat_nfl                = 2131099712;
        public static int cat_nhl                = 2131099713;
        public static int cat_wwe                = 2131099714;
        public static int error                  = 2131099768;
        public static int gold                   = 2131099780;
        public static int primary                = 2131100438;
        public static int primary_dark           = 2131100439;
        public static int primary_light          = 2131100442;
        public static int shimmer_color          = 2131100455;
        public static int success                = 2131100456;
        public static int surface                = 2131100457;
        public static int surface_variant        = 2131100458;
        public static int text_disabled          = 2131100465;
        public static int text_primary           = 2131100466;
        public static int text_secondary         = 2131100467;
        public static int warning                = 2131100472;

        private color() {
        }
    }

    public static final class drawable {
        public static int app_header_logo              = 2131230839;
        public static int avd_blinking_dot             = 2131230840;
        public static int bg_active_badge              = 2131230843;
        public static int bg_bottom_sheet              = 2131230844;
        public static int bg_category_selected         = 2131230845;
        public static int bg_category_skeleton         = 2131230846;
        public static int bg_category_unselected       = 2131230847;
        public static int bg_event_card                = 2131230848;
        public static int bg_event_title               = 2131230849;
        public static int bg_facebook_btn              = 2131230850;
        public static int bg_gesture_glass             = 2131230851;
        public static int bg_handle                    = 2131230852;
        public static int bg_icon_circle               = 2131230853;
        public static int bg_icon_circle_skeleton      = 2131230854;
        public static int bg_live_pill                 = 2131230855;
        public static int bg_nav_drawer                = 2131230856;
        public static int bg_nav_header_gradient       = 2131230857;
        public static int bg_nav_item                  = 2131230858;
        public static int bg_notice_pill               = 2131230859;
        public static int bg_play_pause_circle         = 2131230860;
        public static int bg_player_controls           = 2131230861;
        public static int bg_player_controls_top       = 2131230862;
        public static int bg_player_gradient           = 2131230863;
        public static int bg_playing_circle            = 2131230864;
        public static int bg_search                    = 2131230865;
        public static int bg_splash_gradient           = 2131230866;
        public static int bg_telegram_dialog           = 2131230867;
        public static int ic_app_logo                  = 2131230983;
        public static int ic_app_logo_vector           = 2131230984;
        public static int ic_arrow_forward             = 2131230986;
        public static int ic_back                      = 2131230987;
        public static int ic_brightness                = 2131230988;
        public static int ic_check                     = 2131230995;
        public static int ic_copyright                 = 2131230998;
        public static int ic_delete                    = 2131230999;
        public static int ic_discord                   = 2131231000;
        public static int ic_done_all                  = 2131231001;
        public static int ic_empty                     = 2131231002;
        public static int ic_error                     = 2131231003;
        public static int ic_exit                      = 2131231004;
        public static int ic_facebook                  = 2131231005;
        public static int ic_fast_forward              = 2131231006;
        public static int ic_football                  = 2131231007;
        public static int ic_foreground_small          = 2131231008;
        public static int ic_fullscreen                = 2131231009;
        public static int ic_fullscreen_exit           = 2131231010;
        public static int ic_launcher_foreground       = 2131231012;
        public static int ic_live                      = 2131231013;
        public static int ic_lock                      = 2131231014;
        public static int ic_logo_vector               = 2131231015;
        public static int ic_mail                      = 2131231019;
        public static int ic_menu                      = 2131231020;
        public static int ic_notification              = 2131231025;
        public static int ic_pause_white               = 2131231027;
        public static int ic_pip                       = 2131231028;
        public static int ic_play_circle               = 2131231029;
        public static int ic_play_white                = 2131231030;
        public static int ic_red_dot                   = 2131231031;
        public static int ic_rewind                    = 2131231032;
        public static int ic_schedule                  = 2131231033;
        public static int ic_search                    = 2131231034;
        public static int ic_settings                  = 2131231036;
        public static int ic_share                     = 2131231037;
        public static int ic_splash_icon               = 2131231038;
        public static int ic_star                      = 2131231039;
        public static int ic_star_border               = 2131231040;
        public static int ic_stat_notif                = 2131231041;
        public static int ic_stat_onesignal_default    = 2131231042;
        public static int ic_team_placeholder          = 2131231043;
        public static int ic_telegram                  = 2131231044;
        public static int ic_telegram_large            = 2131231045;
        public static int ic_trophy                    = 2131231046;
        public static int ic_tv                        = 2131231047;
        public static int ic_volume                    = 2131231048;
        public static int ic_web                       = 2131231049;
        public static int ic_whatsapp                  = 2131231050;
        public static int pb_vertical                  = 2131231199;
        public static int sensors_24                   = 2131231200;
        public static int splash_logo                  = 2131231201;
        public static int sports_soccer_24             = 2131231202;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_delete           = 2131361853;
        public static int bannerContainer         = 2131361884;
        public static int bannerViewPager         = 2131361885;
        public static int bar1                    = 2131361886;
        public static int bar2                    = 2131361887;
        public static int bar3                    = 2131361888;
        public static int bottomControls          = 2131361896;
        public static int bottomNavigation        = 2131361897;
        public static int btnBack                 = 2131361908;
        public static int btnCancelExit           = 2131361909;
        public static int btnCloseFacebook        = 2131361910;
        public static int btnCloseSearch          = 2131361911;
        public static int btnConfirmExit          = 2131361912;
        public static int btnExit                 = 2131361913;
        public static int btnFullscreen           = 2131361914;
        public static int btnJoinFacebook         = 2131361915;
        public static int btnMarkAllRead          = 2131361916;
        public static int btnMenu                 = 2131361917;
        public static int btnMidPlayPause         = 2131361918;
        public static int btnPip                  = 2131361919;
        public static int btnQuality              = 2131361920;
        public static int btnReport               = 2131361921;
        public static int btnRetry                = 2131361922;
        public static int btnSearch               = 2131361923;
        public static int btnShare                = 2131361924;
        public static int btnUpdate               = 2131361925;
        public static int bufferingIndicator      = 2131361926;
        public static int cardCategory            = 2131361932;
        public static int cardChannel             = 2131361933;
        public static int cardEvent               = 2131361934;
        public static int cardNotification        = 2131361935;
        public static int cardServer              = 2131361936;
        public static int channelInfoContainer    = 2131361946;
        public static int composeGestureOverlay   = 2131361957;
        public static int containerCategorySkeleton = 2131361964;
        public static int containerChannelSkeleton  = 2131361965;
        public static int containerContentSkeleton  = 2131361966;
        public static int containerEventSkeleton    = 2131361967;
        public static int countdownSection        = 2131361974;
        public static int cvBanner                = 2131361981;
        public static int divider                 = 2131362003;
        public static int dividerFacebook         = 2131362004;
        public static int drawerLayout            = 2131362013;
        public static int emptyState              = 2131362024;
        public static int errorOverlay            = 2131362030;
        public static int errorState              = 2131362031;
        public static int flNotifications         = 2131362099;
        public static int footer_group            = 2131362102;
        public static int headerContainer         = 2131362116;
        public static int ivArrow                 = 2131362142;
        public static int ivBanner                = 2131362143;
        public static int ivEventLogo             = 2131362144;
        public static int ivFacebookIcon          = 2131362145;
        public static int ivFavorite              = 2131362146;
        public static int ivNotificationImage     = 2131362147;
        public static int ivSplashLogo            = 2131362148;
        public static int ivTeamA                 = 2131362149;
        public static int ivTeamB                 = 2131362150;
        public static int ivTypeIcon              = 2131362151;
        public static int liveIndicator           = 2131362166;
        public static int llDownloadProgress      = 2131362167;
        public static int llHeaderTitle           = 2131362168;
        public static int llSearchContainer       = 2131362169;
        public static int nav_categories          = 2131362232;
        public static int nav_copyright           = 2131362233;
        public static int nav_exit                = 2131362234;
        public static int nav_facebook_group      = 2131362235;
        public static int nav_facebook_page       = 2131362236;
        public static int nav_live                = 2131362237;
        public static int nav_mail                = 2131362238;
        public static int nav_sports              = 2131362239;
        public static int nav_telegram            = 2131362240;
        public static int nav_website             = 2131362241;
        public static int navigationView          = 2131362242;
        public static int notificationBadge       = 2131362258;
        public static int nowPlayingIndicator     = 2131362262;
        public static int pbDownload              = 2131362298;
        public static int playerView              = 2131362302;
        public static int playingIndicator        = 2131362303;
        public static int rootLayout              = 2131362323;
        public static int rvCategories            = 2131362326;
        public static int rvChannels              = 2131362327;
        public static int rvNotifications         = 2131362328;
        public static int rvOtherMatches          = 2131362329;
        public static int rvPageList              = 2131362330;
        public static int rvServersPills          = 2131362331;
        public static int rvSuggestedChannels     = 2131362332;
        public static int searchView              = 2131362343;
        public static int serverSelectionContainer = 2131362357;
        public static int shimmerSkeleton          = 2131362360;
        public static int shimmerViewContainer     = 2131362361;
        public static int splashProgress           = 2131362378;
        public static int statusSection            = 2131362395;
        public static int swipeRefresh             = 2131362403;
        public static int teamsSection             = 2131362418;
        public static int timeSection              = 2131362437;
        public static int toolbar                  = 2131362442;
        public static int tvActiveBadge            = 2131362455;
        public static int tvAppVersion             = 2131362456;
        public static int tvCategory               = 2131362457;
        public static int tvChannelName            = 2131362458;
        public static int tvChannelType            = 2131362459;
        public static int tvCountdown              = 2131362460;
        public static int tvDay                    = 2131362461;
        public static int tvDescription            = 2131362462;
        public static int tvDialogTitle            = 2131362463;
        public static int tvDivider                = 2131362464;
        public static int tvEmptyMessage           = 2131362465;
        public static int tvEnded                  = 2131362466;
        public static int tvErrorMessage           = 2131362467;
        public static int tvEventName              = 2131362468;
        public static int tvFacebookSubtitle       = 2131362469;
        public static int tvFacebookTitle          = 2131362470;
        public static int tvMessage                = 2131362471;
        public static int tvMonthlyUsers           = 2131362472;
        public static int tvNotice                 = 2131362473;
        public static int tvProgressStatus         = 2131362474;
        public static int tvServerName             = 2131362475;
        public static int tvStartsIn               = 2131362476;
        public static int tvSuggestionsHeader      = 2131362477;
        public static int tvTeamA                  = 2131362478;
        public static int tvTeamB                  = 2131362479;
        public static int tvTime                   = 2131362480;
        public static int tvTitle                  = 2131362481;
        public static int tvTvChannelGroup         = 2131362482;
        public static int tvTvChannelName          = 2131362483;
        public static int tvUpdateMessage          = 2131362484;
        public static int unreadIndicator          = 2131362488;
        public static int vDivider                 = 2131362491;
        public static int vLogoGlow                = 2131362492;
        public static int viewPager                = 2131362495;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main        = 2131558428;
        public static int activity_notification = 2131558429;
        public static int activity_player      = 2131558430;
        public static int activity_splash      = 2131558431;
        public static int activity_tv_player   = 2131558432;
        public static int custom_player_controls = 2131558436;
        public static int dialog_app_update    = 2131558452;
        public static int dialog_channels      = 2131558453;
        public static int dialog_exit          = 2131558454;
        public static int dialog_facebook_join = 2131558455;
        public static int item_banner          = 2131558468;
        public static int item_category        = 2131558469;
        public static int item_category_page   = 2131558470;
        public static int item_category_skeleton = 2131558471;
        public static int item_channel         = 2131558472;
        public static int item_channel_grid    = 2131558473;
        public static int item_channel_grid_skeleton = 2131558474;
        public static int item_channel_skeleton = 2131558475;
        public static int item_event           = 2131558476;
        public static int item_event_skeleton  = 2131558477;
        public static int item_notification    = 2131558478;
        public static int item_server_pill     = 2131558479;
        public static int layout_shimmer_skeleton = 2131558480;
        public static int nav_header           = 2131558540;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu              = 2131689472;
        public static int menu_notification_action_mode = 2131689473;
        public static int nav_menu                     = 2131689474;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_app_icon      = 2131755008;
        public static int ic_launcher      = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_description    = 2131951644;
        public static int app_name           = 2131951645;
        public static int channels_count     = 2131951660;
        public static int copyright_message  = 2131951686;
        public static int drm_not_supported  = 2131951690;
        public static int exit_message       = 2131951711;
        public static int failed_to_load     = 2131951767;
        public static int gcm_defaultSenderId = 2131951772;
        public static int google_api_key     = 2131951773;
        public static int google_app_id      = 2131951774;
        public static int google_crash_reporting_api_key = 2131951775;
        public static int google_storage_bucket = 2131951776;
        public static int live               = 2131951782;
        public static int no_events          = 2131951950;
        public static int project_id         = 2131951964;
        public static int retry              = 2131951967;
        public static int search_hint        = 2131951968;
        public static int select_another_channel = 2131951973;
        public static int select_channel     = 2131951974;
        public static int stream_error       = 2131951979;
        public static int updated_at         = 2131951985;
        public static int web_stream_not_supported = 2131951986;

        private string() {
        }
    }

    public static final class style {
        public static int App_Indicator                = 2132017163;
        public static int ShapeAppearance_App_SmallComponent = 2132017529;
        public static int Theme_ATV                    = 2132017717;
        public static int Theme_ATV_Dialog             = 2132017718;
        public static int Theme_ATV_Splash             = 2132017719;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules        = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int provider_paths      = 2132148227;

        private xml() {
        }
    }
}
