package libraries.version;

import runtimeinfo.VersionInfo;

public abstract class RuntimeVersion {
  /**
   * Returns null when the version class is absent at runtime.
   */
  public static String getRuntimeVersion() {
    try {
      return VersionInfo.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
