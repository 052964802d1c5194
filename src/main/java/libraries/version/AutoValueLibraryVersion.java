/*
 * Immutable value holding a library name and version, both non-null, equal to any LibraryVersion
 * with the same two strings.
 */
package libraries.version;

final class AutoValueLibraryVersion extends LibraryVersion {

  private final String libraryName;
  private final String version;

  AutoValueLibraryVersion(String libraryName, String version) {
    // A null for either field throws NullPointerException naming that field, so equals, hashCode
    // and toString can use both without checks.
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public String getLibraryName() {
    return this.libraryName;
  }

  @Override
  public String getVersion() {
    return this.version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the getters, so any LibraryVersion implementation with matching strings
    // counts as equal.
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return this.libraryName.equals(that.getLibraryName())
          && this.version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Computes ((1 × 1000003) ^ hash(name)) × 1000003 ^ hash(version), with int overflow wrapping
    // silently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= libraryName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + libraryName + ", "
        + "version=" + version
        + "}";
  }
}
