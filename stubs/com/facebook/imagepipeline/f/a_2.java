// Stand-in for the vendor Fresco build's request listener with a stream hook
// (com.facebook.imagepipeline.f.a_2): a BaseRequestListener whose subclass turns the fetched encoded
// stream into plain image bytes in a(InputStream). The served Fresco has no such hook, so here it is
// also the request's custom image decoder (toDecodeOptions(), through
// ImageDecodeOptions.setCustomImageDecoder): decode reads the encoded stream through a(...) and
// decodes the plain bytes into a static bitmap.
package com.facebook.imagepipeline.f;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.DecodeException;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.BaseRequestListener;

import java.io.InputStream;

public abstract class a_2 extends BaseRequestListener implements ImageDecoder {

  public abstract byte[] a(InputStream inputStream);

  @Override
  public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
      ImageDecodeOptions options) {
    byte[] bytes = a(encodedImage.getInputStream());
    Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    if (bitmap == null) {
      throw new DecodeException("undecodable image", encodedImage);
    }
    return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), qualityInfo,
        encodedImage.getRotationAngle());
  }

  /** The request's decode options carrying this decryptor. */
  public ImageDecodeOptions toDecodeOptions() {
    return ImageDecodeOptions.newBuilder().setCustomImageDecoder(this).build();
  }
}
