package utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtils {

    // Scales the bitmap up or down to fit maxWidth x maxHeight, keeping its aspect ratio.
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller factor keeps both sides within bounds: 2000x1000 into 1000x1000 gives 0.5,
        // so 1000x500.
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
