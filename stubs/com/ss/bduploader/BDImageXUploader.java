// Stand-in for the image-upload SDK's uploader (com.ss.bduploader.BDImageXUploader). start() reads
// each file and POSTs its bytes to the image store of the stand-in backend (/upload/image/ under
// the system property "rpc.baseUrl"; without it, the upload domain the app set), which keeps them
// and answers with the address it serves them at. Off the main thread, one file after another;
// the listener hears on the main thread: 6 with the address in mImageTosKey for a stored file, 7
// for a file that cannot be read or stored, then 0 when all were stored, 2 otherwise. Nothing is
// heard after close().
package com.ss.bduploader;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BDImageXUploader {
  private static final MediaType BYTES = MediaType.parse("application/octet-stream");
  private static final OkHttpClient HTTP = new OkHttpClient();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private String[] paths = new String[0];
  private String domain;
  private BDImageXUploaderListener listener;
  private volatile boolean closed;

  public void setUploadDomain(String domain) {
    this.domain = domain;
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
    String base = System.getProperty(com.bytedance.rpc.n.BASE_URL_PROPERTY);
    String url = (base != null && !base.isEmpty() ? base : "https://" + domain) + "/upload/image/";
    String[] files = paths.clone();
    new Thread(() -> {
      boolean all = true;
      for (int i = 0; i < files.length; i++) {
        BDImageXInfo info = new BDImageXInfo();
        info.mFileIndex = i;
        try {
          info.mImageTosKey = upload(url, Files.readAllBytes(Paths.get(files[i])));
        } catch (IOException | RuntimeException e) {
          info.mErrorCode = -1;
          all = false;
        }
        notify(info.mErrorCode == 0 ? 6 : 7, info);
      }
      notify(all ? 0 : 2, null);
    }, "imagex-upload").start();
  }

  /** The address the store answers with for the bytes it kept. */
  private static String upload(String url, byte[] bytes) throws IOException {
    Request request = new Request.Builder().url(url).post(RequestBody.create(BYTES, bytes)).build();
    try (Response response = HTTP.newCall(request).execute()) {
      if (!response.isSuccessful() || response.body() == null) {
        throw new IOException("upload answered " + response.code());
      }
      return response.body().string().trim();
    }
  }

  private void notify(int what, BDImageXInfo info) {
    MAIN.post(() -> {
      if (!closed) {
        listener.onNotify(what, 0, info);
      }
    });
  }

  public void close() {
    closed = true;
  }
}
