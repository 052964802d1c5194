/*
 * Host API to check, show or request ads by type, list providers, and flag a show in progress.
 */
package app.rewarded;

import java.util.List;

public interface RewardedAd {
      boolean isAdReady(String adType);

      boolean showAd(String adType);

      boolean requestingNewAd(String adType);

    List providers();

    void setShowInProcess(boolean inProcess);
}
