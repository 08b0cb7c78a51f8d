package net.alrevel.android.wordexpress.gaokao;

public final class R {
    public static final class anim {
        public static final int animation_left_in=0x7f040000;
        public static final int animation_left_out=0x7f040001;
        public static final int animation_right_in=0x7f040002;
        public static final int animation_right_out=0x7f040003;
    }
    public static final class array {
        public static final int defaultshow_list=0x7f07000c;
        public static final int defaultshow_values_list=0x7f07000d;
        public static final int dictionary_list=0x7f070010;
        public static final int dictionary_values_list=0x7f070011;
        public static final int fontsize_list=0x7f07000a;
        public static final int fontsize_values_list=0x7f07000b;
        public static final int landscape_list=0x7f070004;
        public static final int landscape_values_list=0x7f070005;
        public static final int learnmode_list=0x7f07000e;
        public static final int learnmode_values_list=0x7f07000f;
        public static final int voice_list=0x7f070006;
        public static final int voice_values_list=0x7f070007;
        public static final int voicerate_list=0x7f070008;
        public static final int voicerate_values_list=0x7f070009;
        public static final int wordcount_list=0x7f070000;
        public static final int wordcount_values_list=0x7f070001;
        public static final int wordorder_list=0x7f070002;
        public static final int wordorder_values_list=0x7f070003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f080003;
        public static final int blue=0x7f080002;
        public static final int grey=0x7f080005;
        public static final int guide_bg=0x7f080006;
        public static final int white=0x7f080004;
        public static final int yelb=0x7f080000;
        public static final int yelt=0x7f080001;
    }
    public static final class dimen {
        public static final int marginleft_text=0x7f090004;
        public static final int margintop_button=0x7f090003;
        public static final int textsize_button=0x7f090001;
        public static final int textsize_input=0x7f090000;
        public static final int textsize_title=0x7f090002;
    }
    public static final class drawable {
        public static final int background_recite=0x7f020000;
        public static final int guide1=0x7f020001;
        public static final int guide2=0x7f020002;
        public static final int guide3=0x7f020003;
        public static final int guide4=0x7f020004;
        public static final int ic_lock_silent_mode_off=0x7f020005;
        public static final int ic_media_play=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int quit_guide=0x7f020008;
        public static final int skip_guide=0x7f020009;
    }
    public static final class id {
        public static final int ScrollView=0x7f0c001a;
        public static final int ScrollView01=0x7f0c0001;
        public static final int TextView1=0x7f0c0007;
        public static final int TextView2=0x7f0c0009;
        public static final int TextView3=0x7f0c000b;
        public static final int TextView4=0x7f0c000c;
        public static final int TextView5=0x7f0c0011;
        public static final int app=0x7f0c0013;
        public static final int appIcon=0x7f0c0014;
        public static final int button1=0x7f0c000e;
        public static final int button2=0x7f0c0010;
        public static final int description=0x7f0c0018;
        public static final int dialog_bodytext=0x7f0c0002;
        public static final int editText1=0x7f0c000f;
        public static final int feedback_age_spinner=0x7f0c0020;
        public static final int feedback_content=0x7f0c001f;
        public static final int feedback_gender_spinner=0x7f0c0021;
        public static final int feedback_submit=0x7f0c0022;
        public static final int feedback_title=0x7f0c001e;
        public static final int feedback_umeng_title=0x7f0c001d;
        public static final int guide_iv=0x7f0c0004;
        public static final int img_quit=0x7f0c0005;
        public static final int linearLayout1=0x7f0c0023;
        public static final int main_wi_ad=0x7f0c0012;
        public static final int notification=0x7f0c0016;
        public static final int progress_bar=0x7f0c0019;
        public static final int progress_text=0x7f0c0015;
        public static final int rootId=0x7f0c001b;
        public static final int tableRow1=0x7f0c0006;
        public static final int tableRow2=0x7f0c0008;
        public static final int tableRow3=0x7f0c000a;
        public static final int tableRow4=0x7f0c000d;
        public static final int text1=0x7f0c0024;
        public static final int text2=0x7f0c0025;
        public static final int title=0x7f0c0017;
        public static final int umengBannerTop=0x7f0c001c;
        public static final int view_flipper=0x7f0c0003;
        public static final int widget27=0x7f0c0000;
        public static final int words=0x7f0c0027;
        public static final int wordslist_wi_ad=0x7f0c0026;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0b0000;
    }
    public static final class layout {
        public static final int dialogbody=0x7f030000;
        public static final int guide_page=0x7f030001;
        public static final int guide_view_flipper=0x7f030002;
        public static final int main=0x7f030003;
        public static final int umeng_download_notification=0x7f030004;
        public static final int umeng_feedback=0x7f030005;
        public static final int word=0x7f030006;
        public static final int wordlist=0x7f030007;
    }
    public static final class raw {
        public static final int en_us_lh0_sg=0x7f060000;
        public static final int en_us_ta=0x7f060001;
    }
    public static final class string {
        public static final int ad1=0x7f0a0003;
        public static final int ad2=0x7f0a0004;
        public static final int app_info=0x7f0a0025;
        public static final int app_name=0x7f0a0001;
        public static final int app_version=0x7f0a0028;
        public static final int auto_read_disable=0x7f0a001a;
        public static final int auto_read_enable=0x7f0a0019;
        public static final int auto_read_key=0x7f0a0018;
        public static final int auto_read_title=0x7f0a0017;
        public static final int browseStep=0x7f0a0008;
        public static final int choose_defaultshow_key=0x7f0a0020;
        public static final int choose_defaultshow_title=0x7f0a001f;
        public static final int choose_dictionary_key=0x7f0a0024;
        public static final int choose_dictionary_title=0x7f0a0023;
        public static final int choose_fontsize_key=0x7f0a001e;
        public static final int choose_fontsize_title=0x7f0a001d;
        public static final int choose_group_key=0x7f0a000e;
        public static final int choose_group_title=0x7f0a000d;
        public static final int choose_invite_method=0x7f0a000a;
        public static final int choose_landscape_key=0x7f0a0014;
        public static final int choose_landscape_title=0x7f0a0013;
        public static final int choose_learnmode_key=0x7f0a0022;
        public static final int choose_learnmode_title=0x7f0a0021;
        public static final int choose_voice_key=0x7f0a0016;
        public static final int choose_voice_title=0x7f0a0015;
        public static final int choose_voicerate_key=0x7f0a001c;
        public static final int choose_voicerate_title=0x7f0a001b;
        public static final int choose_wordorder_key=0x7f0a0012;
        public static final int choose_wordorder_title=0x7f0a0011;
        public static final int dict_invite_friend_text=0x7f0a000b;
        public static final int function_not_support=0x7f0a0009;
        public static final int group_wordcount_key=0x7f0a0010;
        public static final int group_wordcount_title=0x7f0a000f;
        public static final int guide_title=0x7f0a0026;
        public static final int hello=0x7f0a0000;
        public static final int lesson=0x7f0a0005;
        public static final int listenStep=0x7f0a0007;
        public static final int prefTitle=0x7f0a000c;
        public static final int reciteStep=0x7f0a0006;
        public static final int set_version=0x7f0a0029;
        public static final int version_info=0x7f0a0027;
        public static final int welcome=0x7f0a0002;
    }
    public static final class xml {
        public static final int options=0x7f050000;
    }
}
