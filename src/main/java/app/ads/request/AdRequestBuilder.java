/*
 * Fluent builder contract: each setter returns the builder, and build produces the AdRequest.
 */
package app.ads.request;

import com.google.android.gms.internal.ads.h11;

public interface AdRequestBuilder {
    AdRequestBuilder setAdSize(AdSize adSize);

    AdRequestBuilder setAdListener(h11 adListener);

    AdRequest build();
}
