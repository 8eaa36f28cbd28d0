package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

    // The decoded file, or null when it is missing or not an image.
    public static Bitmap loadBitmap(String path) {
        // Decodes at full size, with no sampling.
        return BitmapFactory.decodeFile(path);
    }
}
