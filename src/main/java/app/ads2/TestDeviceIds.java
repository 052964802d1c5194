/*
 * Supplies the device IDs that the ads SDK treats as test devices: a fixed list in debug builds
 * and an empty array otherwise.
 */
package app.ads2;

import ads.core.Logger;

public abstract class TestDeviceIds {
    public static String NOT_AVAILABLE = "NA";

    public static String[] getTestDeviceIds() {
        // An empty array rather than null, so Arrays.asList works in release builds.
        String[] deviceIds=new String[0];
        if (Logger.DEBUG) {
            deviceIds = new String[]{
                    "27E2B17E278E093DD5937D5132D3465B",

                    "21B57FCE00190563FEE24E4011609F82",

                    "61EF6AAC91147872DB7285912EEA9494",

                    "595C8984D67A26D3CD46B388E4300B76",

                    "5BB9069CC8989E0505D832CDE56B8C38",
            };
        }
        return deviceIds;
    }
}
