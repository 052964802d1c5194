/*
 * View ids for findViewById. The lettered views and the confirm dialog use literal ints, while the
 * consent dialog's views use R.id references. The fields are public, static and not final, so a
 * reassignment anywhere changes every later lookup.
 */
package app.ads;

import com.zenlelor.android.BibleES_rv.R;

public abstract class ViewIds {
    // Identifiants de ressources pour des vues
    public static int viewA = 2131231210;
    public static int viewB = 2131231211;
    public static int viewC = 2131231212;
    public static int viewD = 2131231213;

    public static int viewE = 2131231227;
    public static int viewF = 2131231228;
    public static int viewG = 2131231229;
    public static int viewH = 2131231230;
    public static int viewI = 2131231231;
    public static int viewJ = 2131231232;
    public static int viewK = 2131231233;
    public static int viewL = 2131231234;
    public static int viewM = 2131231235;
    public static int viewN = 2131231236;
    public static int viewO = 2131231237;

    public static int viewLowerA = 2131230830;
    public static int viewLowerB = 2131230831;
    /**
     * ConfirmDialog plays its wobble animation on this view and treats a click on it as cancel. It
     * stops the animation, dismisses, then calls onCancel.
     */
    public static int confirmIcon = 2131230835;
    public static int viewLowerD = 2131230837;
    public static int viewLowerE = 2131230853;
    /**
     * A click here stops the icon animation, dismisses ConfirmDialog and then calls onConfirm.
     */
    public static int confirmClose = 2131230959;
    public static int viewLowerG = 2131230961;
    public static int viewLowerH = 2131230963;
    public static int viewLowerI = 2131230964;
    public static int viewLowerJ = 2131230966;
    public static int viewLowerK = 2131230982;
    public static int viewLowerL = 2131230986;
    public static int viewLowerM = 2131230988;
    public static int viewLowerN = 2131230989;
    public static int viewLowerO = 2131230990;
    /**
     * ConfirmDialog uses this id and confirmTitle for its message and title TextViews. They must
     * match ids in the confirmDialog layout, because findViewById returns null otherwise and the
     * setText that follows would throw.
     */
    public static int confirmMessage = 2131230991;
    /**
     * ConfirmDialog's confirm-label TextView. Clicks go to confirmClose, not to this view.
     */
    public static int confirmText = 2131230992;
    public static int viewLowerR = 2131230993;
    public static int confirmTitle = 2131230994;
    public static int viewLowerT = 2131230995;
    public static int viewLowerU = 2131231106;
    public static int viewLowerV = 2131231116;
    public static int viewLowerW = 2131231205;
    public static int viewLowerX = 2131231207;
    public static int viewLowerY = 2131231208;
    public static int viewLowerZ = 2131231209;

    // ConsentDialogFragment's views
    public static int contentLayout = R.id.consent_content_layout;
    /**
     * Unlike the literals above, these come from the generated R class, so they follow the consent
     * layout's ids when resources are rebuilt.
     */
    public static int emailButton = R.id.consent_email_button;
    public static int sendTextButton = R.id.consent_send_text_button;
    public static int consentContainer = R.id.consent_container;
    public static int consentTitle = R.id.consent_title;
    public static int consentTimestamp = R.id.consent_timestamp;
    public static int consentButton = R.id.consent_button;
    public static int consentText = R.id.consent_text;
    public static int infoText = R.id.consent_info_text;
    public static int versionText = R.id.consent_version_text;
    public static int privacyText = R.id.consent_privacy_text;
    public static int disclaimerText = R.id.consent_disclaimer_text;
    public static int linkButton = R.id.consent_link_button;
    public static int linkText = R.id.consent_link_text;
}
