package app.toast;

import android.content.Context;
import android.widget.Toast;

// The app's toast; callers call show() on the result.
public class StyledToast {

    /**
     * Returns the platform toast unchanged; it is not shown here.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
