// Stand-in for the host app's SDK: its unit conversion.
package com.uzmap.pkg.uzcore;

import android.content.res.Resources;

public class UZCoreUtil {

    public static int pixToDip(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
