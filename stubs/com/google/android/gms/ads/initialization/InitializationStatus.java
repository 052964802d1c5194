// Stand-in for the Google Mobile Ads SDK (not served): the status handed over when it is initialized.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
