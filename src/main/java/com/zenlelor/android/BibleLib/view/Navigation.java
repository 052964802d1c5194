/*
 * A compound view built from an inflated layout. It has a title set directly, left and right
 * button views handed to callers, and a TextSwitcher that fades between text values. The
 * constructor looks up each child by id after inflating into this view. It then registers itself
 * as the switcher's factory, so makeView supplies the switcher's TextViews. setText changes text
 * through the switcher with animation; setTitle changes the title at once.
 */
package com.zenlelor.android.BibleLib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.bible.ui.LayoutIds;
import app.bible.ui.ViewIds;

public class Navigation extends RelativeLayout implements ViewSwitcher.ViewFactory {
    private TextSwitcher textSwitcher;
    private TextView titleView;

    private View leftButton;
    private View rightButton;

    public Navigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children are added to this view, which lets the
        // findViewById calls below find them.
        inflater.inflate(LayoutIds.navigationLayout, this, true);

        titleView = (TextView) findViewById(ViewIds.titleViewId);

        leftButton = findViewById(ViewIds.leftButtonId);
        rightButton = findViewById(ViewIds.rightButtonId);

        textSwitcher = (TextSwitcher) findViewById(ViewIds.textSwitcherId);
        // setFactory calls makeView to create the two TextViews the switcher swaps. It has to run
        // before any setText. If the layout lacks textSwitcherId, textSwitcher is null and this
        // line throws.
        textSwitcher.setFactory(this);

        Animation in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);
    }

    /**
     * Returns null if the inflated layout has no view with leftButtonId; the same holds for
     * getRightButton.
     */
    public View getLeftButton() {
        return leftButton;
    }

    public View getRightButton() {
        return rightButton;
    }

    @Override
    public View makeView() {
        // Each view the switcher shows is centred on both axes, with 16sp text.
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        textView.setTextColor(0xffaaaaaa);
        return textView;
    }

    public void setText(String text) {
        textSwitcher.setText(text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
