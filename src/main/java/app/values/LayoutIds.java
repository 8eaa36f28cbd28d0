/*
 * Holds one mutable static int, layoutId, that any code can read or reassign at runtime.
 */
package app.values;

public abstract class LayoutIds {
    public static int layoutId = 2130903339;
}
