/*
 * Holds two literal int ids and two dialog style ids copied from R.style when the class first
 * initializes.
 */
package app.resources2;

import com.callerex.aiphotodance.R;

public abstract class ArrayRes {
    public static int    lowerA      = 2131951924;
    public static int    lowerB      = 2131952333;

    public static int progressDialogTheme = R.style.ProgressTheme;
    public static int dialogTheme = R.style.FullScreenDialogTheme;
}
