/*
 * Stand-in for the AdView of Google's ads SDK, which no registry here serves. It is an empty view:
 * it shows nothing, loads nothing and calls no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 0 by 0, whereas the SDK's AdView takes the size given to setAdSize.
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing even when no size or unit id is set; the SDK's AdView throws
     * IllegalStateException then.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
