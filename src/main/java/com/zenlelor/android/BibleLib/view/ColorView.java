/*
 * Draws one color swatch picked by index. Unselected, it has a thin border; selected, it has a
 * thick outline and a dot in the centre. The index comes from a layout attribute at construction
 * or from setColorIndex, which maps it to a color through AppSettings.colorForIndex and requests a
 * repaint. Both paints are static and shared by every ColorView. The first instance built sets
 * their colors.
 */
package com.zenlelor.android.BibleLib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.bible.ui.AttrIds;
import com.zenlelor.android.BibleES_rv.R;

import settings.AppSettings;

public class ColorView extends View {
    /**
     * Guards initColors so the border color is read from resources only once, while the class
     * stays loaded.
     */
    private static Boolean initialized = false;
    private static Paint borderPaint = new Paint();
    private static Paint selectedPaint;

    static {
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(16);
    }

    protected int colorIndex = 0;
    protected int colorValue = 0;
    protected boolean selected = false;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors();
        try {
            // Reads the index attribute, defaulting to 0. If a RuntimeException is thrown here,
            // setColorIndex never runs, so colorIndex and colorValue both stay 0.
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrs);
            setColorIndex(a.getInt(AttrIds.attrIndex, 0));
            a.recycle();
        } catch (RuntimeException e) {
        }
    }

    private void initColors() {
        synchronized (initialized) {
            if (!initialized) {
                Resources r = getContext().getResources();
                borderPaint.setColor(r.getColor(R.color.bookmark_color_border));
                selectedPaint.setColor(0x99ffffff);
                initialized = true;
            }
        }
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public boolean getSelected() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(colorValue);
        // A stroke is centred on the rectangle's edge, so roughly half of it falls outside the
        // clip bounds and is cut off.
        canvas.drawRect(canvas.getClipBounds(), selected ? selectedPaint : borderPaint);
        if (selected) {
            RectF rc = new RectF(canvas.getClipBounds());
            // A stroke of width 16 centred on radius 8 covers from the centre out to 16 pixels, so
            // this ring draws as a solid dot.
            canvas.drawCircle(rc.centerX(), rc.centerY(), 8, selectedPaint);
        }
    }

    public void setColorIndex(int index) {
        // Any index outside 0 to 9 falls back to 0. For example, 12 and -1 both show the color for
        // index 0.
        if (index < 0 || index > 9) {
            index = 0;
        }
        colorIndex = index;
        colorValue = AppSettings.colorForIndex(colorIndex);

        // Schedules a redraw so the new colorValue appears.
        invalidate();
    }

    @Override
    public void setSelected(boolean isSelected) {
        selected = isSelected;
        invalidate();
    }


}
