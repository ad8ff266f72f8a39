/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager and tracks the largest
 * keyboard height seen. listenKeyboardHeight attaches one GlobalLayoutObserver per activity decor
 * view. On each layout the observer compares the visible window frame with its last height and
 * reports a show or hide when the difference passes 200 pixels; the show callback raises the
 * static keyboardHeight. showKeyboardAndListen and toggleKeyboard start that listening before they
 * act, and isKeyboardShowing checks the frame once without a listener.
 */
package com.welbeno.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.common.utility.Logger;
import com.welbeno.android.common.app.BaseApplication2;
import com.welbeno.android.common.utils.ui.ActivityUtils;
import com.welbeno.android.common.utils.ui.ScreenUtils;
import com.welbeno.android.common.utils.ui.StatusBarUtil;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class KeyboardUtils {

    /**
     * Largest keyboard height in pixels reported so far; it is -1 until the first show and never
     * shrinks.
     */
    private static int keyboardHeight = -1;

    /**
     * Decor views that already have a height listener. The listener stays registered as long as
     * its view lives, so the view is held weakly.
     */
    private static final Set<View> listenedDecorViews = Collections.newSetFromMap(new WeakHashMap<>());

    public static int getKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * Uses the decor view's window token, so it works without knowing which view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void hideKeyboard(final View view) {
        if (view == null) {
            return;
        }

        // Gets the service from the application context rather than from the view's context.
        InputMethodManager imm = (InputMethodManager) BaseApplication2.Companion.getInst().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // Focus comes first because the input method shows for the focused view; SHOW_IMPLICIT
            // is a request the system may decline, unlike the SHOW_FORCED used below.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void listenKeyboardHeight(View view) {
        if (view == null) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(view);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // add returns false for a decor view that already has a listener, so repeated calls
        // register only one observer per window. With a null window nothing is added, and the
        // observer built below registers nothing.
        if (window != null && !listenedDecorViews.add(window.getDecorView())) {
            return;
        }
        // The observer needs no field, because the decor view's tree observer holds its layout
        // listener.
        GlobalLayoutObserver listener = new GlobalLayoutObserver(window);
        listener.setKeyboardListener(new KeyboardListener() {
            @Override
            public void onKeyboardShow(int height) {
                // Keeps the maximum, so a smaller keyboard later does not lower the stored height.
                if (height > keyboardHeight) {
                    keyboardHeight = height;
                }
            }

            @Override
            public void onKeyboardHide(int height) {
                Logger.d("KeyBoardUtils", "onkeyBoardHide");
            }
        });
    }

    public static void showKeyboardAndListen(View view) {
        if (view == null) {
            return;
        }
        listenKeyboardHeight(view);
        InputMethodManager imm = (InputMethodManager) BaseApplication2.Companion.getInst().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void toggleKeyboard(View view) {
        if (view == null) {
            return;
        }
        listenKeyboardHeight(view);
        InputMethodManager imm = (InputMethodManager) BaseApplication2.Companion.getInst().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    public static boolean isKeyboardShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Example: a decor height of 2000 and a visible bottom of 1200 give 800, more than a
        // status bar of 72, so it reports showing; a gap no larger than the status bar counts as
        // hidden.
        final int rootViewHeight = activity.getWindow().getDecorView().getHeight();

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        int keyboardHeight = rootViewHeight - rect.bottom;
        return keyboardHeight > statusBarHeight;
    }

    public interface KeyboardListener {

        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int lastKeyboardHeight);
    }

    public static class GlobalLayoutObserver {


        private View decorView;
        private KeyboardListener listener;
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        /**
         * Visible height at the last reported change; 0 means there is no baseline yet.
         */
        int lastHeight;

        public GlobalLayoutObserver(Window window) {
            if (window == null) {
                return;
            }
            decorView = window.getDecorView();

            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    decorView.getWindowVisibleDisplayFrame(r);
                    int currentHeight = r.height();

                    // The first layout only records decor height minus status bar height as the
                    // baseline and reports nothing.
                    if (lastHeight == 0) {
                        lastHeight = (decorView.getHeight() - StatusBarUtil.INSTANCE.getStatusBarHeight(decorView.getContext()));
                        return;
                    }

                    if (lastHeight == currentHeight) {
                        return;
                    }

                    // Changes of 200 pixels or less are ignored and leave lastHeight unchanged, so
                    // small shifts never move the baseline. Example: a drop from 1800 to 1000
                    // reports a show of 800, and the rise back to 1800 reports a hide of 800.
                    final int limitDiff = 200;
                    if (lastHeight - currentHeight > limitDiff) {
                        if (listener != null) {
                            listener.onKeyboardShow(lastHeight - currentHeight);
                        }

                        lastHeight = currentHeight;

                    } else if (currentHeight - lastHeight > limitDiff) {
                        if (listener != null) {
                            listener.onKeyboardHide(currentHeight - lastHeight);
                        }
                        lastHeight = currentHeight;
                    }
                }
            };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        }

        public void setKeyboardListener(KeyboardListener listener) {
            this.listener = listener;
        }
    }
}
