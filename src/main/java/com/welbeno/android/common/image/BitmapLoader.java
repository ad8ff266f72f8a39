package com.welbeno.android.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.welbeno.android.common.app2.AppInfoProvider;
import com.welbeno.android.common.log.AppLogger;
import com.facebook.imagepipeline.f.d;
import com.facebook.imagepipeline.i.b;
import com.facebook.imagepipeline.i.c;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import my.maya.android.sdk.service_seek.ServiceLocator;

public class BitmapLoader {

    public static int unsetValue = Integer.MIN_VALUE;

    public static Observable<Bitmap> getBitmap(String url, d externalActualWidth) {
        // An empty url fails at once, without touching the image pipeline.
        if (TextUtils.isEmpty(url)) {
            return Observable.error(new Throwable("request url is null"));
        }
        // Nothing is requested until the Observable is subscribed, and each subscription issues
        // its own request.
        return Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            c requestBuilder = c
                    .a(Uri.parse(url))
                    .a(true);
            if (externalActualWidth != null) {
                requestBuilder.a(externalActualWidth);
            }
            b imageRequest = requestBuilder.v();
            Context context = ServiceLocator
                    .getService("Lcom/welbeno/android/common/appservice/IAppContextService;", AppInfoProvider.class)
                    .getContext();
            com.facebook.c.c<com.facebook.common.h.a_2<com.facebook.imagepipeline.image.c>> dataSource = com.facebook.drawee.backends.pipeline.c
                    .c()
                    .a(imageRequest, context);
            dataSource.a(new com.facebook.imagepipeline.c.b() {
                @Override
                public void a(Bitmap bitmap) {

                }

                @Override
                public void b(com.facebook.c.c dataSource) {
                    AppLogger.error("getBitmap url = %s, onFailureImpl = %s", new Object[]{url, dataSource});
                    emitter.onError(new IllegalArgumentException(dataSource.f()));
                }

                @Override
                public void a(com.facebook.c.c<com.facebook.common.h.a_2<com.facebook.imagepipeline.image.c>> dataSource) {
                    // Only a finished source is read; an unfinished one is reported as an error
                    // instead of being waited on.
                    if (!dataSource.b()) {
                        emitter.onError(new RuntimeException("dataSource = " + dataSource + " is not finished"));
                        return;
                    }
                    // The result may be null, and it is released in the finally block below on
                    // every path.
                    com.facebook.common.h.a_2<com.facebook.imagepipeline.image.c> result = dataSource.d();
                    Bitmap bitmap = null;
                    boolean isFrameBitmap = false;
                    Throwable throwable = null;
                    if (result != null) {
                        com.facebook.imagepipeline.image.c resultImage = result.a();
                        if (resultImage instanceof com.facebook.imagepipeline.image.b) {
                            bitmap = ((com.facebook.imagepipeline.image.b) resultImage).f();
                        } else if (resultImage instanceof com.facebook.imagepipeline.image.a_2) {
                            com.facebook.imagepipeline.animated.a.c animatedImage = ((com.facebook.imagepipeline.image.a_2) resultImage).g();
                            if (animatedImage != null) {
                                if (animatedImage.d() > 0) {
                                    isFrameBitmap = true;
                                    // Render the first frame of the animation into a new bitmap
                                    int width = animatedImage.b();
                                    int height = animatedImage.c();
                                    // ARGB_8888 takes four bytes per pixel, so a 200x100 frame
                                    // needs 80,000 bytes.
                                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                    animatedImage.c(0).a(width, height, bitmap);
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
                            // An image that is neither static nor animated leaves both values null
                            // and reaches the generic message.
                            emitter.onError(throwable != null ? throwable : new RuntimeException("bitmap is null"));
                        }
                    } finally {
                        // This runs after the copy is made and even if the emitter throws, so the
                        // reference is never kept.
                        com.facebook.common.h.a_2.c(result);
                    }
                }
            }, com.facebook.common.b.b.a());
        });
    }

}
