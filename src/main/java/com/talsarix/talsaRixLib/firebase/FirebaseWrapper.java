/*
 * Passes the AnalyticsWrapper calls on to the one FirebaseAnalytics instance fetched for the
 * context at construction.
 */
package com.talsarix.talsaRixLib.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import core.AnalyticsWrapper;

/** AnalyticsWrapper over Firebase Analytics; AnalyticsTracker builds it by reflection. */
public class FirebaseWrapper implements AnalyticsWrapper {
    private final FirebaseAnalytics analytics;

    public FirebaseWrapper(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void allowPersonalizedAds(boolean allowed) {
        // The choice is stored as the user property's string value, "true" or "false".
        analytics.setUserProperty(FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS, String.valueOf(allowed));
    }

    @Override
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        analytics.setAnalyticsCollectionEnabled(enabled);
    }

    @Override
    public void logEvent(String name, Bundle params) {
        // The event name and parameters go through unchanged.
        analytics.logEvent(name, params);
    }
}
