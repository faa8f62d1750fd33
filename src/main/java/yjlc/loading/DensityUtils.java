/*
 * Converts dp to pixels by multiplying by the display density; 8dp at density 2.0 gives 16.0px.
 */
package yjlc.loading;

import android.content.Context;

public class DensityUtils {
    public static float dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }
}
