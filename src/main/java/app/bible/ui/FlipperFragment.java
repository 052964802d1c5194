/*
 * Base for screens built on a ViewFlipper whose pages work as a stack, with viewIndex as both the
 * page shown and the depth. Subclasses move forward themselves using animateForward. The back key
 * and popView step one page back with the reverse slide and can call onPopped.
 */
package app.bible.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ViewFlipper;

import util.AnimationUtils2;

public abstract class FlipperFragment extends BaseFragment {
    /**
     * 0 is the first page; subclasses keep it within the flipper's child count.
     */
    protected int viewIndex = 0;
    protected ViewFlipper flipper;

    public FlipperFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only above the first page; on page 0 it falls through to the base
        // handler, which returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewIndex > 0) {
                popView(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected abstract void onPopped();

    public int getDepth() {
        return viewIndex;
    }

    /**
     * Expects viewIndex to be above 0. With notify false, onPopped is skipped.
     */
    protected void popView(boolean notify) {
        animateBackward();
        viewIndex--;
        flipper.setDisplayedChild(viewIndex);
        if (notify) {
            onPopped();
        }
    }

    /**
     * Only sets the animations; the caller then changes the displayed child.
     */
    protected void animateForward() {
        flipper.setInAnimation(AnimationUtils2.inFromRight());
        flipper.setOutAnimation(AnimationUtils2.outToLeft());
    }

    protected void animateBackward() {
        flipper.setInAnimation(AnimationUtils2.inFromLeft());
        flipper.setOutAnimation(AnimationUtils2.outToRight());
    }
}
