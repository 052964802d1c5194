/*
 * Layout resource ids: four fixed literals, plus consentDialog taken from R. confirmDialog is the
 * layout that ConfirmDialog inflates.
 */
package app.ads;

import com.zenlelor.android.BibleES_rv.R;

public abstract class LayoutIds {
    public static int layoutA = 2131427369;
    public static int confirmDialog = 2131427432;
    public static int layoutC = 2131427438;
    public static int layoutD = 2131427453;
    public static int consentDialog = R.layout.consent_dialog;
}
