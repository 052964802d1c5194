/*
 * Paints soft shadows for shapes made of corners and straight edges, each under a caller-supplied
 * transform. setBaseAlpha derives three tones of the shadow color, at alpha 68, 20 and 0.
 * drawCorner spreads these tones as a radial gradient and drawEdge as a linear one. Both methods
 * change the RectF they are given and restore the canvas afterwards.
 */
package graphics.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 *
 * A utility class to draw shadows programmatically.
 *
 */
public class ShadowRenderer {

    /**
     * Shared by every renderer and refilled on each draw before its gradient is built.
     */
    private static final int[] radialColors = new int[4];
    private static final float[] radialPositions = {0.0F, 0.0F, 0.5F, 1.0F};
    private static final int[] linearColors = new int[3];
    private static final float[] linearPositions = {0.0F, 0.5F, 1.0F};

    private int startColor;
    private int midColor;
    private int endColor;
    private final Paint shadowPaint;
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private final Path path = new Path();

    public ShadowRenderer() {
        this(Color.BLACK);
    }

    public ShadowRenderer(int shadowColor) {

        setBaseAlpha(shadowColor);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint();
        // Set only here; later setBaseAlpha calls change the gradient tones but not this paint's
        // color.
        shadowPaint.setColor(startColor);

        // Copies the dither flag and fill style of cornerPaint, so it must come after that setup.
        edgePaint = new Paint(cornerPaint);
    }

    public void setBaseAlpha(int shadowColor) {
        startColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        midColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        endColor = ColorUtils.setAlphaComponent(shadowColor, 0);
    }

    public Paint getShadowPaint() {
        return shadowPaint;
    }

    public void drawCorner(
            Canvas canvas,
            Matrix matrix,
            RectF rectF,
            int shadowSize,
            float start,
            float sweep) {

        // A negative sweep marks an inside corner: the rect is not enlarged, nothing is clipped,
        // and the gradient darkens toward the rim.
        boolean drawInsideCorner = sweep < 0;
        if (drawInsideCorner) {
            radialColors[0] = 0;
            radialColors[1] = endColor;
            radialColors[2] = midColor;
            radialColors[3] = startColor;
        } else {
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, start, sweep);
            path.close();

            // Grows the caller's rect by shadowSize on every side. The wedge of the original rect
            // is clipped away below, so the shadow shows only outside the shape.
            int ovalInset = -shadowSize;
            rectF.inset(ovalInset, ovalInset);
            radialColors[0] = 0;
            radialColors[1] = startColor;
            radialColors[2] = midColor;
            radialColors[3] = endColor;
        }

        // Places the band in the outer shadowSize of the radius. Example: width 20 with shadowSize
        // 10 grows to 40, giving radius 20, ratio 0.5 and the mid tone at 0.75.
        float realCornerOffset = (shadowSize / (rectF.width() / 2));
        float distanceRatio = 1f - realCornerOffset;

        float colorOffset = distanceRatio + ((1f - distanceRatio) / 2f);

        radialPositions[1] = distanceRatio;
        radialPositions[2] = colorOffset;

        cornerPaint.setShader(
                new RadialGradient(
                        rectF.centerX(),
                        rectF.centerY(),
                        rectF.width() / 2,
                        radialColors,
                        radialPositions,
                        Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        if (!drawInsideCorner) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        }
        canvas.drawArc(rectF, start, sweep, true, cornerPaint);
        canvas.restore();
    }

    public void drawEdge(
            Canvas canvas,
            Matrix matrix,
            RectF rectF,
            int shadowSize) {

        // Extends the rect upward by shadowSize and keeps its bottom. Example: top 100, bottom 100
        // and size 10 become top 90, bottom 100, fading from transparent at the top.
        rectF.bottom += shadowSize;
        rectF.offset(0, -shadowSize);

        linearColors[0] = endColor;
        linearColors[1] = midColor;
        linearColors[2] = startColor;
        edgePaint.setShader(
                new LinearGradient(
                        rectF.left,
                        rectF.top,
                        rectF.left,
                        rectF.bottom,
                        linearColors,
                        linearPositions,
                        Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, edgePaint);
        canvas.restore();
    }
}
