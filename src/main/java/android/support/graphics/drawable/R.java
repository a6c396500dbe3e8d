package android.support.graphics.drawable;

public final class R {
    public static final class styleable {
        public static final int[] FontFamily = {2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968842, 2130968850, 2130968851};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820912;
        public static final int TextAppearance_Compat_Notification_Info = 2131820913;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820915;
        public static final int TextAppearance_Compat_Notification_Time = 2131820918;
        public static final int TextAppearance_Compat_Notification_Title = 2131820920;
        public static final int Widget_Compat_NotificationActionContainer = 2131821079;
        public static final int Widget_Compat_NotificationActionText = 2131821080;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131757554;
    }

    public static final class layout {
        public static final int notification_action = 2131427829;
        public static final int notification_action_tombstone = 2131427830;
        public static final int notification_template_custom_big = 2131427839;
        public static final int notification_template_icon_group = 2131427840;
        public static final int notification_template_part_chronometer = 2131427844;
        public static final int notification_template_part_time = 2131427845;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361816;
    }

    public static final class id {
        public static final int action_container = 2131296301;
        public static final int action_divider = 2131296304;
        public static final int action_image = 2131296313;
        public static final int action_text = 2131296349;
        public static final int actions = 2131296353;
        public static final int async = 2131296440;
        public static final int blocking = 2131296524;
        public static final int chronometer = 2131296661;
        public static final int forever = 2131297113;
        public static final int icon = 2131297246;
        public static final int icon_group = 2131297254;
        public static final int info = 2131297337;
        public static final int italic = 2131297368;
        public static final int line1 = 2131297414;
        public static final int line3 = 2131297415;
        public static final int normal = 2131297633;
        public static final int notification_background = 2131297642;
        public static final int notification_main_column = 2131297643;
        public static final int notification_main_column_container = 2131297644;
        public static final int right_icon = 2131297974;
        public static final int right_side = 2131297975;
        public static final int tag_transition_group = 2131298308;
        public static final int text = 2131298322;
        public static final int text2 = 2131298324;
        public static final int time = 2131298347;
        public static final int title = 2131298361;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231944;
        public static final int notification_bg = 2131231946;
        public static final int notification_bg_low = 2131231947;
        public static final int notification_bg_low_normal = 2131231948;
        public static final int notification_bg_low_pressed = 2131231949;
        public static final int notification_bg_normal = 2131231950;
        public static final int notification_bg_normal_pressed = 2131231951;
        public static final int notification_icon_background = 2131231952;
        public static final int notification_template_icon_bg = 2131231960;
        public static final int notification_template_icon_low_bg = 2131231961;
        public static final int notification_tile_bg = 2131231962;
        public static final int notify_panel_notification_icon_bg = 2131231963;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165314;
        public static final int compat_button_inset_vertical_material = 2131165315;
        public static final int compat_button_padding_horizontal_material = 2131165316;
        public static final int compat_button_padding_vertical_material = 2131165317;
        public static final int compat_control_corner_material = 2131165318;
        public static final int notification_action_icon_size = 2131165442;
        public static final int notification_action_text_size = 2131165443;
        public static final int notification_big_circle_margin = 2131165444;
        public static final int notification_content_margin_start = 2131165445;
        public static final int notification_large_icon_height = 2131165446;
        public static final int notification_large_icon_width = 2131165447;
        public static final int notification_main_column_padding_top = 2131165448;
        public static final int notification_media_narrow_margin = 2131165449;
        public static final int notification_right_icon_size = 2131165450;
        public static final int notification_right_side_padding_top = 2131165451;
        public static final int notification_small_icon_background_padding = 2131165452;
        public static final int notification_small_icon_size_as_large = 2131165453;
        public static final int notification_subtext_size = 2131165454;
        public static final int notification_top_pad = 2131165456;
        public static final int notification_top_pad_large_text = 2131165457;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099924;
        public static final int notification_icon_bg_color = 2131099925;
        public static final int ripple_material_light = 2131099965;
        public static final int secondary_text_default_material_light = 2131099981;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class attr {
        public static final int font = 2130968842;
        public static final int fontProviderAuthority = 2130968844;
        public static final int fontProviderCerts = 2130968845;
        public static final int fontProviderFetchStrategy = 2130968846;
        public static final int fontProviderFetchTimeout = 2130968847;
        public static final int fontProviderPackage = 2130968848;
        public static final int fontProviderQuery = 2130968849;
        public static final int fontStyle = 2130968850;
        public static final int fontWeight = 2130968851;
    }
}
