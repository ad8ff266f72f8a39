// Stand-in for the offline-package SDK's resource helper (com.bytedance.geckox.utils.j): a(root,
// accessKey, channel) = the folder of the channel's newest package version
// (<root>/<accessKey>/<channel>/<version>), or null when none is there. No packages are downloaded
// in this host, so only folders put there by hand are found.
package com.bytedance.geckox.utils;

import java.io.File;

public class j {
  public static String a(File rootDir, String accessKey, String channel) {
    File channelDir = new File(new File(rootDir, accessKey), channel);
    File[] versions = channelDir.listFiles(File::isDirectory);
    if (versions == null || versions.length == 0) {
      return null;
    }
    File newest = null;
    long newestVersion = Long.MIN_VALUE;
    for (File version : versions) {
      try {
        long v = Long.parseLong(version.getName());
        if (v > newestVersion) {
          newestVersion = v;
          newest = version;
        }
      } catch (NumberFormatException ignored) {
      }
    }
    return newest == null ? null : newest.getAbsolutePath();
  }
}
