/*
 * A remote call that takes the bound telemetry client and a task source, logs the held record
 * through the client's service proxy, and then completes the task with null.
 */
package telemetry;

import api.RemoteCall;
import client.BaseServiceClient;
import client.TelemetryRecord;
import tasks.TaskResultSource;

public final class TelemetryServiceCallback implements RemoteCall {
    public final TelemetryRecord callback;

    public TelemetryServiceCallback(TelemetryRecord callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object client, Object taskCompletionSource) {
        BaseServiceClient service = (ClientTelemetryClient) client;
        TaskResultSource source = (TaskResultSource) taskCompletionSource;
        int i = TelemetryLogger.apiId;
        ((TelemetryServiceProxy) service.getService()).log(callback);
        // This line runs only if log returns without throwing, so a failed log leaves the task
        // without a result.
        source.setResult(null);
    }
}
