/*
 * Holds attribute ids as public static ints; each decimal value equals the number its field name
 * spells in hex. The fields aren't final, so they aren't compile-time constants: they can't be
 * switch case labels, and any code may reassign them. Once reassigned, a value no longer matches
 * its name. Every value shares the 0x7f03 high bits.
 */
package resources;

// Attribute resource ids, named after their hex values
public abstract class AttrRes {
    /**
     * Worked check: 0x7f030000 is 2130903040, and 0x224 is 548, giving 2130903588.
     */
    public static int attr7f030224 = 2130903588;
    public static int attr7f03027f = 2130903679;
    public static int attr7f03029e = 2130903710;
    public static int attr7f0302a0 = 2130903712;
    public static int attr7f0302b9 = 2130903737;
    public static int attr7f0302ba = 2130903738;
    public static int attr7f0302d4 = 2130903764;
    public static int attr7f030334 = 2130903860;
    public static int attr7f030359 = 2130903897;
    public static int attr7f03035a = 2130903898;
    /**
     * The order here is not numeric. The list restarts at 0x7f030004, which is 2130903040 + 4 =
     * 2130903044, so don't assume the table is sorted when searching or adding.
     */
    public static int attr7f030004 = 2130903044;
    public static int attr7f030005 = 2130903045;
    public static int attr7f030007 = 2130903047;
    public static int attr7f03000b = 2130903051;
    public static int attr7f03000c = 2130903052;
    public static int attr7f03001a = 2130903066;
    public static int attr7f03001e = 2130903070;
    public static int attr7f030021 = 2130903073;
    public static int attr7f030022 = 2130903074;
    public static int attr7f03002b = 2130903083;
    public static int attr7f03002c = 2130903084;
    public static int attr7f03002d = 2130903085;
    public static int attr7f03003c = 2130903100;
    public static int attr7f03007d = 2130903165;
    public static int attr7f030097 = 2130903191;
    public static int attr7f03009e = 2130903198;
    public static int attr7f0300c9 = 2130903241;
    public static int attr7f0300cb = 2130903243;
    public static int attr7f0300cc = 2130903244;
    public static int attr7f0300cd = 2130903245;
    public static int attr7f0300ce = 2130903246;
    public static int attr7f0300df = 2130903263;
    public static int attr7f030123 = 2130903331;
    public static int attr7f030137 = 2130903351;
    public static int attr7f03013c = 2130903356;
    public static int attr7f0301aa = 2130903466;
}
