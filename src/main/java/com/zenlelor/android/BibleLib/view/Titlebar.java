/*
 * A compound view that inflates LayoutIds.titlebarLayout into itself and shows its text through a
 * TextSwitcher. On each change, the old text fades out and the new text fades in. It registers
 * itself as the switcher's factory, so makeView builds each TextView the switcher displays;
 * callers only use setText.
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

public class Titlebar extends RelativeLayout implements ViewSwitcher.ViewFactory {
    private TextSwitcher textSwitcher;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.titlebarLayout, this, true);

        textSwitcher = (TextSwitcher) findViewById(ViewIds.textSwitcherId);
        // setFactory calls makeView to create the two TextViews the switcher alternates between.
        // If the layout has no textSwitcherId, this line throws.
        textSwitcher.setFactory(this);

        Animation in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);
    }

    @Override
    public View makeView() {
        // Text is 18sp, larger than the 16sp in Navigation's switcher, and centred on both axes.
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTextSize(18);
        textView.setTextColor(0xffeeeeee);
        return textView;
    }

    public void setText(String text) {
        textSwitcher.setText(text);
    }
}
