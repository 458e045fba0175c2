package com.calbedor.component;

public final class R {
    public static final class drawable {
        public static final int ic_action_search=0x7f020063;
        public static final int ic_launcher=0x7f02006d;
        public static final int icon=0x7f02007d;
        public static final int push_icon=0x7f0200d7;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f080103;
        public static final int file_description=0x7f080106;
        public static final int file_image=0x7f080104;
        public static final int file_name=0x7f080105;
        public static final int file_progress=0x7f08010a;
        public static final int file_size=0x7f080108;
        public static final int file_time=0x7f080107;
        public static final int menu_settings=0x7f0801f1;
        public static final int progress_horizontal=0x7f080109;
        public static final int push_notify_content=0x7f080102;
        public static final int push_notify_icon=0x7f0800ff;
        public static final int push_notify_time=0x7f080101;
        public static final int push_notify_title=0x7f080100;
    }
    public static final class layout {
        public static final int main=0x7f03005e;
        public static final int notification_layout=0x7f030065;
        public static final int notify_download_done=0x7f030066;
        public static final int notify_itme=0x7f030067;
    }
    public static final class menu {
        public static final int activity_main=0x7f0e0000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int menu_settings=0x7f060003;
        public static final int title_activity_main=0x7f060004;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
