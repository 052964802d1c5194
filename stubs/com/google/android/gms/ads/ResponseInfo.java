// Stand-in for the Google Mobile Ads SDK (not served): which adapter served an ad (the AdMob one).
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        // This is always AdMob's adapter here.
        return AdMobAdapter.class.getName();
    }
}
