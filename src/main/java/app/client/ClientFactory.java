/*
 * Package-private Api.ClientBuilder whose buildClient receives a context, a looper, client
 * settings, an untyped object and connection callbacks, and first passes that object to s_2.a.
 */
package app.client;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.s_2;

import api.Api;
import api.ApiClient;
import common.ClientSettings;
import session.SessionClientImpl;

final class ClientFactory extends Api.ClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings googleApiClientSettings,
                       Object object, ApiClient.ConnectionCallbacks callback,
                       ApiClient.ConnectionFailedListener connectionFailedCallback) {
        s_2.a(object);
        int clientVersion = SessionClientImpl.CLIENT_VERSION;
        throw null;
    }
}
