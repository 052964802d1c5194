/*
 * A checkbox that can tint itself from theme colors. The constructor reads a
 * use-material-theme-colors attribute, and when the view is attached it may apply a tint list.
 * That list is built once from three resolved theme colors, one color for each of the four enabled
 * and checked state pairs. The list is cached per view, so it reflects the theme at the time it is
 * first built.
 */
package material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.v_2;
import androidx.core.widget.e_2;

import com.google.android.material.internal.f_2;

import app.res.AttrIds;
import app.res.ResourceIds;
import app.res.StyleIds;
import color.ThemeColors;

public class MaterialCheckBox extends v_2 {
    private static final int defaultStyleRes;
    /**
     * The row order must match the colors array built in getMaterialThemeColorsTintList. A minus
     * sign means the state must be absent, so row 1 is enabled and unchecked and row 3 is disabled
     * and unchecked.
     */
    private static final int[][] checkBoxStates;
    private ColorStateList materialTintList;
    private boolean useMaterialThemeColors;

    static {
        defaultStyleRes = StyleIds.checkBoxDefaultStyle;
        checkBoxStates = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked},
                {android.R.attr.state_enabled, -android.R.attr.state_checked},
                {-android.R.attr.state_enabled, android.R.attr.state_checked},
                {-android.R.attr.state_enabled, -android.R.attr.state_checked}
        };
    }

    public MaterialCheckBox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, AttrIds.checkboxStyle);
    }

    public MaterialCheckBox(Context context,
                            AttributeSet attributeSet,
                            int defStyleAttr) {
        // The superclass gets whatever context f_2.f returns for these style arguments, and later
        // attribute reads use getContext() rather than the context passed in.
        super(f_2.f(context, attributeSet, defStyleAttr, defaultStyleRes), attributeSet, defStyleAttr);
        TypedArray attribs = f_2.k(getContext(), attributeSet, ResourceIds.materialCheckBox, defStyleAttr,
                defaultStyleRes);
        useMaterialThemeColors = attribs.getBoolean(ResourceIds.materialCheckBoxUseMaterialThemeColors, false);
        // The TypedArray is recycled right after its only read, and Android does not allow it to
        // be used after recycling.
        attribs.recycle();
    }

    /**
     * The list is built on the first call and kept in materialTintList; no code here clears it, so
     * later calls return the same object.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialTintList == null) {
            int checkedColor = ThemeColors.resolve(this, AttrIds.checkedColor);
            int uncheckedColor = ThemeColors.resolve(this, AttrIds.uncheckedColor);
            int backgroundColor = ThemeColors.resolve(this, AttrIds.backgroundColor);
            int[][] states = checkBoxStates;
            int[] colors = new int[states.length];
            // Each entry passes the background, a foreground color and a fraction to
            // ThemeColors.layer, in checkBoxStates order: 1 for enabled and checked, 0.54 for
            // enabled and unchecked, and 0.38 for both disabled rows.
            colors[0] = ThemeColors.layer(backgroundColor, checkedColor, 1f);
            colors[1] = ThemeColors.layer(backgroundColor, uncheckedColor, 0.54f);
            colors[2] = ThemeColors.layer(backgroundColor, uncheckedColor, 0.38f);
            colors[3] = ThemeColors.layer(backgroundColor, uncheckedColor, 0.38f);
            materialTintList = new ColorStateList(states, colors);
        }
        return materialTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme tint is applied only when the flag is set and e_2.b returns null for this
        // view; any non-null result from e_2.b skips this step.
        if (useMaterialThemeColors && e_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false hands null to e_2.c, while the cached list is kept for a later call with true.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            e_2.c(this, getMaterialThemeColorsTintList());
        } else {
            e_2.c(this, null);
        }
    }
}
