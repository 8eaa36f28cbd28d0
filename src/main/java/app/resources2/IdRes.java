/*
 * Holds int ids in static fields for shared lookup. Seventeen upper* fields and twenty-six lower*
 * fields are fixed integer literals. The named fields copy ids from R.drawable when the class
 * first initializes. Every field is public static and non-final, so any code can reassign one and
 * every later reader sees the new value. Because none is final, none is a compile-time constant,
 * so none can serve as a switch case label.
 */
package app.resources2;

import com.callerex.aiphotodance.R;

/**
 * Declared abstract with no abstract members, so it cannot be instantiated directly; callers use
 * only its static fields.
 */
public abstract class IdRes {
    /**
     * The upper* literals rise strictly from upperA to upperQ with no repeats; for example, upperH
     * through upperP are consecutive, 2131165612 to 2131165620. They are not read from R, so
     * regenerating R leaves them unchanged.
     */
    public static int	upperA				= 2131165554;
    public static int	upperB				= 2131165570;
    public static int	upperC				= 2131165573;
    public static int	upperD				= 2131165580;
    public static int	upperE				= 2131165606;
    public static int	upperF				= 2131165610;
    public static int	upperG				= 2131165611;
    public static int	upperH				= 2131165612;
    public static int	upperI				= 2131165613;
    public static int	upperJ				= 2131165614;
    public static int	upperK				= 2131165615;
    public static int	upperL				= 2131165616;
    public static int	upperM				= 2131165617;
    public static int	upperN				= 2131165618;
    public static int	upperO				= 2131165619;
    public static int	upperP				= 2131165620;
    public static int	upperQ				= 2131165623;

    /**
     * The lower* literals also rise strictly, from lowerA at 2131165299 to lowerZ at 2131165550.
     * All of them sit below upperA at 2131165554, so the two groups never overlap. Like the upper*
     * group, they do not follow changes in R.
     */
    public static int	lowerA				= 2131165299;
    public static int	lowerB				= 2131165304;
    public static int	lowerC				= 2131165320;
    public static int	lowerD				= 2131165354;
    public static int	lowerE				= 2131165355;
    public static int	lowerF				= 2131165369;
    public static int	lowerG				= 2131165393;
    public static int	lowerH				= 2131165394;
    public static int	lowerI				= 2131165398;
    public static int	lowerJ				= 2131165399;
    public static int	lowerK				= 2131165411;
    public static int	lowerL				= 2131165414;
    public static int	lowerM				= 2131165449;
    public static int	lowerN				= 2131165451;
    public static int	lowerO				= 2131165452;
    public static int	lowerP				= 2131165458;
    public static int	lowerQ				= 2131165459;
    public static int	lowerR				= 2131165460;
    public static int	lowerS				= 2131165461;
    public static int	lowerT				= 2131165471;
    public static int	lowerU				= 2131165541;
    public static int	lowerV				= 2131165543;
    public static int	lowerW				= 2131165545;
    public static int	lowerX				= 2131165547;
    public static int	lowerY				= 2131165549;
    public static int	lowerZ				= 2131165550;

    /**
     * Unlike the literals above, these fields read R.drawable, so they follow whatever ids the
     * resource build assigns. Despite the class name, each of them is a drawable id, not a view
     * id. Names mix camelCase and snake_case, so callers must match each field name exactly as
     * written.
     */
    public static int icPlay = R.drawable.ic_play;
    public static int loadingPlaceholder = R.drawable.loading_image;
    public static int placeholderImage = R.drawable.placeholder_image;
    public static int itemBackground = R.drawable.item_background;
    public static int processingImage = R.drawable.processing_image;
    public static int progressSpinner = R.drawable.progress_spinner;
    public static int logo_image = R.drawable.logo_image;
    public static int close_icon = R.drawable.close_icon;
    public static int search_icon = R.drawable.search_icon;
    public static int badge_twenty = R.drawable.badge_twenty;
    public static int badge_thirty = R.drawable.badge_thirty;
    public static int my_creation_image = R.drawable.my_creation_image;
    public static int infoBackgroundSecond = R.drawable.info_background_second;
    public static int infoBackgroundThird = R.drawable.info_background_third;
    public static int defaultIcon = R.drawable.default_icon;
    /**
     * The nine tag icons run from tagIcon1 to tagIcon9 and keep their R names. Code that picks one
     * by number must keep the number within 1 to 9 itself, because nothing here maps or checks an
     * index.
     */
    public static int tagIcon1 = R.drawable.tag_icon1;
    public static int tagIcon2 = R.drawable.tag_icon2;
    public static int tagIcon3 = R.drawable.tag_icon3;
    public static int tagIcon4 = R.drawable.tag_icon4;
    public static int tagIcon5 = R.drawable.tag_icon5;
    public static int tagIcon6 = R.drawable.tag_icon6;
    public static int tagIcon7 = R.drawable.tag_icon7;
    public static int tagIcon8 = R.drawable.tag_icon8;
    public static int tagIcon9 = R.drawable.tag_icon9;
    /**
     * One drawable per language, nineteen in all, each field named exactly like its R entry.
     * Adding a language means adding both the drawable resource and a matching field here.
     */
    public static int lang_english = R.drawable.lang_english;
    public static int lang_hindi = R.drawable.lang_hindi;
    public static int lang_punjabi = R.drawable.lang_punjabi;
    public static int lang_spanish = R.drawable.lang_spanish;
    public static int lang_portuguese = R.drawable.lang_portuguese;
    public static int lang_french = R.drawable.lang_french;
    public static int lang_russian = R.drawable.lang_russian;
    public static int lang_german = R.drawable.lang_german;
    public static int lang_japanese = R.drawable.lang_japanese;
    public static int lang_indonesian = R.drawable.lang_indonesian;
    public static int lang_arabic = R.drawable.lang_arabic;
    public static int lang_chinese = R.drawable.lang_chinese;
    public static int lang_dutch = R.drawable.lang_dutch;
    public static int lang_italian = R.drawable.lang_italian;
    public static int lang_korean = R.drawable.lang_korean;
    public static int lang_malaysian = R.drawable.lang_malaysian;
    public static int lang_thai = R.drawable.lang_thai;
    public static int lang_turkish = R.drawable.lang_turkish;
    public static int lang_vietnamese = R.drawable.lang_vietnamese;
}
