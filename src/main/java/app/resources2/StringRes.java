/*
 * Holds int ids for shared lookup. Seven upper* fields and twenty-six lower* fields are fixed
 * integer literals, while the named fields copy ids from R.string when the class first
 * initializes. Every field is public static and non-final, so one reassignment changes the value
 * for all later readers. None of them is a compile-time constant, and the literals do not follow
 * changes to R.
 */
package app.resources2;

import com.callerex.aiphotodance.R;

/**
 * Abstract with no abstract members, so it cannot be instantiated directly; callers use only its
 * static fields.
 */
public abstract class StringRes {
    /**
     * The upper* values rise strictly, and upperE, upperF and upperG are consecutive, 2131886456
     * to 2131886458.
     */
    public static int    upperA        = 2131886414;
    public static int    upperB        = 2131886418;
    public static int    upperC        = 2131886424;
    public static int    upperD        = 2131886454;
    public static int    upperE        = 2131886456;
    public static int    upperF        = 2131886457;
    public static int    upperG        = 2131886458;

    /**
     * The lower* values rise strictly from lowerA at 2131886080 to lowerZ at 2131886413, with no
     * repeats. lowerT through lowerX are consecutive, 2131886381 to 2131886385. lowerZ sits
     * exactly one below upperA at 2131886414, so the two groups meet without overlapping.
     */
    public static int    lowerA        = 2131886080;
    public static int    lowerB        = 2131886086;
    public static int    lowerC        = 2131886122;
    public static int    lowerD        = 2131886127;
    public static int    lowerE        = 2131886146;
    public static int    lowerF        = 2131886179;
    public static int    lowerG        = 2131886184;
    public static int    lowerH        = 2131886202;
    public static int    lowerI        = 2131886203;
    public static int    lowerJ        = 2131886207;
    public static int    lowerK        = 2131886210;
    public static int    lowerL        = 2131886219;
    public static int    lowerM        = 2131886221;
    public static int    lowerN        = 2131886222;
    public static int    lowerO        = 2131886225;
    public static int    lowerP        = 2131886240;
    public static int    lowerQ        = 2131886255;
    public static int    lowerR        = 2131886257;
    public static int    lowerS        = 2131886374;
    public static int    lowerT        = 2131886381;
    public static int    lowerU        = 2131886382;
    public static int    lowerV        = 2131886383;
    public static int    lowerW        = 2131886384;
    public static int    lowerX        = 2131886385;
    public static int    lowerY        = 2131886390;
    public static int    lowerZ        = 2131886413;

    /**
     * Each field from here on reads R.string at class initialization. Some field names differ from
     * their R names: somethingWentWrong is R.string.error_message, waitMessage is
     * R.string.please_wait, and alreadySavedMessage is R.string.already_saved. When tracing
     * displayed text, search by the R name.
     */
    public static int somethingWentWrong = R.string.error_message;
    public static int loading_message = R.string.loading_message;
    public static int videoTooLong = R.string.video_too_long;
    public static int image_load_failed = R.string.image_load_failed;
    public static int daily_limit_reached = R.string.daily_limit_reached;
    public static int limitMessage = R.string.limit_message;
    public static int permission_required = R.string.permission_required;
    public static int select_image_first = R.string.select_image_first;
    public static int alreadySavedMessage = R.string.already_saved;
    public static int videoSaved = R.string.video_saved;
    public static int saveFailed = R.string.save_failed;
    public static int waitMessage = R.string.please_wait;
    public static int imageNotFound = R.string.image_not_found;
    public static int processingText = R.string.processing_text;
    public static int action_completed = R.string.action_completed;
    public static int appTitle = R.string.app_title;
    public static int backPressMessage = R.string.back_press_message;
    public static int backPressHint = R.string.back_press_hint;
    public static int buyCoinsPrompt = R.string.buy_coins_prompt;
    public static int categoryLoadingMessage = R.string.category_loading_message;
    /**
     * coinFetchFailedMessage, faceDetectFailedMessage, fetchFailedMessage, loadFailedMessage and
     * taskFailedMessage each add a Message suffix that their R names lack.
     */
    public static int coinFetchFailedMessage = R.string.coin_fetch_failed;
    /**
     * coins_available and coins_unavailable point to two separate strings, so a caller chooses
     * between them itself.
     */
    public static int coins_available = R.string.coins_available;
    public static int coins_unavailable = R.string.coins_unavailable;
    public static int cropLoadingMessage = R.string.crop_loading_message;
    public static int faceDetectFailedMessage = R.string.face_detect_failed;
    public static int fetchFailedMessage = R.string.fetch_failed;
    public static int freeHintText = R.string.free_hint_text;
    public static int premiumHintText = R.string.premium_hint_text;
    /**
     * hugTitle and kissTitle follow their R names apart from case style, as do most of the
     * remaining fields.
     */
    public static int hugTitle = R.string.hug_title;
    public static int kissTitle = R.string.kiss_title;
    public static int infoSecondTitle = R.string.info_second_title;
    public static int loadFailedMessage = R.string.load_failed;
    public static int not_video_message = R.string.not_video_message;
    public static int savingMessage = R.string.saving_message;
    public static int taskFailedMessage = R.string.task_failed;
    public static int video_unavailable = R.string.video_unavailable;
    public static int waitTimeMessage = R.string.wait_time_message;
}
