package com.welbeno.android.common.keys;

import android.view.KeyEvent;

/**
 * Each method returns true when the event was consumed, which stops dispatch to other fragments.
 */
public interface KeyEventListener {
    boolean onBackPressed();
    boolean onKeyDown(int keyCode, KeyEvent event);
    boolean onKeyUp(int keyCode, KeyEvent event);
}
