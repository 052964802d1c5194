/*
 * A plain colored View placed behind a banner, spanning the screen width and slightly taller than
 * the banner. setup marks it active and applies the background color from the app's ad options.
 * createLayoutParams sizes it for the container captured at construction.
 */
package ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.ads.BaseApplication;

public class BlockingView extends View {

    /**
     * Captured at construction; createLayoutParams returns null when it is null.
     */
    private final ViewGroup container;
    private final int orientation;
    /**
     * Extra height in dp added to the banner height.
     */
    private int paddingDp;
    /**
     * Always false after setup, so the params pin the view to the bottom edge.
     */
    private boolean alignTop;
    private boolean active;

    public BlockingView(Context context, ViewGroup container, int orientation) {
        super(context);

        this.container = container;
        this.orientation = orientation;
    }

    /**
     * BaseBanner.init calls this right after construction, before the view is ever added.
     */
    public void setup() {

        active = true;
        alignTop = false;
        String backColorHex = "#";
        paddingDp = 3;

        // AdOptions.backgroundColor, "0xAARRGGBB"; an empty or malformed value takes the default
        String backColor = BaseApplication.getInstance().getGlobalAppData().getAdOptions().backgroundColor;
        // Accepts 0x followed by 6 or 8 hex digits; substring(2) drops the 0x and # is prefixed,
        // so 0x80FF0000 becomes #80FF0000 for Color.parseColor.
        if (backColor == null || !backColor.matches("0x([0-9a-fA-F]{2})?[0-9a-fA-F]{6}")) backColor = "0x99000000";
        setBackgroundColor(Color.parseColor(backColorHex + backColor.substring(2)));
    }

    /**
     * Uses real display metrics, which include system bars. The final width is the full display
     * width (in SENSOR_LANDSCAPE the larger of the two dimensions) and the left margin is 0. The
     * height is heightDp plus paddingDp, both scaled by density: for Banner at density 2.0 that is
     * (int)(100 + 6.0) = 106 px.
     */
    public ViewGroup.MarginLayoutParams createLayoutParams(Activity activity, BannerSize size) {

        if (container == null) {
            return null;
        }

        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealMetrics(dm);

        ViewGroup.MarginLayoutParams layoutParams = null;

        if (container instanceof RelativeLayout)
        {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            if(alignTop)
                ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP);
            else
                ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        if (container instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            if (alignTop) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.TOP;
            } else {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM;
            }
        }

        if(layoutParams == null)
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);

        layoutParams.width = (int)(size.widthDp * dm.density) ;
        layoutParams.height = (int)(size.heightDp * dm.density);
        layoutParams.leftMargin = (dm.widthPixels - (int)(728.0f * dm.density)) / 2;

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            layoutParams.width = dm.widthPixels <= dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        } else {
            layoutParams.width = dm.widthPixels;
        }
        layoutParams.leftMargin = 0;
        layoutParams.height = (int)(layoutParams.height + paddingDp * dm.density);
        return layoutParams;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }
}
