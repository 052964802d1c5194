/*
 * Draws a white rounded text bubble inside a full-size, tinted FrameLayout and moves the bubble
 * under a target view on each layout pass. attach must run before layout; while target is null,
 * onLayout leaves the bubble where FrameLayout places it. dismiss removes the whole overlay.
 */
package tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A text bubble under a target view, over a dimmed layer that fills its parent. */
public class Tooltip extends FrameLayout {
    private final TextView bubble;
    private View target;

    public Tooltip(Context context) {
        super(context);
        bubble = new TextView(context);
        // This is 12 dp in pixels, used for both the padding and the corner radius: at density 2.0
        // it is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bubble.setPadding(pad, pad, pad, pad);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(pad);
        bubble.setBackground(shape);
    }

    public void attach(TooltipBuilder builder, View target) {
        this.target = target;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The alpha is dimAmount scaled to 0..255 and truncated: 0.5 gives 127.
        setBackgroundColor(Color.argb((int) (builder.dimAmount * 255), 0, 0, 0));
        bubble.setText(builder.text);
        bubble.setTextColor(builder.textColor);
        addView(bubble, new LayoutParams(builder.width > 0 ? builder.width : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (target == null) return;
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(at);
        // Both positions are window coordinates, so subtracting own makes them relative to the
        // overlay. Centring example: a target at 100 px that is 40 wide, with a bubble 200 wide,
        // gives 100 + (40 - 200) / 2 = 20. The result is then clamped to keep the bubble inside
        // the overlay, or at 0 when the bubble is wider than the overlay.
        int x = at[0] - own[0] + (target.getWidth() - bubble.getWidth()) / 2;
        bubble.setTranslationX(Math.max(0, Math.min(x, getWidth() - bubble.getWidth())));
        bubble.setTranslationY(Math.max(0, at[1] - own[1] + target.getHeight()));
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
