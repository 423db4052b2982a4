// Stand-in for RongCloud CallKit: blurs a bitmap (scaled copy, box blur in both directions).
package io.rong.callkit.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurBitmapUtil {
    private static final BlurBitmapUtil INSTANCE = new BlurBitmapUtil();

    public static BlurBitmapUtil instance() {
        return INSTANCE;
    }

    /** Returns a new outWidth x outHeight bitmap of the image blurred with the radius (1..25 pixels). */
    public Bitmap blurBitmap(Context context, Bitmap image, float blurRadius, int outWidth, int outHeight) {
        Bitmap out = Bitmap.createScaledBitmap(image, Math.max(1, outWidth), Math.max(1, outHeight), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight(), r = Math.max(1, Math.min(25, Math.round(blurRadius)));
        int[] px = new int[w * h], tmp = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        boxPass(px, tmp, w, h, r, true);
        boxPass(tmp, px, w, h, r, false);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** One direction: each pixel becomes the mean of its window of 2r+1, cut at the edges. */
    private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int p = src[horizontal ? line * w + k : k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                }
                dst[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
