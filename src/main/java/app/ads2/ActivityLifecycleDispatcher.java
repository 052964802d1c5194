/*
 * Keeps a listener list per activity and forwards pause, resume and destroy calls to each listener
 * in registration order. Registration and all three dispatch methods lock on the dispatcher
 * itself, so calls from different threads do not interleave. Destroy also drops the activity's
 * entry, so later pause or resume calls for that activity find no list and do nothing until
 * listeners are registered again.
 */
package app.ads2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityLifecycleDispatcher {

    /**
     * Raw-typed map from activity to its listener list, so entries are cast when read.
     */
    private final Map listeners = new HashMap();
    /**
     * One flag for the whole dispatcher, not one per activity: only the first resume seen for any
     * activity is skipped.
     */
    private boolean firstResume = true;

    public void dispatchDestroy(Activity activity) {
        synchronized (this) {
            List list = (List) listeners.get(activity);
            if (list == null) return;

            // The entry is removed before any listener runs, so even if a listener throws, the map
            // no longer holds the activity.
            listeners.remove(activity);
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                ((ActivityLifecycleListener) iterator.next()).onDestroy();
            }
        }
    }

    public void dispatchResume(Activity activity) {
        synchronized (this) {
            // The very first resume is not dispatched
            if (!firstResume) {
                List list = (List) listeners.get(activity);
                if (list != null) {
                    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                        ((ActivityLifecycleListener) iterator.next()).onResume();
                    }
                }
            } else
                firstResume = false;
        }
    }

    public void dispatchPause(Activity activity) {
        synchronized (this) {
            List list = (List) listeners.get(activity);
            if (list == null) return;

            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                ((ActivityLifecycleListener) iterator.next()).onPause();
            }
        }
    }

    public void register(Activity activity, ActivityLifecycleListener listener) {
        synchronized (this) {
            // A second registration of the same listener for the same activity throws, but the
            // same listener may be registered for a different activity.
            List list = (List) listeners.get(activity);
            if (list == null) {
                list = new ArrayList();
                listeners.put(activity, list);
            } else if (list.contains(listener))
                throw new RuntimeException("Subscriber " + listener.getClass() + " already registered.");

            list.add(listener);
        }
    }

    public interface ActivityLifecycleListener {
        void onResume();

        void onPause();

        void onDestroy();
    }
}
