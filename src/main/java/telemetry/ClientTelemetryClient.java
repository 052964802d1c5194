/*
 * Supplies a ServiceClient with the telemetry service's descriptor, start action, option bundle,
 * minimum version and feature list. When a binder arrives, createServiceInterface turns it into a
 * TelemetryServiceProxy, and TelemetryServiceCallback later calls that proxy's log method.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ConnectionCallbacks;
import api.ConnectionFailedListener;
import client.ClientSettings;
import client.ServiceClient;
import client.TelemetryOptions;
import common.Feature;
import features.TelemetryFeatures;

public final class ClientTelemetryClient extends ServiceClient {
    private final TelemetryOptions telemetryOptions;

    public ClientTelemetryClient(Context context,
                                 Looper looper,
                                 ClientSettings clientSettings,
                                 TelemetryOptions telemetryOptions,
                                 ConnectionCallbacks connectionCallbacks,
                                 ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.telemetryOptions = telemetryOptions;
    }

    @Override
    protected final Bundle createServiceBundle() {
        // The options are turned into a new bundle on each call, so telemetryOptions must be
        // non-null.
        return telemetryOptions.toBundle();
    }

    @Override
    protected final String getServiceDescriptor() {
        // This must be the same descriptor string that createServiceInterface queries below.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    protected final boolean requiresGooglePlayServices() {
        return true;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder gives null instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        // A proxy that already exists in the same process is reused; any other result, including
        // null, gets a new TelemetryServiceProxy wrapped around the binder.
        IInterface queryLocalInterface =
                iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return queryLocalInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) queryLocalInterface : new TelemetryServiceProxy(iBinder);
    }

    @Override
    public final Feature[] getApiFeatures() {
        return TelemetryFeatures.allFeatures;
    }
}
