/*
 * Holds the values that Tooltip.attach reads straight from the package-private fields. Each setter
 * returns this, and build returns the same object, so a later setter still changes what the next
 * attach uses.
 */
package tooltip;

/** The look of a Tooltip: its text, width (px, -1 = wrap), text colour and how much it dims behind. */
public class TooltipBuilder {
    String text;
    int width = -1;
    int textColor = 0xff000000;
    /**
     * The default is 0, which gives a fully transparent overlay.
     */
    float dimAmount;

    public TooltipBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public TooltipBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public TooltipBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TooltipBuilder setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public TooltipBuilder build() {
        return this;
    }
}
