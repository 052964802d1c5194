/*
 * Abstract component that supplies the runtime backend and the transport; closing it closes the
 * backend, and its Builder takes the application context before build.
 */
package datatransport.runtime;

import android.content.Context;

import backends.RuntimeBackend;

import java.io.Closeable;
import java.io.IOException;

abstract class TransportRuntimeComponent implements Closeable {

  @Override
  public void close() throws IOException {
    getRuntimeBackend().close();
  }

  abstract RuntimeBackend getRuntimeBackend();
  abstract TransportImpl getTransport();

  interface Builder {
    Builder setApplicationContext(Context applicationContext);

    TransportRuntimeComponent build();
  }
}
