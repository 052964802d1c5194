/*
 * Process-wide holder of a set of heartbeat entries, created lazily with double-checked locking on
 * the class. The set starts empty, and getHeartBeatInfos returns a read-only view of it.
 */
package libraries.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HeartBeatInfoStorage {

  private static volatile HeartBeatInfoStorage instance;
  private final Set heartBeatInfos;

  HeartBeatInfoStorage() {
    this.heartBeatInfos = new HashSet();
  }

  public static HeartBeatInfoStorage getInstance() {
    HeartBeatInfoStorage result = instance;
    if (result == null) {
      synchronized (HeartBeatInfoStorage.class) {
        result = instance;
        if (result == null) {
          result = instance = new HeartBeatInfoStorage();
        }
      }
    }
    return result;
  }

  Set getHeartBeatInfos() {
    synchronized (heartBeatInfos) {
      // The unmodifiable view is backed by the set, so later changes to the set show through it.
      return Collections.unmodifiableSet(heartBeatInfos);
    }
  }
}
