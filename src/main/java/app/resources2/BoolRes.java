/*
 * Holds two fixed int literals as public static, non-final fields, with no lookup through R.
 */
package app.resources2;

public abstract class BoolRes {
    public static int	    lowerA			    = 2131034146;
    public static int	    lowerB			    = 2131034782;
}
