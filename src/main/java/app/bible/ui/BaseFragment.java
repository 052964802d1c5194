/*
 * Base for the app's screens. It keeps the inflated root view for lookups, makes subclasses report
 * a screen type and a title, and can set a bottom margin on a container the subclass chooses.
 */
package app.bible.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.bible.Section;

public abstract class BaseFragment extends Fragment {
    protected View rootView;

    public BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public final View findViewById(int id) {
        // Returns null until a subclass assigns rootView, which the shown fragments do in
        // onViewCreated.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public abstract Section getScreenType();
    protected abstract String getTitle();
    protected abstract ViewGroup marginViewGroup();

    /**
     * Does nothing when marginViewGroup returns null. Otherwise it keeps the other three margins,
     * replaces only the bottom one and requests a new layout. The container's layout params must
     * be MarginLayoutParams, or the cast fails.
     */
    public void updateBottomMargin(int bottom) {
        ViewGroup container = marginViewGroup();
        if (container == null) {
            return;
        }
        ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams)
                container.getLayoutParams();
        m.setMargins(m.leftMargin, m.topMargin, m.rightMargin, bottom);
        container.requestLayout();
    }
}
