/*
 * Builds a user-agent string of name/version pairs from the injected library versions once, at
 * construction. It then appends any heartbeat entries each time getUserAgent is called.
 */
package libraries.version;

import java.util.Iterator;
import java.util.Set;

import components.Component;
import components.Dependency;

public class UserAgentPublisher implements UserAgentSource {

  private final String userAgent;
  private final HeartBeatInfoStorage storage;

  UserAgentPublisher(Set libraryVersions, HeartBeatInfoStorage storage) {
    this.userAgent = buildUserAgent(libraryVersions);
    this.storage = storage;
  }

  /** Returns a component which can then be used to create an instance of {@link UserAgentSource}. */
  public static Component getComponent() {
    return Component.builder(UserAgentSource.class).add(Dependency.setOf(LibraryVersion.class)).factory(container -> new UserAgentPublisher(container.setOf(LibraryVersion.class), HeartBeatInfoStorage.getInstance())).build();
  }

  private static String buildUserAgent(Set libraryVersions) {
    StringBuilder builder = new StringBuilder();
    // Joins entries as name/version separated by single spaces, with no trailing space. For
    // versions a 1 and b 2 it gives "a/1 b/2" in the set's iteration order; an empty set gives "".
    for (Iterator iter = libraryVersions.iterator(); iter.hasNext(); ) {
      LibraryVersion version = (LibraryVersion) iter.next();
      builder.append(version.getLibraryName());
      builder.append('/');
      builder.append(version.getVersion());
      if (iter.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getUserAgent() {
    Set heartbeat = storage.getHeartBeatInfos();
    if (heartbeat.isEmpty()) {
      return userAgent;
    }
    // buildUserAgent casts each heartbeat entry to LibraryVersion, so the storage must hold only
    // LibraryVersion objects.
    return userAgent + " " + buildUserAgent(storage.getHeartBeatInfos());
  }
}
