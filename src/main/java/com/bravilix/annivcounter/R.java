package com.bravilix.annivcounter;

public final class R {

    private R() {}

    public static final class color {
        public static int annicount_blue = 2131034141;

        public static int annicount_green = 2131034142;

        public static int aqua = 2131034143;

        public static int black = 2131034148;

        public static int blue = 2131034149;

        public static int fuchsia = 2131034225;

        public static int gray = 2131034226;

        public static int gray_1 = 2131034227;

        public static int gray_10 = 2131034228;

        public static int gray_2 = 2131034229;

        public static int gray_25 = 2131034230;

        public static int gray_3 = 2131034231;

        public static int gray_4 = 2131034232;

        public static int gray_5 = 2131034233;

        public static int gray_6 = 2131034234;

        public static int gray_7 = 2131034235;

        public static int gray_8 = 2131034236;

        public static int gray_9 = 2131034237;

        public static int green = 2131034238;

        public static int ic_launcher_background = 2131034241;

        public static int light_gray = 2131034242;

        public static int lime = 2131034243;

        public static int maroon = 2131034679;

        public static int navy = 2131034899;

        public static int olive = 2131034902;

        public static int pastel_blue = 2131034903;

        public static int pastel_red = 2131034904;

        public static int purple = 2131034913;

        public static int red = 2131034914;

        public static int silver = 2131034921;

        public static int teal = 2131034928;

        public static int white = 2131034931;

        public static int yellow = 2131034932;

        private color() {}
    }

    public static final class dimen {
        public static int main_top_bar_icon_size = 2131100195;

        private dimen() {}
    }

    public static final class drawable {
        public static int arrow_down = 2131165307;

        public static int circular_background = 2131165318;

        public static int gradient_background = 2131165345;

        public static int ic_arrow_up = 2131165347;

        public static int ic_circle = 2131165354;

        public static int ic_delete = 2131165357;

        public static int ic_edit = 2131165358;

        public static int ic_file = 2131165359;

        public static int ic_launcher_background = 2131165361;

        public static int ic_launcher_foreground = 2131165362;

        public static int ic_menu = 2131165366;

        public static int ic_more = 2131165367;

        public static int ic_plus = 2131165372;

        public static int ic_refresh = 2131165373;

        public static int ic_save = 2131165374;

        public static int ic_settings = 2131165376;

        public static int ic_share = 2131165377;

        public static int ic_sort = 2131165378;

        private drawable() {}
    }

    public static final class id {
        public static int btnEmail = 2131230825;

        public static int btnSave = 2131230826;

        public static int cbD1 = 2131230832;

        public static int cbD2 = 2131230833;

        public static int cbD3 = 2131230834;

        public static int cbD7 = 2131230835;

        public static int cbDays = 2131230836;

        public static int cbYears = 2131230837;

        public static int clAdd = 2131230850;

        public static int clAnnivViewer = 2131230851;

        public static int clMenu = 2131230852;

        public static int clSort = 2131230853;

        public static int dlMain = 2131230897;

        public static int dpDate = 2131230898;

        public static int etTitle = 2131230922;

        public static int imagePager = 2131230966;

        public static int itemAbout = 2131230974;

        public static int itemClear = 2131230975;

        public static int itemHistory = 2131230976;

        public static int ivBackground = 2131230978;

        public static int ivDelete = 2131230979;

        public static int ivEdit = 2131230980;

        public static int ivPic = 2131230981;

        public static int ivRecurring = 2131230982;

        public static int ivSave = 2131230983;

        public static int ivShare = 2131230984;

        public static int llRecurring = 2131230998;

        public static int mcvAnniv = 2131231025;

        public static int mcvDateDisplayOptions = 2131231026;

        public static int mcvNotificationOptions = 2131231027;

        public static int mcvRecurringOption = 2131231028;

        public static int pbLoading = 2131231113;

        public static int progressBar = 2131231120;

        public static int rbNone = 2131231125;

        public static int rbYearly = 2131231126;

        public static int rgRecurringOption = 2131231130;

        public static int rvList = 2131231137;

        public static int tabMain = 2131231199;

        public static int tilPrompt = 2131231230;

        public static int tvCountType = 2131231250;

        public static int tvDate = 2131231251;

        public static int tvDateDisplayOptions = 2131231252;

        public static int tvDays = 2131231253;

        public static int tvDaysLabel = 2131231254;

        public static int tvEmptyList = 2131231255;

        public static int tvExceptionReport = 2131231256;

        public static int tvNotificationOption = 2131231257;

        public static int tvPast = 2131231258;

        public static int tvRecurringOption = 2131231259;

        public static int tvRemaining = 2131231260;

        public static int tvTitle = 2131231261;

        public static int tvVersion = 2131231262;

        public static int tvVersionHistory = 2131231263;

        public static int tvYears = 2131231264;

        public static int tvYearsLabel = 2131231265;

        public static int viewAnnivCard = 2131231272;

        public static int vpMain = 2131231281;

        private id() {}
    }

    public static final class layout {
        public static int activity_about = 2131427356;

        public static int activity_anniv_input = 2131427357;

        public static int activity_exception_handler = 2131427358;

        public static int activity_main = 2131427359;

        public static int activity_splash = 2131427360;

        public static int activity_version_history = 2131427361;

        public static int dialog_date_display_options = 2131427381;

        public static int dialog_notification_options = 2131427382;

        public static int dialog_recurring_options = 2131427383;

        public static int fragment_blank = 2131427384;

        public static int fragment_browser = 2131427385;

        public static int fragment_count_down = 2131427386;

        public static int layout_anniv_card = 2131427389;

        public static int layout_anniv_viewer = 2131427390;

        public static int layout_progressbar = 2131427391;

        private layout() {}
    }

    public static final class menu {
        public static int main_activity_menu = 2131558400;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;

        public static int ic_launcher_foreground = 2131623937;

        public static int ic_launcher_round = 2131623938;

        private mipmap() {}
    }

    public static final class raw {
        public static int logo = 2131755009;

        public static int logo_transparent = 2131755010;

        public static int sort = 2131755011;

        public static int version_history = 2131755012;

        private raw() {}
    }

    public static final class string {
        public static int about = 2131820571;

        public static int app_name = 2131820573;

        public static int cancel = 2131820588;

        public static int confirm = 2131820611;

        public static int developer_email = 2131820613;

        public static int fileprovider = 2131820622;

        public static int folder_name = 2131820623;

        public static int gcm_defaultSenderId = 2131820624;

        public static int google_api_key = 2131820625;

        public static int google_app_id = 2131820626;

        public static int google_crash_reporting_api_key = 2131820627;

        public static int google_storage_bucket = 2131820628;

        public static int hello_blank_fragment = 2131820629;

        public static int interstitial_ad_id = 2131820632;

        public static int messaging_service_channel_id = 2131820672;

        public static int ok = 2131820749;

        public static int project_id = 2131820755;

        public static int shared_preference_name = 2131820767;

        private string() {}
    }

    public static final class style {
        public static int AnnivViewMicroStyle = 2131886091;

        public static int AnnivViewNumberStyle = 2131886092;

        public static int Base_Theme_AnnivCounter = 2131886157;

        public static int CardMicroStyle = 2131886370;

        public static int CardNumberStyle = 2131886371;

        public static int MainTabTextStyle = 2131886375;

        public static int Theme_AnnivCounter = 2131886609;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132017152;

        public static int data_extraction_rules = 2132017153;

        private xml() {}
    }
}
