/*
 * Returns the Kotlin runtime's version string, or null when the Kotlin classes cannot be loaded.
 */
package libraries.version;

import kotlin.KotlinVersion;

public abstract class RuntimeVersion {
  public static String getRuntimeVersion() {
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
