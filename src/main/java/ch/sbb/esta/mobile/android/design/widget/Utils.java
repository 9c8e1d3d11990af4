package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

class Utils {
    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent px equivalent to dp depending on device density
     */
    static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is Android's baseline density, so e.g. 8dp on a 480 dpi screen gives 8 * 3 =
        // 24px; the result is not rounded.
        return dp * (metrics.densityDpi / 160f);
    }
}
