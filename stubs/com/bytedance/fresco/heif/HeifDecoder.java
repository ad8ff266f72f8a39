// Stand-in for the HEIF decoder plug-in for Fresco (com.bytedance.fresco.heif.HeifDecoder): the
// HEIF format, its header check (ftypheic/ftypheix/ftypmif1) and a decoder that hands the bytes to
// BitmapFactory (which reads HEIF where the platform can).
package com.bytedance.fresco.heif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.common.memory.PooledByteBufferFactory;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class HeifDecoder {
  public static final ImageFormat HEIF_FORMAT = new ImageFormat("HEIF_FORMAT", "heic");

  /** Format checker. */
  public static class a_2 implements ImageFormat.FormatChecker {
    @Override
    public int getHeaderSize() {
      return 12;
    }

    @Override
    public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
      if (headerSize < 12) {
        return ImageFormat.UNKNOWN;
      }
      String box = new String(headerBytes, 4, 8, StandardCharsets.US_ASCII);
      if (box.equals("ftypheic") || box.equals("ftypheix") || box.equals("ftypmif1")) {
        return HEIF_FORMAT;
      }
      return ImageFormat.UNKNOWN;
    }
  }

  public static class HeifFormatDecoder implements ImageDecoder {
    public HeifFormatDecoder(PooledByteBufferFactory factory) {
    }

    @Override
    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
        ImageDecodeOptions options) {
      InputStream in = encodedImage.getInputStream();
      Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
      if (bitmap == null) {
        return null;
      }
      return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(),
          ImmutableQualityInfo.FULL_QUALITY, encodedImage.getRotationAngle(),
          encodedImage.getExifOrientation());
    }
  }
}
