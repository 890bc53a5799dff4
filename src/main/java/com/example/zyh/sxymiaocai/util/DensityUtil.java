// dp 与像素的换算。
package com.example.zyh.sxymiaocai.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating so the result rounds to nearest; 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
