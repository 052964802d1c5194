package app.ads;

import com.zenlelor.android.BibleES_rv.R;

/**
 * The four slide animations (anim ids: aapt keeps attr as type 0x01, so they can't keep their fixed
 * numbers). The fields are not final, so any code can reassign them.
 */
public abstract class AttrIds {
    public static int slideInLeft = R.anim.slide_in_left;
    public static int slideInRight = R.anim.slide_in_right;
    public static int slideOutLeft = R.anim.slide_out_left;
    public static int slideOutRight = R.anim.slide_out_right;
}
