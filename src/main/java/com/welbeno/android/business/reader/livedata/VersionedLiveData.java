package com.welbeno.android.business.reader.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class VersionedLiveData<T> extends MutableLiveData<T> {

    protected boolean allowNullValues;

    /**
     * The first setValue(T) makes this 0, which is above the -1 start of observers wrapped before any
     * value.
     */
    private final AtomicInteger version = new AtomicInteger(-1);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, wrapObserver(observer, version.get()));
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        super.observeForever(wrapObserver(observer, version.get()));
    }

    @Override
    public void setValue(T value) {
        // Raised before super.setValue, so any wrapper reached during that call already compares against
        // the new version.
        version.getAndIncrement();
        super.setValue(value);
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        if (observer.getClass().isAssignableFrom(VersionObserver.class)) {
             super.removeObserver(observer);
        } else {
            super.removeObserver(wrapObserver(observer, -1));
        }
    }

    private VersionObserver wrapObserver(Observer<? super T> observer, int startVersion) {
        return new VersionObserver(observer, startVersion);
    }

    class VersionObserver implements Observer<T> {

        private final Observer<? super T> observer;

        private int startVersion = -1;

        public VersionObserver(Observer<? super T> observer, int startVersion) {
            this.observer = observer;
            this.startVersion = startVersion;
        }

        @Override
        public void onChanged(T t) {
            // Forwards only values passed to setValue(T) after this wrapper was made. Wrapped at version
            // 2, the next setValue(T) makes 3 > 2. A null value also needs allowNullValues.
            if (version.get() > startVersion && (t != null || allowNullValues)) {
                observer.onChanged(t);
            }
        }

        /**
         * Equality ignores startVersion, so the wrapper made with -1 in removeObserver(observer) equals the one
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
