/*
 * Shared base for banner sources: it holds the activity, listener and state flags, and places a
 * banner view plus its blocking view into the host container. init must run before any show, since
 * it sets the activity and listener, builds the BlockingView and then calls the subclass's
 * createAdView. Subclasses call showOnUiThread from show, which converts dp to pixels and picks
 * layout params that match the container type.
 */
package ads.banner;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ads.core.Logger;
import ads.util.AdHelper;

public abstract class BaseBanner {

    /**
     * Implemented by BannerManager to learn each load outcome.
     */
    public interface BannerListener
    {
        void onBannerReady(BaseBanner banner);

        void onBannerFailed(BaseBanner banner);
    }

    protected String adUnitId;
    protected BlockingView blockingView;
    protected BannerSize size;
    /**
     * True while the view is meant to be in the container; subclasses set it in show and clear it
     * in hide.
     */
    protected boolean showing;
    protected Activity activity;
    protected BannerListener listener;
    protected boolean ready;
    protected String mediationName;

    /**
     * Blocking-view layout params, built on first use and reused for every later add.
     */
    private ViewGroup.MarginLayoutParams layoutParams;

    private final static String TAG = "";

    /**
     * Copy of the resource display metrics, taken on the first add and reset by init.
     */
    private DisplayMetrics displayMetrics;

    /**
     * On the main thread it returns the real result of addViewToLayout; from other threads it
     * posts the work and returns true at once, before the view is added.
     */
    protected boolean showOnUiThread(final View view, final int widthDp, final int heightDp, final boolean alignTop)
    {
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return addViewToLayout(view, widthDp, heightDp, alignTop);
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addViewToLayout(view, widthDp, heightDp, alignTop);
            }
        });
        return true;
    }

    /**
     * Converts dp to px, for example 50 dp at density 2.0 becomes 100 px. Returns false only when
     * the host has no container; every other path, including a logged exception, returns true.
     */
    protected boolean addViewToLayout(View view, int widthDp, int heightDp, boolean alignTop) {
        try {
            if (displayMetrics == null) {
                displayMetrics = new DisplayMetrics();
                displayMetrics.setTo(activity.getResources().getDisplayMetrics());
            }

            int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, displayMetrics);
            int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, displayMetrics);

            ViewGroup.MarginLayoutParams layoutParams = null;

            if (((BannerHost) activity).getContainer() == null)
                return false;

            // RelativeLayout: pinned to the top or bottom edge and centered horizontally.
            if (((BannerHost) activity).getContainer() instanceof RelativeLayout) {
                layoutParams = new RelativeLayout.LayoutParams(widthPx, heightPx);
                if (alignTop)
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                else
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            // FrameLayout: edge gravity combined with the Gravity.CENTER bits.
            if (((BannerHost) activity).getContainer() instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(widthPx, heightPx);
                if (alignTop) {
                    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.TOP;
                } else {
                    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM;
                }
                ((FrameLayout.LayoutParams) layoutParams).gravity |= Gravity.CENTER;
            }

            // Any other container gets full-width, wrap-content params that ignore the computed
            // size.
            if(layoutParams == null)
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);

            // The blocking view is added before the banner so the banner draws over it; the
            // getParent checks keep either view from being added twice.
            if (blockingView.isActive()) {
                if (this.layoutParams == null)
                    this.layoutParams = blockingView.createLayoutParams(activity, size);
                if (blockingView.getParent() == null) {
                    ((BannerHost) activity).getContainer().addView(blockingView, this.layoutParams);
                }
            }

            if (view.getParent() == null) {
                ((BannerHost) activity).getContainer().addView(view, layoutParams);
                if (!AdHelper.isAmazonDevice()) {
                    view.setAlpha(0.99f);
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, "adAdViewToLayoutOnUiThread exception " + e.getMessage());
        }
        return true;
    }

    public BaseBanner(BannerSize size)
    {
        this.size = size;
    }

    /**
     * createAdView runs last because subclasses build their view with the activity and listener
     * set just above.
     */
    public void init(Activity activity, BannerListener listener)
    {
        this.activity = activity;
        this.listener = listener;

        showing = false;

        blockingView = new BlockingView(activity, ((BannerHost) activity).getContainer(), ((BannerHost) activity).getScreenOrientation());
        blockingView.setup();

        displayMetrics = null;

        createAdView();
    }

    protected abstract void createAdView();

    public abstract boolean show();

    public abstract void hide();

    public abstract String getName();
}
