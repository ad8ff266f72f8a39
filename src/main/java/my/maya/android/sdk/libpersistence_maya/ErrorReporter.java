package my.maya.android.sdk.libpersistence_maya;

/**
 * Receives exceptions at three levels; EncryptedKeva uses each level for a different kind of
 * failure.
 */
public interface ErrorReporter {

  void reportError(Exception ex);

  void reportWarning(Exception ex);

  void reportInfo(Exception ex);

}
