/*
 * A clickable text span that, when tapped, forwards the tap as an accessibility action on the
 * delegate node, passing this span's id so the node's handler can tell which span fired.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
    private final int spanId;
    private final AccessibilityNodeInfoCompat delegate;
    private final int actionId;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat delegate, int actionId) {
        this.spanId = spanId;
        this.delegate = delegate;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View widget) {
        Bundle arguments = new Bundle();
        // The span id goes under a fixed bundle key, so whatever handles actionId has to read that
        // same key.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        delegate.performAction(actionId, arguments);
    }
}
