/*
 * FirebaseWrapper implements it, passing each call to Firebase Analytics.
 */
package core;

import android.os.Bundle;

/** An analytics back end that AnalyticsTracker loads by name. */
public interface AnalyticsWrapper {
    void allowPersonalizedAds(boolean allowed);

    void setAnalyticsCollectionEnabled(boolean enabled);

    void logEvent(String name, Bundle params);
}
