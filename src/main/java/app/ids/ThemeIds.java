/*
 * One public static theme id, non-final, so any code may reassign it.
 */
package app.ids;

public abstract class ThemeIds {

    public static int appTheme = 2130903948;
}
