package app.ads;

public abstract class LayoutIds {
    public static int layoutA = 2131427369;
    /**
     * Content view for ConfirmDialog. It must contain every view id the dialog looks up.
     */
    public static int layoutB = 2131427432;
    public static int layoutC = 2131427438;
    public static int layoutD = 2131427453;
}
