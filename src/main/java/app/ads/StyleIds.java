package app.ads;

public abstract class StyleIds {
    // Identifiants de ressources pour des styles
    public static int styleA = 2131820767;
    /**
     * Theme wrapped around ConfirmDialog's context in its constructor.
     */
    public static int confirmDialogTheme = 2131820793;
}
