/*
 * Banner formats with width and height in dp; SmartBanner shares the 320x50 dimensions of Banner.
 */
package ads.banner;

public enum BannerSize {
    Banner(320, 50),
    SmartBanner(320, 50),
    FullBanner(468, 60),
    LargeBanner(320, 100),
    Leaderboard(728, 90);

    public final int widthDp;
    public final int heightDp;

    BannerSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
