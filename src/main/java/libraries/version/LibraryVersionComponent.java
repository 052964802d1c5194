/*
 * Builds components that contribute LibraryVersion entries to a set, either with a fixed version
 * or with one computed from the Context when the component's factory runs.
 */
package libraries.version;

import android.content.Context;

import components.Component;
import components.Dependency;

public abstract class LibraryVersionComponent {
  /**
   * Registers a fixed name and version as a member of the LibraryVersion set, like fromExtractor.
   */
  public static Component forLibrary(String libName, String version) {
    return Component.intoSet(LibraryVersion.create(libName, version), LibraryVersion.class);
  }

  public static Component fromExtractor(String libName, VersionExtractor versionExtactor) {
    // Declares Context as required so the factory can fetch it; the extractor receives that
    // Context, and its string becomes the version paired with libName.
    return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory(c -> 
      LibraryVersion.create(libName, versionExtactor.extract((Context) c.get(Context.class)))).build();
  }

  public interface VersionExtractor {
    String extract(Object object);
  }
}
