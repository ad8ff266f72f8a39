package com.welbeno.android.business.reader.livedata;

import androidx.lifecycle.r;
import androidx.lifecycle.x;
import androidx.lifecycle.y;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class VersionedLiveData<T> extends x<T> {

    protected boolean allowNullValues;

    /**
     * The first b(T) makes this 0, which is above the -1 start of observers wrapped before any
     * value.
     */
    private final AtomicInteger version = new AtomicInteger(-1);

    @Override
    public void a(r owner, y<? super T> observer) {
        super.a(owner, wrapObserver(observer, version.get()));
    }

    @Override
    public void a(y<? super T> observer) {
        super.a(wrapObserver(observer, version.get()));
    }

    @Override
    public void b(T value) {
        // Raised before super.b, so any wrapper reached during that call already compares against
        // the new version.
        version.getAndIncrement();
        super.b(value);
    }

    @Override
    public void b(y<? super T> observer) {
        if (observer.getClass().isAssignableFrom(VersionObserver.class)) {
             super.b(observer);
        } else {
            super.b(wrapObserver(observer, -1));
        }
    }

    private VersionObserver wrapObserver(y<? super T> observer, int startVersion) {
        return new VersionObserver(observer, startVersion);
    }

    class VersionObserver implements y<T> {

        private final y<? super T> observer;

        private int startVersion = -1;

        public VersionObserver(y<? super T> observer, int startVersion) {
            this.observer = observer;
            this.startVersion = startVersion;
        }

        @Override
        public void a(T t) {
            // Forwards only values passed to b(T) after this wrapper was made. Wrapped at version
            // 2, the next b(T) makes 3 > 2. A null value also needs allowNullValues.
            if (version.get() > startVersion && (t != null || allowNullValues)) {
                observer.a(t);
            }
        }

        /**
         * Equality ignores startVersion, so the wrapper made with -1 in b(observer) equals the one
         * made at registration for the same observer.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            VersionObserver that = (VersionObserver) o;
            return Objects.equals(observer, that.observer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }
    }
}
