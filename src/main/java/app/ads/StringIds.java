/*
 * Table of string resource ids, held as public static ints that any code can read or reassign. The
 * lettered fields are fixed literals grouped into rows of five or six. The consent block repeats
 * the same fourteen R.string references for each of nine consent types, followed by shared
 * consent, app and ad-unit strings. Each field is only an id: the text comes from resolving it
 * through Resources, which throws Resources.NotFoundException for an id with no string behind it.
 */
package app.ads;

import com.zenlelor.android.BibleES_rv.R;

/**
 * The class is abstract and every member is static, so all access goes through the class name.
 */
public abstract class StringIds {
    /**
     * Each uppercase row holds a base field plus four numbered ones, 0 to 3. These numbers are
     * literals, so they change only when edited here, unlike the R references further down.
     */
    public static int stringA = 2131755108;
    public static int stringA0 = 2131755160;
    public static int stringA1 = 2131755236;
    public static int stringA2 = 2131755363;
    public static int stringA3 = 2131755424;

    /**
     * The fields are not final, so assigning one at runtime changes what every later reader gets.
     * Plain static fields give no visibility guarantee across threads unless other synchronization
     * is used.
     */
    public static int stringB = 2131755109;
    public static int stringB0 = 2131755161;
    public static int stringB1 = 2131755237;
    public static int stringB2 = 2131755364;
    public static int stringB3 = 2131755425;

    /**
     * To the compiler these are plain ints, and nothing checks that they point at strings, so a
     * mismatched value shows up only when a lookup fails or returns the wrong text.
     */
    public static int stringC = 2131755110;
    public static int stringC0 = 2131755162;
    public static int stringC1 = 2131755238;
    public static int stringC2 = 2131755365;
    public static int stringC3 = 2131755426;

    /**
     * The first read of any field here initializes the whole class once, and that also evaluates
     * the R-based initializers further down.
     */
    public static int stringD = 2131755111;
    public static int stringD0 = 2131755163;
    public static int stringD1 = 2131755239;
    public static int stringD2 = 2131755366;
    public static int stringD3 = 2131755428;

    /**
     * A value copied into a local variable or another field keeps the old id if this field is
     * reassigned later.
     */
    public static int stringE = 2131755112;
    public static int stringE0 = 2131755164;
    public static int stringE1 = 2131755250;
    public static int stringE2 = 2131755367;
    public static int stringE3 = 2131755429;

    /**
     * These fields are not final, so they are not compile-time constants and cannot serve as
     * switch case labels; compare them with if chains instead.
     */
    public static int stringF = 2131755113;
    public static int stringF0 = 2131755165;
    public static int stringF1 = 2131755251;
    public static int stringF2 = 2131755368;
    public static int stringF3 = 2131755430;

    /**
     * Other classes read these fields at runtime rather than inlining their values, because none
     * of them is a constant.
     */
    public static int stringG = 2131755114;
    public static int stringG0 = 2131755166;
    public static int stringG1 = 2131755252;
    public static int stringG2 = 2131755369;
    public static int stringG3 = 2131755431;

    /**
     * In this row, the slot that every other uppercase row fills with a field numbered 1 holds
     * tooltipNoAds instead; no stringH1 field exists.
     */
    public static int stringH = 2131755115;
    public static int stringH0 = 2131755167;
    public static int tooltipNoAds = 2131755297;
    public static int stringH2 = 2131755370;
    public static int stringH3 = 2131755432;

    /**
     * A subclass of this abstract class shares these same static fields rather than getting
     * copies, so a reassignment through either name is seen through both.
     */
    public static int stringI = 2131755116;
    public static int stringI0 = 2131755168;
    public static int stringI1 = 2131755319;
    public static int stringI2 = 2131755371;
    public static int stringI3 = 2131755433;

    public static int stringJ = 2131755117;
    public static int stringJ0 = 2131755169;
    public static int stringJ1 = 2131755320;
    public static int stringJ2 = 2131755372;
    public static int stringJ3 = 2131755434;

    public static int stringK = 2131755118;
    public static int stringK0 = 2131755170;
    public static int stringK1 = 2131755321;
    public static int stringK2 = 2131755373;
    public static int stringK3 = 2131755435;

    public static int stringL = 2131755119;
    public static int stringL0 = 2131755171;
    public static int stringL1 = 2131755322;
    public static int stringL2 = 2131755374;
    public static int stringL3 = 2131755436;

    public static int stringM = 2131755120;
    public static int stringM0 = 2131755172;
    public static int stringM1 = 2131755323;
    public static int stringM2 = 2131755375;
    public static int stringM3 = 2131755437;

    public static int stringN = 2131755121;
    public static int stringN0 = 2131755173;
    public static int stringN1 = 2131755324;
    public static int stringN2 = 2131755376;
    public static int stringN3 = 2131755438;

    public static int stringO = 2131755122;
    public static int stringO0 = 2131755184;
    public static int stringO1 = 2131755325;
    public static int stringO2 = 2131755377;
    public static int stringO3 = 2131755439;

    public static int stringP = 2131755123;
    public static int stringP0 = 2131755185;
    public static int stringP1 = 2131755326;
    public static int stringP2 = 2131755378;
    public static int stringP3 = 2131755440;

    public static int stringQ = 2131755124;
    public static int stringQ0 = 2131755186;
    public static int stringQ1 = 2131755327;
    public static int stringQ2 = 2131755379;
    public static int stringQ3 = 2131755441;

    public static int stringR = 2131755125;
    public static int stringR0 = 2131755187;
    public static int stringR1 = 2131755328;
    public static int stringR2 = 2131755380;
    public static int stringR3 = 2131755442;

    /**
     * Rows are grouped only by name; nothing in the code ties a row's fields together, so moving a
     * field to another row changes nothing at runtime.
     */
    public static int stringS = 2131755126;
    public static int stringS0 = 2131755188;
    public static int stringS1 = 2131755329;
    public static int stringS2 = 2131755381;
    public static int stringS3 = 2131755443;

    public static int stringT = 2131755127;
    public static int stringT0 = 2131755189;
    public static int stringT1 = 2131755330;
    public static int stringT2 = 2131755391;
    public static int stringT3 = 2131755444;

    public static int stringU = 2131755128;
    public static int stringU0 = 2131755190;
    public static int stringU1 = 2131755331;
    public static int stringU2 = 2131755392;
    public static int stringU3 = 2131755445;

    public static int stringV = 2131755129;
    public static int stringV0 = 2131755191;
    public static int stringV1 = 2131755332;
    public static int stringV2 = 2131755393;
    public static int stringV3 = 2131755446;

    public static int stringW = 2131755130;
    public static int stringW0 = 2131755192;
    public static int stringW1 = 2131755333;
    public static int stringW2 = 2131755394;
    public static int stringW3 = 2131755447;

    public static int stringX = 2131755131;
    public static int stringX0 = 2131755193;
    public static int stringX1 = 2131755334;
    public static int stringX2 = 2131755395;
    public static int stringX3 = 2131755448;

    public static int stringY = 2131755132;
    public static int stringY0 = 2131755194;
    public static int stringY1 = 2131755335;
    public static int stringY2 = 2131755396;
    public static int stringY3 = 2131755449;

    public static int stringZ = 2131755133;
    public static int stringZ0 = 2131755195;
    public static int stringZ1 = 2131755336;
    public static int stringZ2 = 2131755397;
    public static int stringZ3 = 2131755450;

    /**
     * Lowercase rows A through F add a fifth numbered field, 4, on top of the base field and
     * fields 0 to 3.
     */
    public static int stringLowerA = 2131755035;
    public static int stringLowerA0 = 2131755134;
    public static int stringLowerA1 = 2131755196;
    public static int stringLowerA2 = 2131755337;
    public static int stringLowerA3 = 2131755398;
    public static int stringLowerA4 = 2131755451;

    public static int stringLowerB = 2131755044;
    public static int stringLowerB0 = 2131755135;
    public static int stringLowerB1 = 2131755197;
    public static int stringLowerB2 = 2131755338;
    public static int stringLowerB3 = 2131755399;
    public static int stringLowerB4 = 2131755452;

    public static int stringLowerC = 2131755075;
    public static int stringLowerC0 = 2131755136;
    public static int stringLowerC1 = 2131755198;
    public static int stringLowerC2 = 2131755339;
    public static int stringLowerC3 = 2131755400;
    public static int stringLowerC4 = 2131755453;

    public static int stringLowerD = 2131755076;
    public static int stringLowerD0 = 2131755137;
    public static int stringLowerD1 = 2131755199;
    public static int stringLowerD2 = 2131755340;
    public static int stringLowerD3 = 2131755401;
    public static int stringLowerD4 = 2131755454;

    public static int stringLowerE = 2131755077;
    public static int stringLowerE0 = 2131755138;
    public static int stringLowerE1 = 2131755200;
    public static int stringLowerE2 = 2131755341;
    public static int stringLowerE3 = 2131755402;
    public static int stringLowerE4 = 2131755489;

    public static int stringLowerF = 2131755078;
    public static int stringLowerF0 = 2131755139;
    public static int stringLowerF1 = 2131755201;
    public static int stringLowerF2 = 2131755342;
    public static int stringLowerF3 = 2131755403;
    public static int stringLowerF4 = 2131755499;

    /**
     * From this row on, each lowercase row stops at the field numbered 3.
     */
    public static int stringLowerG = 2131755079;
    public static int stringLowerG0 = 2131755140;
    public static int stringLowerG1 = 2131755202;
    public static int stringLowerG2 = 2131755343;
    public static int stringLowerG3 = 2131755404;

    public static int stringLowerH = 2131755080;
    public static int stringLowerH0 = 2131755141;
    public static int stringLowerH1 = 2131755203;
    public static int stringLowerH2 = 2131755344;
    public static int stringLowerH3 = 2131755405;

    public static int stringLowerI = 2131755081;
    public static int stringLowerI0 = 2131755142;
    public static int stringLowerI1 = 2131755204;
    public static int stringLowerI2 = 2131755345;
    public static int stringLowerI3 = 2131755406;

    public static int stringLowerJ = 2131755082;
    public static int stringLowerJ0 = 2131755143;
    public static int stringLowerJ1 = 2131755205;
    public static int stringLowerJ2 = 2131755346;
    public static int stringLowerJ3 = 2131755407;

    public static int stringLowerK = 2131755083;
    public static int stringLowerK0 = 2131755144;
    public static int stringLowerK1 = 2131755206;
    public static int stringLowerK2 = 2131755347;
    public static int stringLowerK3 = 2131755408;

    public static int stringLowerL = 2131755093;
    public static int stringLowerL0 = 2131755145;
    public static int stringLowerL1 = 2131755207;
    public static int stringLowerL2 = 2131755348;
    public static int stringLowerL3 = 2131755409;

    public static int stringLowerM = 2131755094;
    public static int stringLowerM0 = 2131755146;
    public static int stringLowerM1 = 2131755208;
    public static int stringLowerM2 = 2131755349;
    public static int stringLowerM3 = 2131755410;

    public static int stringLowerN = 2131755095;
    public static int stringLowerN0 = 2131755147;
    public static int stringLowerN1 = 2131755209;
    public static int stringLowerN2 = 2131755350;
    public static int stringLowerN3 = 2131755411;

    public static int stringLowerO = 2131755096;
    public static int stringLowerO0 = 2131755148;
    public static int stringLowerO1 = 2131755210;
    public static int stringLowerO2 = 2131755351;
    public static int stringLowerO3 = 2131755412;

    public static int stringLowerP = 2131755097;
    public static int stringLowerP0 = 2131755149;
    public static int stringLowerP1 = 2131755211;
    public static int stringLowerP2 = 2131755352;
    public static int stringLowerP3 = 2131755413;

    public static int stringLowerQ = 2131755098;
    public static int stringLowerQ0 = 2131755150;
    public static int stringLowerQ1 = 2131755212;
    public static int stringLowerQ2 = 2131755353;
    public static int stringLowerQ3 = 2131755414;

    public static int stringLowerR = 2131755099;
    public static int stringLowerR0 = 2131755151;
    public static int stringLowerR1 = 2131755213;
    public static int stringLowerR2 = 2131755354;
    public static int stringLowerR3 = 2131755415;

    public static int stringLowerS = 2131755100;
    public static int stringLowerS0 = 2131755152;
    public static int stringLowerS1 = 2131755214;
    public static int stringLowerS2 = 2131755355;
    public static int stringLowerS3 = 2131755416;

    public static int stringLowerT = 2131755101;
    public static int stringLowerT0 = 2131755153;
    public static int stringLowerT1 = 2131755229;
    public static int stringLowerT2 = 2131755356;
    public static int stringLowerT3 = 2131755417;

    public static int stringLowerU = 2131755102;
    public static int stringLowerU0 = 2131755154;
    public static int stringLowerU1 = 2131755230;
    public static int stringLowerU2 = 2131755357;
    public static int stringLowerU3 = 2131755418;

    public static int stringLowerV = 2131755103;
    public static int stringLowerV0 = 2131755155;
    public static int stringLowerV1 = 2131755231;
    public static int stringLowerV2 = 2131755358;
    public static int stringLowerV3 = 2131755419;

    public static int stringLowerW = 2131755104;
    public static int stringLowerW0 = 2131755156;
    public static int stringLowerW1 = 2131755232;
    public static int stringLowerW2 = 2131755359;
    public static int stringLowerW3 = 2131755420;

    public static int stringLowerX = 2131755105;
    public static int stringLowerX0 = 2131755157;
    public static int stringLowerX1 = 2131755233;
    public static int stringLowerX2 = 2131755360;
    public static int stringLowerX3 = 2131755421;

    public static int stringLowerY = 2131755106;
    public static int stringLowerY0 = 2131755158;
    public static int stringLowerY1 = 2131755234;
    public static int stringLowerY2 = 2131755361;
    public static int stringLowerY3 = 2131755422;

    public static int stringLowerZ = 2131755107;
    public static int stringLowerZ0 = 2131755159;
    public static int stringLowerZ1 = 2131755235;
    public static int stringLowerZ2 = 2131755362;
    public static int stringLowerZ3 = 2131755423;

    // ConsentDialogFragment's texts, one row per consent type; every type shares the ES texts.
    public static int versionFormatType1 = R.string.consent_version_format;
    /**
     * Rows Type1 through Type9 each hold the same fourteen ids, so a lookup by any consent type
     * yields the same string. Each entry is its own field, so reassigning one row's entry leaves
     * the other rows unchanged.
     */
    public static int consentGivenTextType1 = R.string.consent_given_text;
    public static int consentGivenTitleType1 = R.string.consent_given_title;
    public static int consentMissingTitleType1 = R.string.consent_missing_title;
    public static int consentDateFormatType1 = R.string.consent_date_format;
    public static int consentMissingTextType1 = R.string.consent_missing_text;
    public static int consentGivenButtonType1 = R.string.consent_given_button;
    public static int consentMissingButtonType1 = R.string.consent_missing_button;
    public static int privacyFormatType1 = R.string.consent_privacy_format;
    public static int disclaimerFormatType1 = R.string.consent_disclaimer_format;
    public static int confirmTitleType1 = R.string.consent_confirm_title;
    public static int confirmMessageType1 = R.string.consent_confirm_message;
    public static int confirmPositiveType1 = R.string.consent_confirm_positive;
    public static int confirmNegativeType1 = R.string.consent_confirm_negative;

    /**
     * To give a single type its own text, point only that row's fields at a different R.string
     * entry; the other rows keep the shared ids.
     */
    public static int versionFormatType2 = R.string.consent_version_format;
    public static int consentGivenTextType2 = R.string.consent_given_text;
    public static int consentGivenTitleType2 = R.string.consent_given_title;
    public static int consentMissingTitleType2 = R.string.consent_missing_title;
    public static int consentDateFormatType2 = R.string.consent_date_format;
    public static int consentMissingTextType2 = R.string.consent_missing_text;
    public static int consentGivenButtonType2 = R.string.consent_given_button;
    public static int consentMissingButtonType2 = R.string.consent_missing_button;
    public static int privacyFormatType2 = R.string.consent_privacy_format;
    public static int disclaimerFormatType2 = R.string.consent_disclaimer_format;
    public static int confirmTitleType2 = R.string.consent_confirm_title;
    public static int confirmMessageType2 = R.string.consent_confirm_message;
    public static int confirmPositiveType2 = R.string.consent_confirm_positive;
    public static int confirmNegativeType2 = R.string.consent_confirm_negative;

    /**
     * Each of Type3 through Type9 repeats the fourteen Type1 ids in the same order, so these rows
     * differ only in their names.
     */
    public static int versionFormatType3 = R.string.consent_version_format;
    public static int consentGivenTextType3 = R.string.consent_given_text;
    public static int consentGivenTitleType3 = R.string.consent_given_title;
    public static int consentMissingTitleType3 = R.string.consent_missing_title;
    public static int consentDateFormatType3 = R.string.consent_date_format;
    public static int consentMissingTextType3 = R.string.consent_missing_text;
    public static int consentGivenButtonType3 = R.string.consent_given_button;
    public static int consentMissingButtonType3 = R.string.consent_missing_button;
    public static int privacyFormatType3 = R.string.consent_privacy_format;
    public static int disclaimerFormatType3 = R.string.consent_disclaimer_format;
    public static int confirmTitleType3 = R.string.consent_confirm_title;
    public static int confirmMessageType3 = R.string.consent_confirm_message;
    public static int confirmPositiveType3 = R.string.consent_confirm_positive;
    public static int confirmNegativeType3 = R.string.consent_confirm_negative;

    public static int versionFormatType4 = R.string.consent_version_format;
    public static int consentGivenTextType4 = R.string.consent_given_text;
    public static int consentGivenTitleType4 = R.string.consent_given_title;
    public static int consentMissingTitleType4 = R.string.consent_missing_title;
    public static int consentDateFormatType4 = R.string.consent_date_format;
    public static int consentMissingTextType4 = R.string.consent_missing_text;
    public static int consentGivenButtonType4 = R.string.consent_given_button;
    public static int consentMissingButtonType4 = R.string.consent_missing_button;
    public static int privacyFormatType4 = R.string.consent_privacy_format;
    public static int disclaimerFormatType4 = R.string.consent_disclaimer_format;
    public static int confirmTitleType4 = R.string.consent_confirm_title;
    public static int confirmMessageType4 = R.string.consent_confirm_message;
    public static int confirmPositiveType4 = R.string.consent_confirm_positive;
    public static int confirmNegativeType4 = R.string.consent_confirm_negative;

    public static int versionFormatType5 = R.string.consent_version_format;
    public static int consentGivenTextType5 = R.string.consent_given_text;
    public static int consentGivenTitleType5 = R.string.consent_given_title;
    public static int consentMissingTitleType5 = R.string.consent_missing_title;
    public static int consentDateFormatType5 = R.string.consent_date_format;
    public static int consentMissingTextType5 = R.string.consent_missing_text;
    public static int consentGivenButtonType5 = R.string.consent_given_button;
    public static int consentMissingButtonType5 = R.string.consent_missing_button;
    public static int privacyFormatType5 = R.string.consent_privacy_format;
    public static int disclaimerFormatType5 = R.string.consent_disclaimer_format;
    public static int confirmTitleType5 = R.string.consent_confirm_title;
    public static int confirmMessageType5 = R.string.consent_confirm_message;
    public static int confirmPositiveType5 = R.string.consent_confirm_positive;
    public static int confirmNegativeType5 = R.string.consent_confirm_negative;

    public static int versionFormatType6 = R.string.consent_version_format;
    public static int consentGivenTextType6 = R.string.consent_given_text;
    public static int consentGivenTitleType6 = R.string.consent_given_title;
    public static int consentMissingTitleType6 = R.string.consent_missing_title;
    public static int consentDateFormatType6 = R.string.consent_date_format;
    public static int consentMissingTextType6 = R.string.consent_missing_text;
    public static int consentGivenButtonType6 = R.string.consent_given_button;
    public static int consentMissingButtonType6 = R.string.consent_missing_button;
    public static int privacyFormatType6 = R.string.consent_privacy_format;
    public static int disclaimerFormatType6 = R.string.consent_disclaimer_format;
    public static int confirmTitleType6 = R.string.consent_confirm_title;
    public static int confirmMessageType6 = R.string.consent_confirm_message;
    public static int confirmPositiveType6 = R.string.consent_confirm_positive;
    public static int confirmNegativeType6 = R.string.consent_confirm_negative;

    public static int versionFormatType7 = R.string.consent_version_format;
    public static int consentGivenTextType7 = R.string.consent_given_text;
    public static int consentGivenTitleType7 = R.string.consent_given_title;
    public static int consentMissingTitleType7 = R.string.consent_missing_title;
    public static int consentDateFormatType7 = R.string.consent_date_format;
    public static int consentMissingTextType7 = R.string.consent_missing_text;
    public static int consentGivenButtonType7 = R.string.consent_given_button;
    public static int consentMissingButtonType7 = R.string.consent_missing_button;
    public static int privacyFormatType7 = R.string.consent_privacy_format;
    public static int disclaimerFormatType7 = R.string.consent_disclaimer_format;
    public static int confirmTitleType7 = R.string.consent_confirm_title;
    public static int confirmMessageType7 = R.string.consent_confirm_message;
    public static int confirmPositiveType7 = R.string.consent_confirm_positive;
    public static int confirmNegativeType7 = R.string.consent_confirm_negative;

    public static int versionFormatType8 = R.string.consent_version_format;
    public static int consentGivenTextType8 = R.string.consent_given_text;
    public static int consentGivenTitleType8 = R.string.consent_given_title;
    public static int consentMissingTitleType8 = R.string.consent_missing_title;
    public static int consentDateFormatType8 = R.string.consent_date_format;
    public static int consentMissingTextType8 = R.string.consent_missing_text;
    public static int consentGivenButtonType8 = R.string.consent_given_button;
    public static int consentMissingButtonType8 = R.string.consent_missing_button;
    public static int privacyFormatType8 = R.string.consent_privacy_format;
    public static int disclaimerFormatType8 = R.string.consent_disclaimer_format;
    public static int confirmTitleType8 = R.string.consent_confirm_title;
    public static int confirmMessageType8 = R.string.consent_confirm_message;
    public static int confirmPositiveType8 = R.string.consent_confirm_positive;
    public static int confirmNegativeType8 = R.string.consent_confirm_negative;

    public static int versionFormatType9 = R.string.consent_version_format;
    public static int consentGivenTextType9 = R.string.consent_given_text;
    public static int consentGivenTitleType9 = R.string.consent_given_title;
    public static int consentMissingTitleType9 = R.string.consent_missing_title;
    public static int consentDateFormatType9 = R.string.consent_date_format;
    public static int consentMissingTextType9 = R.string.consent_missing_text;
    public static int consentGivenButtonType9 = R.string.consent_given_button;
    public static int consentMissingButtonType9 = R.string.consent_missing_button;
    public static int privacyFormatType9 = R.string.consent_privacy_format;
    public static int disclaimerFormatType9 = R.string.consent_disclaimer_format;
    public static int confirmTitleType9 = R.string.consent_confirm_title;
    public static int confirmMessageType9 = R.string.consent_confirm_message;
    public static int confirmPositiveType9 = R.string.consent_confirm_positive;
    public static int confirmNegativeType9 = R.string.consent_confirm_negative;

    /**
     * These two are not repeated per consent type; each is a single field.
     */
    public static int dataProtectionDeclaration = R.string.consent_data_protection_declaration;
    public static int versionFeedback = R.string.consent_version_feedback;

    /**
     * Taken from R like the consent entries, so it starts out equal to the generated id.
     */
    public static int appName = R.string.app_name;
    /**
     * These fields hold resource ids of strings, not the ad unit ids themselves. The unit id text
     * comes from resolving the field, for example context.getString(StringIds.admobBannerUnitId).
     */
    public static int admobBannerUnitId = R.string.admob_banner_unit_id;
    public static int admobInterstitialUnitId = R.string.admob_interstitial_unit_id;
    public static int admobRewardedUnitId = R.string.admob_rewarded_unit_id;
    public static int admobOpenAdUnitId = R.string.admob_open_ad_unit_id;
    /**
     * These are also ids to resolve through Resources, and like every field here they are
     * reassignable.
     */
    public static int rewardOfferMessage = R.string.reward_offer_message;
    public static int rewardOfferButton = R.string.reward_offer_button;
}
