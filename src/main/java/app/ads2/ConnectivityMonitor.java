/*
 * Follows network connectivity by receiving connectivity-change broadcasts on the application
 * context and pushing each result to registered listeners. The receiver is registered in the
 * constructor, so an instance can only be built once the application context is available.
 * connected starts false and changes only when a broadcast arrives.
 */
package app.ads2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads.BaseApplication;

import ads.util.AdHelper;

public class ConnectivityMonitor {

    /**
     * Guarded by its own lock in add, remove and notify, so changes cannot interleave with a
     * notification pass.
     */
    private final List listeners = new ArrayList();
    private boolean connected;

    public ConnectivityMonitor() {
        BroadcastReceiver br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context ctx, Intent intent) {
                connected = AdHelper.isNetworkConnected();
                // Listeners are told on every broadcast, even when the state has not changed.
                notifyListeners(connected);
            }
        };
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        BaseApplication.getAppContext().registerReceiver(br, filter);
    }

    private void notifyListeners(boolean connected) {
        synchronized (listeners) {
            for(Iterator itr = this.listeners.iterator(); itr.hasNext(); ) {
                ((ConnectivityListener) itr.next()).updateConnectivityStatus(connected);
            }
        }
    }

    /**
     * Duplicates are kept; removeListener drops one of them.
     */
    public void addListener(ConnectivityListener listener) {
        synchronized (listeners) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(ConnectivityListener listener) {
        synchronized (listeners) {
            this.listeners.remove(listener);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectivityListener {
        void updateConnectivityStatus(boolean is_connected);
    }
}
