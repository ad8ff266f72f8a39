// Stand-in for the image-upload SDK's uploader (com.ss.bduploader.BDImageXUploader). There is no
// upload service in this host: start() reports each file and then the whole upload as failed.
package com.ss.bduploader;

public class BDImageXUploader {
  private String[] paths = new String[0];
  private BDImageXUploaderListener listener;
  private boolean closed;

  public void setUploadDomain(String domain) {
  }

  public void setFilePath(int count, String[] paths) {
    this.paths = paths;
  }

  public void setTopAccessKey(String key) {
  }

  public void setTopSecretKey(String key) {
  }

  public void setTopSessionToken(String token) {
  }

  public void setServiceID(String serviceId) {
  }

  public void setNetworkType(int type, int value) {
  }

  public void setListener(BDImageXUploaderListener listener) {
    this.listener = listener;
  }

  public void start() {
    if (listener == null || closed) {
      return;
    }
    for (int i = 0; i < paths.length; i++) {
      BDImageXInfo info = new BDImageXInfo();
      info.mFileIndex = i;
      info.mErrorCode = -1;
      listener.onNotify(7, 0, info);
    }
    listener.onNotify(2, 0, null);
  }

  public void close() {
    closed = true;
  }
}
