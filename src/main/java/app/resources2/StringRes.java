package app.resources2;

/**
 * String resource ID holder. It follows the same layout as the other holders, with a lower group
 * below an upper group. These are mutable statics, not constants.
 */
public abstract class StringRes {
    /**
     * The upper group starts at 2131886414, just above lowerZ at 2131886413.
     */
    public static int    upperA        = 2131886414;
    public static int    upperB        = 2131886418;
    public static int    upperC        = 2131886424;
    public static int    upperD        = 2131886454;
    public static int    upperE        = 2131886456;
    public static int    upperF        = 2131886457;
    public static int    upperG        = 2131886458;

    /**
     * Values ascend with the letter but with irregular gaps. For example, lowerR 2131886257 is
     * followed by lowerS 2131886374.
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
}
