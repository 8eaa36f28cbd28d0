/*
 * Holds int ids for shared lookup. Seven upper* fields and twenty-six lower* fields are fixed
 * integer literals, while the named fields copy ids from R.layout when the class first
 * initializes. All fields are public static and non-final, so a reassignment anywhere changes the
 * value that every later reader gets. None of them is a compile-time constant.
 */
package app.resources2;

import com.callerex.aiphotodance.R;

/**
 * Abstract only so it cannot be instantiated directly; it declares no abstract members.
 */
public abstract class LayoutRes {
    /**
     * The upper* values rise strictly with no repeats, from upperA at 2131492954 to upperG at
     * 2131493044. They are fixed when the class is compiled rather than read from R.
     */
    public static int    upperA        = 2131492954;
    public static int    upperB        = 2131492955;
    public static int    upperC        = 2131492959;
    public static int    upperD        = 2131492960;
    public static int    upperE        = 2131492962;
    public static int    upperF        = 2131493035;
    public static int    upperG        = 2131493044;

    /**
     * lowerA through lowerS are consecutive, 2131492892 to 2131492910, a span of 18 that matches
     * the 18 letter steps between them. From lowerT onward the values skip ahead. lowerZ at
     * 2131492951 still stays below upperA at 2131492954, so the two groups stay apart.
     */
    public static int    lowerA        = 2131492892;
    public static int    lowerB        = 2131492893;
    public static int    lowerC        = 2131492894;
    public static int    lowerD        = 2131492895;
    public static int    lowerE        = 2131492896;
    public static int    lowerF        = 2131492897;
    public static int    lowerG        = 2131492898;
    public static int    lowerH        = 2131492899;
    public static int    lowerI        = 2131492900;
    public static int    lowerJ        = 2131492901;
    public static int    lowerK        = 2131492902;
    public static int    lowerL        = 2131492903;
    public static int    lowerM        = 2131492904;
    public static int    lowerN        = 2131492905;
    public static int    lowerO        = 2131492906;
    public static int    lowerP        = 2131492907;
    public static int    lowerQ        = 2131492908;
    public static int    lowerR        = 2131492909;
    public static int    lowerS        = 2131492910;
    /**
     * lowerT at 2131492914 leaves a gap of four after lowerS, and lowerU jumps to 2131492944, so
     * adjacent letters do not imply adjacent values past this point.
     */
    public static int    lowerT        = 2131492914;
    public static int    lowerU        = 2131492944;
    public static int    lowerV        = 2131492945;
    public static int    lowerW        = 2131492946;
    public static int    lowerX        = 2131492947;
    public static int    lowerY        = 2131492950;
    public static int    lowerZ        = 2131492951;

    /**
     * From here on, each field reads R.layout, so it tracks the resource build. Field names match
     * their R names apart from camelCase versus snake_case; for example, cardItem is
     * R.layout.card_item, while item_online and shimmer_list keep snake_case. Callers must use the
     * exact field name.
     */
    public static int progressText = R.layout.progress_text;
    public static int cardItem = R.layout.card_item;
    public static int crop = R.layout.crop;
    public static int cropDialog = R.layout.crop_dialog;
    public static int cropImage = R.layout.crop_image;
    public static int details = R.layout.details;
    public static int dialogLimitReached = R.layout.dialog_limit_reached;
    public static int dialogUpdate = R.layout.dialog_update;
    public static int drawer = R.layout.drawer;
    public static int expandedVideo = R.layout.expanded_video;
    public static int header = R.layout.header;
    public static int itemLanguage = R.layout.item_language;
    public static int itemSection = R.layout.item_section;
    public static int itemThumbnail = R.layout.item_thumbnail;
    public static int item_online = R.layout.item_online;
    public static int item_template = R.layout.item_template;
    /**
     * list, listScreen and recyclerList are three separate R.layout entries, so each field names a
     * different resource even though the names look alike.
     */
    public static int list = R.layout.list;
    public static int listScreen = R.layout.list_screen;
    public static int materialVideoCard = R.layout.material_video_card;
    public static int mediaGrid = R.layout.media_grid;
    public static int offerDialog = R.layout.offer_dialog;
    public static int pickImageDialog = R.layout.pick_image_dialog;
    public static int premiumDialog = R.layout.premium_dialog;
    public static int profileHeader = R.layout.profile_header;
    public static int recyclerList = R.layout.recycler_list;
    public static int results = R.layout.results;
    public static int shimmer_list = R.layout.shimmer_list;
    public static int summaryItem = R.layout.summary_item;
    public static int videoCard = R.layout.video_card;
    public static int videoItem = R.layout.video_item;
    public static int videoProgress = R.layout.video_progress;
    public static int webPage = R.layout.web_page;
    public static int billingDetails = R.layout.billing_details;
}
