/*
 * A RelativeLayout that hosts tooltips. addToolTip builds a Tooltip from this layout's context,
 * attaches the given builder and target view to it, adds it as a child and returns it to the
 * caller.
 */
package com.talsarix.talsaRixLib.ui.tooltips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import tooltip.Tooltip;
import tooltip.TooltipBuilder;

public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tooltip addToolTip(TooltipBuilder toolTipBuilder, View toolTipView) {
        Tooltip toolTip = new Tooltip(getContext());
        toolTip.attach(toolTipBuilder, toolTipView);
        addView(toolTip);
        return toolTip;
    }
}
