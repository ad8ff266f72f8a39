/*
 * Wraps a Fresco decoded-image fetch in an RxJava Observable that emits one Bitmap and then
 * completes, or else signals an error. The request is built from the url with progressive
 * rendering and, optionally, the caller's RequestListener. It is fetched with the application
 * context obtained from ServiceLocator. The subscriber reads the data source only once it has
 * finished. A static image is emitted as a copy, an animated image as its first frame rendered
 * into a new bitmap, and the Fresco reference is closed afterwards.
 */
package com.welbeno.android.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.welbeno.android.common.app2.AppInfoProvider;
import com.welbeno.android.common.log.AppLogger;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import my.maya.android.sdk.service_seek.ServiceLocator;

public class BitmapLoader {

    public static int unsetValue = Integer.MIN_VALUE;

    /**
     * An empty or null url fails at once, before any request is built; each subscription to the
     * returned Observable runs the create block and so starts its own fetch.
     */
    public static Observable<Bitmap> getBitmap(String url, RequestListener externalActualWidth) {
        if (TextUtils.isEmpty(url)) {
            return Observable.error(new Throwable("request url is null"));
        }
        return Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            ImageRequestBuilder requestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true);
            // The listener is attached only when one is given, so Fresco's request events for this
            // image reach the caller.
            if (externalActualWidth != null) {
                requestBuilder.setRequestListener(externalActualWidth);
            }
            ImageRequest imageRequest = requestBuilder.build();
            Context context = ServiceLocator
                    .getService("Lcom/welbeno/android/common/appservice/IAppContextService;", AppInfoProvider.class)
                    .getContext();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco
                    .getImagePipeline()
                    .fetchDecodedImage(imageRequest, context);
            // With CallerThreadExecutor the callbacks run on whichever thread the data source
            // delivers from, so the emitter is driven from that thread.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {

                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    AppLogger.error("getBitmap url = %s, onFailureImpl = %s", new Object[]{url, dataSource});
                    // The Fresco failure cause is wrapped in an IllegalArgumentException, so
                    // subscribers see that type with the original cause inside.
                    emitter.onError(new IllegalArgumentException(dataSource.getFailureCause()));
                }

                @Override
                public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Only a finished source is read; an unfinished one is skipped until the
                    // final result arrives.
                    if (!dataSource.isFinished()) {
                        return;
                    }
                    CloseableReference<CloseableImage> result = dataSource.getResult();
                    Bitmap bitmap = null;
                    boolean isFrameBitmap = false;
                    Throwable throwable = null;
                    if (result != null) {
                        CloseableImage resultImage = result.get();
                        if (resultImage instanceof CloseableBitmap) {
                            bitmap = ((CloseableBitmap) resultImage).getUnderlyingBitmap();
                        } else if (resultImage instanceof CloseableAnimatedImage) {
                            AnimatedImage animatedImage = ((CloseableAnimatedImage) resultImage).getImage();
                            if (animatedImage != null) {
                                // An animation with zero frames has nothing to render and ends in
                                // an error rather than an empty bitmap.
                                if (animatedImage.getFrameCount() > 0) {
                                    isFrameBitmap = true;
                                    // Render the first frame of the animation into a new bitmap
                                    int width = animatedImage.getWidth();
                                    int height = animatedImage.getHeight();
                                    // ARGB_8888 uses 4 bytes per pixel, so a 100x50 animation
                                    // needs a 20,000-byte bitmap.
                                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                    AnimatedImageFrame frame = animatedImage.getFrame(0);
                                    try {
                                        frame.renderFrame(width, height, bitmap);
                                    } finally {
                                        // The frame is disposed even if rendering throws; that
                                        // exception then leaves this callback and nothing is
                                        // emitted.
                                        frame.dispose();
                                    }
                                } else {
                                    throwable = new RuntimeException("AnimatedImage is null");
                                }
                            } else {
                                throwable = new RuntimeException("AnimatedImage is null");
                            }
                        }
                    } else {
                        throwable = new RuntimeException("dataSource result is null");
                    }
                    try {
                        if (bitmap != null) {
                            // A static bitmap belongs to the closed reference, so emit a copy
                            emitter.onNext(isFrameBitmap ? bitmap : Bitmap.createBitmap(bitmap));
                            emitter.onComplete();
                        } else {
                            // The generic error covers an image that is neither a CloseableBitmap
                            // nor a CloseableAnimatedImage, where both bitmap and throwable stay
                            // null.
                            emitter.onError(throwable != null ? throwable : new RuntimeException("bitmap is null"));
                        }
                    } finally {
                        // Closing in finally releases the Fresco reference whether the subscriber
                        // got a value or an error; closeSafely also accepts the null result.
                        CloseableReference.closeSafely(result);
                    }
                }
            }, CallerThreadExecutor.getInstance());
        });
    }

}
