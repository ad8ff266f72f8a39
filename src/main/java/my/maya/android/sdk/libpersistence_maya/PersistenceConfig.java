/*
 * Holds process-wide settings that init sets on its first call. EncryptedKeva reads the context,
 * storage mode, version and reporter through the getters. Until init runs, the getters return
 * useKeva true, a null context, version 0 and a null reporter.
 */
package my.maya.android.sdk.libpersistence_maya;

import android.content.Context;

import com.bytedance.keva.KevaBuilder;

public class PersistenceConfig {

  /**
   * True by default, so code that runs before init takes the in-repo key storage path.
   */
  private static boolean useKeva = true;
  private static Context context;
  private static int version;
  private static KevaBuilder kevaBuilder;
  private static boolean debug;
  private static ErrorReporter errorReporter;

  private static boolean initialized = false;

  public static synchronized void init(Context context, boolean useKeva, KevaBuilder kevaBuilder,
      int version, ErrorReporter errorReporter, boolean debug) {
    // Only the first call takes effect; later calls with other values are silently ignored.
    if (!initialized) {
      initialized = true;
      PersistenceConfig.context = context;
      PersistenceConfig.useKeva = useKeva;
      PersistenceConfig.kevaBuilder = kevaBuilder;
      PersistenceConfig.version = version;
      PersistenceConfig.errorReporter = errorReporter;
      PersistenceConfig.debug = debug;
    }
  }


  public static Context getContext() {
    return context;
  }

  public static boolean isUseKeva() {
    return useKeva;
  }

  public static int getVersion() {
    return version;
  }

  public static ErrorReporter getReporter() {
    return errorReporter;
  }

}
