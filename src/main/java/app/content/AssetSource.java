/*
 * Names an asset, gives its data unit, and opens its content as a stream.
 */
package app.content;

import java.io.InputStream;

interface AssetSource {
    String getName();

    app.data.DataModel.Entry.Unit getUnit();

    InputStream openStream();
}
