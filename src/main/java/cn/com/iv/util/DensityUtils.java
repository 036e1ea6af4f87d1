package cn.com.iv.util;

import android.content.Context;

/**
 * dp/sp to pixel conversion.
 */
public class DensityUtils {

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at density
     * 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        // Left as an unrounded float; scaledDensity includes the user's font size setting.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
