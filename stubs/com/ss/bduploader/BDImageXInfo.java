// Stand-in for the image-upload SDK's per-file result (com.ss.bduploader.BDImageXInfo).
package com.ss.bduploader;

public class BDImageXInfo {
  public int mFileIndex;
  public String mImageTosKey;
  public long mErrorCode;

  @Override
  public String toString() {
    return "BDImageXInfo{index=" + mFileIndex + ", key=" + mImageTosKey + ", error=" + mErrorCode + "}";
  }
}
