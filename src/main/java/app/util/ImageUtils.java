package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * Sizes views from design pixels on a 1080-px-wide screen, scaled to the view's screen width.
 * The boolean some callers pass is always true; it changes nothing.
 */
public class ImageUtils {

    // The width is read from each view, so there is nothing to set up.
    public static void init(Context context) {
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // A size of 0 keeps that side as it is.
    public static void resize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet in a layout has no params; WRAP_CONTENT lets a side passed as 0 size to
        // its content.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Heights scale by the width too, so the design's aspect ratio holds: 360x460 on a
        // 720-px-wide screen becomes 240x306, since integer division truncates 306.67.
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        if (width > 0) {
            // Multiplying before dividing keeps precision; dividing first would make 360/1080
            // truncate to 0.
            params.width = width * screenWidth / 1080;
        }
        if (height > 0) {
            params.height = height * screenWidth / 1080;
        }
        view.setLayoutParams(params);
    }

    /**
     * These overloads all ignore the flag, and the ones below ignore the context; each ends in
     * resize.
     */
    public static void resize(View view, int width, int height, boolean scaled) { resize(view, width, height); }

    public static void resizeView(View view, int width, int height, boolean scaled) { resize(view, width, height); }

    public static void resizeImage(View view, int width, int height, boolean scaled) { resize(view, width, height); }

    public static void setSize(View view, int width, int height, boolean scaled) { resize(view, width, height); }

    public static void scaleView(View view, int width, int height, boolean scaled) { resize(view, width, height); }

    public static void setScaledSize(View view, int width, int height, boolean scaled) { resize(view, width, height); }

    public static void resizeWidth(Context context, View view, int width) { resize(view, width, 0); }

    public static void setViewHeight(Context context, View view, int height) { resize(view, 0, height); }

    public static void logScreen(Context context, String screenName) {
        Log.d("Screen", screenName);
    }
}
