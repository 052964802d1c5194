/*
 * A TextView that works as a banner. loadAd moves through the resource entries and shows one
 * title, a tap reports the shown ad to the listener, and destroy clears the ad and reports the
 * close. packageName must be set before loadAd, because a null name never matches an entry, so the
 * app's own entry would not be skipped.
 */
package ads.house;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import ads.banner.BannerSize;

import com.zenlelor.android.BibleES_rv.R;

/**
 * The house banner: shows the title of one of the app's own ads (R.array.ads_house_ads, entries
 * "packageId|title"), the next one on each load, never the app itself (packageName).
 */
public class HouseBannerView extends TextView {
    /**
     * Static, so every instance advances the same rotation.
     */
    private static int next;
    public String packageName;
    private HouseBannerListener listener;
    private HouseAd ad;

    public HouseBannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.ads_house_background);
        setTextColor(getResources().getColor(R.color.ads_house_text));
        setOnClickListener(v -> {
            if (ad != null && listener != null) listener.onAdClicked(this, ad);
        });
    }

    public void setAdSize(BannerSize adSize) {
        // Sizes of 90 dp or taller get 22 sp text; smaller ones get 16 sp.
        setTextSize(adSize.heightDp >= 90 ? 22 : 16);
    }

    public void setAdListener(HouseBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String[] entries = getResources().getStringArray(R.array.ads_house_ads);
        for (int i = 0; i < entries.length; i++) {
            // At most one pass over the entries. Example: entries "A|x" and "B|y", packageName
            // "A", next 0: entry 0 is skipped and "y" is shown, leaving next at 2. If every entry
            // is the app itself, the previous ad and text stay.
            String[] parts = entries[next++ % entries.length].split("\\|", 2);
            if (!parts[0].equals(packageName)) {
                ad = new HouseAd(parts[0], parts.length > 1 ? parts[1] : parts[0]);
                setText(ad.title);
                return;
            }
        }
    }

    public void destroy() {
        ad = null;
        setText(null);
        if (listener != null) listener.onAdClosed(this);
    }
}
