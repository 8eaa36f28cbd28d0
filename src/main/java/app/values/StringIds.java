/*
 * Holds one mutable static int, stringId, that any code can read or reassign at runtime.
 */
package app.values;

public abstract class StringIds {
    public static int stringId = 2131952692;
}
