package ads;

/** Build constants of the ad library (as the build generates them). No NAAS field: ads are on. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "ads";
    public static final String BUILD_TYPE = "release";
}
