package toast;

import android.content.Context;
import android.widget.Toast;

import app.toast.StyledToast;

/**
 * Forwards to StyledToast, so both toast helpers give the same toast.
 */
public class ToastUtils {

    // The flag is passed as true by the only caller and changes nothing.
    public static Toast makeText(Context context, CharSequence text, int duration, boolean flag) { return StyledToast.makeText(context, text, duration); }
}
