// Stand-in for the image-upload SDK's listener (com.ss.bduploader.BDImageXUploaderListener):
// onNotify(what, value, info) tells of progress (0 done, 2 failed, 6 one file done, 7 one file
// failed), onLog logs, imageXUploadCheckNetState asks whether to retry.
package com.ss.bduploader;

public interface BDImageXUploaderListener {
  void onNotify(int what, long value, BDImageXInfo info);

  void onLog(int what, int code, String info);

  int imageXUploadCheckNetState(int errorCode, int tryCount);
}
