package com.telvatro.everydaywallpaper.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

/**
 * Bitmap related helper methods
 */
public class BitmapUtils {


    /**
     *  @param bitmap source bitmap to be cropped
     * @param width the width of the final view
     * @param height the height of the final view
     * @param wallpaperCrop the type of crop requested
     * @return the cropped bitmap for fitting the width and height
     */
    public static Bitmap cropToFit(Bitmap bitmap, int width, int height, final int wallpaperCrop) {
        // On a zero size the input is returned as is and is not recycled.
        if (width == 0 || height == 0) { //incase width or height was not fetched then return the original
            return bitmap;
        }
        final int bitmapHeight = bitmap.getHeight();
        final int bitmapWidth = bitmap.getWidth();

        //for crop type 0 a source wider than it is high doubles the target width

        if (wallpaperCrop == 0 && bitmapWidth > bitmapHeight) {
            width = 2 * width;
        }

        boolean specialCase = wallpaperCrop == 2;

        Log.d("tag", "Before width = [" + width + "], height = [" + height + "]");


        // 1.7778 is about 16:9. For crop type 2, take a 4000×2000 source: 4000×1.3 > 2000,
        // newWidth = round(2000/1.7778) = 1125, and diff = 2875 ≥ 1125, so width grows by half,
        // 1080 becomes 1620.
        double ratio = 1.7778;
        double widthFactor = 1.3;

        if ((bitmapWidth * widthFactor > bitmapHeight) && specialCase) {
            int newWidth = (int) Math.round(bitmapHeight / ratio);
            double diff = bitmapWidth - newWidth;
            if (diff >= newWidth) {
                width = (int) (1.5 * width);
            }
        }


        Log.d("tag", " after [" + bitmap + "], width = [" + width + "], height = [" + height + "]");


        float x, y;
        float destWidth, destHeight;
        float ratioWidth = (float) width / bitmapWidth;
        float ratioHeight = (float) height / bitmapHeight;
        // The larger ratio makes the image cover the whole target. With 1080×1920 from 4000×2000,
        // the ratio is max(0.27, 0.96) = 0.96, giving a 3840×1920 image at x = −1380. The canvas
        // clips the overflow.
        float ratio2 = Math.max(ratioWidth, ratioHeight);

        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        destWidth = ratio2 * bitmap.getWidth();
        destHeight = ratio2 * bitmap.getHeight();


        x = (width - destWidth) / 2;
        y = (height - destHeight) / 2;

        RectF dest = new RectF(x, y, (destWidth + x), (destHeight + y));

        Canvas canvas = new Canvas(newBitmap);

        canvas.drawBitmap(bitmap, null, dest, null);
        // The source is recycled, so callers must not use the passed bitmap after this returns.
        bitmap.recycle();

        return newBitmap;
    }

    /**
     * Converts the bitmap into gray scale
     *
     * @param original the bitmap to convert to gray scale
     * @return gray scale bitmap
     */
    public static Bitmap toGrayscale(Bitmap original) {
        Bitmap bmpGrayscale = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all colour. Alpha is kept.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(original, 0, 0, paint);
        // As with cropToFit, the input bitmap is unusable afterwards.
        original.recycle();
        return bmpGrayscale;
    }
}
