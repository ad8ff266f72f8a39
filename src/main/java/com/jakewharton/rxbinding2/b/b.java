/*
 * Reports text changes of a TextView to a subscriber. a() returns the text as it is when called,
 * through b(). b(s) creates an a_2, hands it to the observer, and then registers it as a
 * TextWatcher on the view. Each onTextChanged forwards the text while the a_2 is not disposed, and
 * its a() override unregisters the watcher.
 */
package com.jakewharton.rxbinding2.b;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.s;

final class b extends com.jakewharton.rxbinding2.a_2 {
    private final TextView a;
    
    b(TextView view) {
        this.a = view;
    }

    @Override
    protected Object a() {
        return b();
    }
    
    @Override
    protected void b(s observer) {
        a_2 disposable = new a_2(a, observer);
        observer.a(disposable);
        a.addTextChangedListener(disposable);
    }
    
    protected CharSequence b() {
        return a.getText();
    }
    
    static final class a_2 extends io.reactivex.a.a_2
            implements TextWatcher {
        private final TextView a;
        private final s<? super CharSequence> b;
        
        a_2(TextView view, s<? super CharSequence> observer) {
            this.a = view;
            this.b = observer;
        }

        /**
         * Only onTextChanged emits, so this callback is left empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence t, int start, int before, int count) {
            // Sends the whole text t, not just the range described by start, before and count.
            if (!isDisposed()) {
                b.a(t);
            }
        }

        /**
         * Empty for the same reason as beforeTextChanged.
         */
        @Override
        public void afterTextChanged(Editable s) {

        }
        
        @Override
        protected void a() {
            // Removes only this watcher, so other watchers on the view keep working.
            a.removeTextChangedListener(this);
        }
    }
}
