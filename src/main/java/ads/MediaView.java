/*
 * A FrameLayout for ad media that keeps the image scale type it is given in a field.
 */
package ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import adsdk.MediaContent;

public class MediaView extends FrameLayout {
    private ImageView.ScaleType imageScaleType;

    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent mediaContent) {
    }

    public void setImageScaleType(final ImageView.ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
    }
}
