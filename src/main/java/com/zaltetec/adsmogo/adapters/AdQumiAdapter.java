/*
 * Places a com.valneno.sdkoffer AdView, centered, in the AdsMogo mediation layout. The adapter
 * reports success as soon as the view is added and does not wait for it to load anything. A
 * timeout reports failure against the same field, and onFinish drops it.
 */
package com.zaltetec.adsmogo.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.zaltetec.api.base.AdUtil;
import com.valneno.sdkoffer.AdView;
import com.valneno.sdkoffer.QuMiConnect;

public class AdQumiAdapter extends AdsMogoCustomEventPlatformAdapter {

    public AdQumiAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
        super(adsMogoConfigInterface, ration);
    }

    private AdView adView = null;

    @Override
    public void onFinish() {
        if (adView != null) {
            adView = null;
        }
    }

    @Override
    public void onHandle(final AdsMogoLayout adsMogoLayout, final Activity activity) {
        startTimer();
        // AdUtil.mInitQumi is a static flag, so ConnectQuMi runs once per process however often
        // this adapter is used. The flag is set only after the call returns, so a throwing call
        // leaves it false.
        if (!AdUtil.mInitQumi) {
            QuMiConnect.ConnectQuMi(activity, this.getAPPID_1(), this.getAPPID_2());
            AdUtil.mInitQumi = true;
        }

        adView = new AdView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        adsMogoLayout.addView(adView, params);
        requestAdSuccess(adView);
    }

    @Override
    public void requestTimeOut() {
        requestAdFail(adView);
    }

}
