/*
 * Snapshots the default display's metrics and the resource configuration once, at construction;
 * afterwards it reports the density dpi and the screen size class without refreshing either.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenInfo {

    private android.content.res.Configuration configuration;
    private android.util.DisplayMetrics displayMetrics;
    private Context context;

    public ScreenInfo(Context context) {
        this.context = context;
        displayMetrics = new DisplayMetrics();
        ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getMetrics(displayMetrics);
        configuration = this.context.getResources().getConfiguration();
    }

    public int getScreenDensity() {
        return displayMetrics.densityDpi;
    }

    public int getScreenLayoutSize() {
        // The mask keeps only the size bits of screenLayout, giving a
        // Configuration.SCREENLAYOUT_SIZE_* value, such as 2 for normal or 3 for large.
        return ( ( configuration.screenLayout ) & ( Configuration.SCREENLAYOUT_SIZE_MASK ) );
    }

}
