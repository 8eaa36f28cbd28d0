/*
 * Three public static color ids, non-final, so any code may reassign them.
 */
package app.ids;

public abstract class ColorIds {

    public static int colorPrimary = 2131100458;
    public static int colorSecondary = 2131100459;
    public static int colorAccent = 2131100460;
}
