// Stand-in for AndroidPicker's ConvertUtils (cn.qqtheme.framework.util, obfuscated g.b_2): dp to px.
package cn.qqtheme.framework.g;

import android.content.Context;

public class b_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
