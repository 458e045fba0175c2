package com.calbedor.widget;

public final class R {

    public static final class anim {
        public static final int rotate = 2130968604;
    }

    public static final class array {
        public static final int jazzy_effects = 2131427328;
    }

    public static final class attr {
        public static final int animtimes = 2130771973;
        public static final int behindOffset = 2130771981;
        public static final int behindScrollScale = 2130771983;
        public static final int behindWidth = 2130771982;
        public static final int centered = 2130771998;
        public static final int clipPadding = 2130772009;
        public static final int default_point = 2130771971;
        public static final int fadeDegree = 2130771989;
        public static final int fadeDelay = 2130772021;
        public static final int fadeEnabled = 2130771975;
        public static final int fadeLength = 2130772022;
        public static final int fades = 2130772020;
        public static final int fillColor = 2130772002;
        public static final int footerColor = 2130772010;
        public static final int footerIndicatorHeight = 2130772013;
        public static final int footerIndicatorStyle = 2130772012;
        public static final int footerIndicatorUnderlinePadding = 2130772014;
        public static final int footerLineHeight = 2130772011;
        public static final int footerPadding = 2130772015;
        public static final int gapWidth = 2130772008;
        public static final int image = 2130771970;
        public static final int linePosition = 2130772016;
        public static final int lineWidth = 2130772007;
        public static final int max_point = 2130771972;
        public static final int menu_fadeEnabled = 2130771988;
        public static final int mode = 2130771978;
        public static final int outlineColor = 2130771977;
        public static final int outlineEnabled = 2130771976;
        public static final int pageColor = 2130772003;
        public static final int radius = 2130772004;
        public static final int selectedBold = 2130772017;
        public static final int selectedColor = 2130771999;
        public static final int selectorDrawable = 2130771991;
        public static final int selectorEnabled = 2130771990;
        public static final int shadowDrawable = 2130771986;
        public static final int shadowWidth = 2130771987;
        public static final int snap = 2130772005;
        public static final int strokeColor = 2130772006;
        public static final int strokeWidth = 2130772000;
        public static final int style = 2130771974;
        public static final int subtitle = 2130771969;
        public static final int title = 2130771968;
        public static final int titlePadding = 2130772018;
        public static final int topPadding = 2130772019;
        public static final int touchModeAbove = 2130771984;
        public static final int touchModeBehind = 2130771985;
        public static final int unselectedColor = 2130772001;
        public static final int viewAbove = 2130771979;
        public static final int viewBehind = 2130771980;
        public static final int vpiCirclePageIndicatorStyle = 2130771992;
        public static final int vpiIconPageIndicatorStyle = 2130771993;
        public static final int vpiLinePageIndicatorStyle = 2130771994;
        public static final int vpiTabPageIndicatorStyle = 2130771996;
        public static final int vpiTitlePageIndicatorStyle = 2130771995;
        public static final int vpiUnderlinePageIndicatorStyle = 2130771997;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131492864;
        public static final int default_circle_indicator_snap = 2131492865;
        public static final int default_line_indicator_centered = 2131492866;
        public static final int default_title_indicator_selected_bold = 2131492867;
        public static final int default_underline_indicator_fades = 2131492868;
    }

    public static final class color {
        public static final int base_end_color_default = 2131296258;
        public static final int base_end_color_pressed = 2131296260;
        public static final int base_start_color_default = 2131296257;
        public static final int base_start_color_pressed = 2131296259;
        public static final int default_circle_indicator_fill_color = 2131296272;
        public static final int default_circle_indicator_page_color = 2131296273;
        public static final int default_circle_indicator_stroke_color = 2131296274;
        public static final int default_line_indicator_selected_color = 2131296275;
        public static final int default_line_indicator_unselected_color = 2131296276;
        public static final int default_title_indicator_footer_color = 2131296277;
        public static final int default_title_indicator_selected_color = 2131296278;
        public static final int default_title_indicator_text_color = 2131296279;
        public static final int default_underline_indicator_selected_color = 2131296280;
        public static final int gray = 2131296282;
        public static final int holo_blue = 2131296263;
        public static final int red = 2131296281;
        public static final int rounded_container_border = 2131296256;
        public static final int text_color_default = 2131296261;
        public static final int text_color_pressed = 2131296262;
        public static final int text_color_selector = 2131296363;
        public static final int vpi__background_holo_dark = 2131296264;
        public static final int vpi__background_holo_light = 2131296265;
        public static final int vpi__bright_foreground_disabled_holo_dark = 2131296268;
        public static final int vpi__bright_foreground_disabled_holo_light = 2131296269;
        public static final int vpi__bright_foreground_holo_dark = 2131296266;
        public static final int vpi__bright_foreground_holo_light = 2131296267;
        public static final int vpi__bright_foreground_inverse_holo_dark = 2131296270;
        public static final int vpi__bright_foreground_inverse_holo_light = 2131296271;
        public static final int vpi__dark_theme = 2131296364;
        public static final int vpi__light_theme = 2131296365;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361792;
        public static final int activity_vertical_margin = 2131361793;
        public static final int default_circle_indicator_radius = 2131361794;
        public static final int default_circle_indicator_stroke_width = 2131361795;
        public static final int default_line_indicator_gap_width = 2131361797;
        public static final int default_line_indicator_line_width = 2131361796;
        public static final int default_line_indicator_stroke_width = 2131361798;
        public static final int default_title_indicator_clip_padding = 2131361799;
        public static final int default_title_indicator_footer_indicator_height = 2131361801;
        public static final int default_title_indicator_footer_indicator_underline_padding = 2131361802;
        public static final int default_title_indicator_footer_line_height = 2131361800;
        public static final int default_title_indicator_footer_padding = 2131361803;
        public static final int default_title_indicator_text_size = 2131361804;
        public static final int default_title_indicator_title_padding = 2131361805;
        public static final int default_title_indicator_top_padding = 2131361806;
    }

    public static final class drawable {
        public static final int background_view_rounded_bottom = 2130837508;
        public static final int background_view_rounded_container = 2130837509;
        public static final int background_view_rounded_middle = 2130837510;
        public static final int background_view_rounded_single = 2130837511;
        public static final int background_view_rounded_top = 2130837512;
        public static final int badge_ifaux = 2130837513;
        public static final int button_text_color = 2130837564;
        public static final int chevron = 2130837566;
        public static final int chevron_default = 2130837567;
        public static final int chevron_default_down = 2130837568;
        public static final int chevron_white = 2130837569;
        public static final int chevron_white_down = 2130837570;
        public static final int ic_launcher = 2130837613;
        public static final int ic_pulltorefresh_arrow = 2130837621;
        public static final int icon = 2130837629;
        public static final int loading_image = 2130837663;
        public static final int no_photo = 2130837703;
        public static final int point_light = 2130837713;
        public static final int point_normal = 2130837714;
        public static final int vpi__tab_indicator = 2130837881;
        public static final int vpi__tab_selected_focused_holo = 2130837882;
        public static final int vpi__tab_selected_holo = 2130837883;
        public static final int vpi__tab_selected_pressed_holo = 2130837884;
        public static final int vpi__tab_unselected_focused_holo = 2130837885;
        public static final int vpi__tab_unselected_holo = 2130837886;
        public static final int vpi__tab_unselected_pressed_holo = 2130837887;
    }

    public static final class id {
        public static final int accordion = 2131230731;
        public static final int bottom = 2131230740;
        public static final int buttonsContainer = 2131230940;
        public static final int chevron = 2131230949;
        public static final int cubein = 2131230722;
        public static final int cubeout = 2131230723;
        public static final int fliphorizontal = 2131230725;
        public static final int flipvertical = 2131230724;
        public static final int fullscreen = 2131230735;
        public static final int head_arrowImageView = 2131231009;
        public static final int head_contentLayout = 2131231007;
        public static final int head_lastUpdatedTextView = 2131231011;
        public static final int head_progressBar = 2131231008;
        public static final int head_tipsTextView = 2131231010;
        public static final int image = 2131230945;
        public static final int itemContainer = 2131230944;
        public static final int itemCount = 2131230948;
        public static final int left = 2131230732;
        public static final int margin = 2131230734;
        public static final int menu_settings = 2131231217;
        public static final int none = 2131230737;
        public static final int refreshable_list_arrow = 2131231023;
        public static final int refreshable_list_header = 2131231022;
        public static final int refreshable_list_progress = 2131231024;
        public static final int refreshable_list_text = 2131231025;
        public static final int right = 2131230733;
        public static final int rotatedown = 2131230730;
        public static final int rotateup = 2131230729;
        public static final int scrollView = 2131231050;
        public static final int selected_view = 2131230736;
        public static final int slidingmenumain = 2131231045;
        public static final int stack = 2131230726;
        public static final int standard = 2131230720;
        public static final int subtitle = 2131230947;
        public static final int tableView = 2131231051;
        public static final int tablet = 2131230721;
        public static final int title = 2131230946;
        public static final int top = 2131230741;
        public static final int triangle = 2131230738;
        public static final int underline = 2131230739;
        public static final int view_pager = 2131230868;
        public static final int viewsContainer = 2131230939;
        public static final int zoomin = 2131230727;
        public static final int zoomout = 2131230728;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131558400;
        public static final int default_title_indicator_footer_indicator_style = 2131558401;
        public static final int default_title_indicator_line_position = 2131558402;
        public static final int default_underline_indicator_fade_delay = 2131558403;
        public static final int default_underline_indicator_fade_length = 2131558404;
    }

    public static final class layout {
        public static final int activity_main = 2130903050;
        public static final int fragment_main = 2130903082;
        public static final int list_container = 2130903116;
        public static final int list_item_bottom = 2130903119;
        public static final int list_item_middle = 2130903120;
        public static final int list_item_single = 2130903121;
        public static final int list_item_top = 2130903122;
        public static final int main = 2130903134;
        public static final int pull_to_refresh_header = 2130903153;
        public static final int refreshable_list_header = 2130903159;
        public static final int scroll_list_header = 2130903166;
        public static final int slideshowviewpager = 2130903171;
        public static final int slidingmenumain = 2130903172;
        public static final int uitableview_activity = 2130903176;
    }

    public static final class menu {
        public static final int activity_main = 2131623936;
    }

    public static final class string {
        public static final int app_name = 2131099649;
        public static final int hello = 2131099648;
        public static final int hello_world = 2131099650;
        public static final int menu_settings = 2131099651;
        public static final int pull_to_refresh_footer_pull_label = 2131099658;
        public static final int pull_to_refresh_footer_refreshing_label = 2131099659;
        public static final int pull_to_refresh_footer_release_label = 2131099657;
        public static final int pull_to_refresh_pull_label = 2131099653;
        public static final int pull_to_refresh_refreshing_label = 2131099655;
        public static final int pull_to_refresh_release_label = 2131099654;
        public static final int pull_to_refresh_tap_label = 2131099656;
        public static final int title_activity_main = 2131099652;
    }

    public static final class style {
        public static final int AppTheme = 2131165184;
        public static final int TextAppearance_TabPageIndicator = 2131165199;
        public static final int Theme_PageIndicatorDefaults = 2131165196;
        public static final int UITableView = 2131165185;
        public static final int Widget = 2131165197;
        public static final int Widget_IconPageIndicator = 2131165200;
        public static final int Widget_TabPageIndicator = 2131165198;
        public static final int content_page_large_count_text = 2131165194;
        public static final int content_page_large_text = 2131165192;
        public static final int content_page_small_text = 2131165193;
        public static final int ldialog = 2131165195;
        public static final int list_container = 2131165186;
        public static final int list_item_bottom = 2131165189;
        public static final int list_item_chevron = 2131165191;
        public static final int list_item_middle = 2131165188;
        public static final int list_item_single = 2131165190;
        public static final int list_item_top = 2131165187;
    }

    public static final class styleable {
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int JazzyViewPager_fadeEnabled = 1;
        public static final int JazzyViewPager_outlineColor = 3;
        public static final int JazzyViewPager_outlineEnabled = 2;
        public static final int JazzyViewPager_style = 0;
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int MyGallery_animtimes = 0;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_menu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int TipPointView_default_point = 0;
        public static final int TipPointView_max_point = 1;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int UIButton_image = 2;
        public static final int UIButton_subtitle = 1;
        public static final int UIButton_title = 0;
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] CirclePageIndicator = {16842948, 16842964, 2130771998, 2130772000, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006};
        public static final int[] JazzyViewPager = {2130771974, 2130771975, 2130771976, 2130771977};
        public static final int[] LinePageIndicator = {16842964, 2130771998, 2130771999, 2130772000, 2130772001, 2130772007, 2130772008};
        public static final int[] MyGallery = {2130771973};
        public static final int[] SlidingMenu = {2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991};
        public static final int[] TipPointView = {2130771971, 2130771972};
        public static final int[] TitlePageIndicator = {16842901, 16842904, 16842964, 2130771999, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019};
        public static final int[] UIButton = {2130771968, 2130771969, 2130771970};
        public static final int[] UnderlinePageIndicator = {16842964, 2130771999, 2130772020, 2130772021, 2130772022};
        public static final int[] ViewPagerIndicator = {2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997};
    }
}
