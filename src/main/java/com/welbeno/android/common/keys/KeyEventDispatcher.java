/*
 * Routes back, key-down and key-up events from an activity or fragment to its child fragments that
 * implement KeyEventListener. dispatch picks the activity's support FragmentManager or the
 * fragment's child manager, walks its fragments from last to first, and stops at the first
 * listener that returns true. Each of the three static instances implements dispatchEvent to
 * unpack its argument type and call the matching listener method.
 */
package com.welbeno.android.common.keys;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public abstract class KeyEventDispatcher<T> {

    /**
     * 一个对象，给KeyEventDispatcher传递参数
     */
    public static class KeyDownArgs {
        /**
         * Package-private so the static dispatchers in this class can read them directly.
         */
        int keyCode;
        KeyEvent event;
        public KeyDownArgs(int keyCode, KeyEvent event) {
            this.keyCode = keyCode;
            this.event = event;
        }
    }

    /**
     * 一个对象，给KeyEventDispatcher传递参数
     */
    public static class KeyUpArgs {
        int keyCode;
        KeyEvent event;
        public KeyUpArgs(int keyCode, KeyEvent event) {
            this.keyCode = keyCode;
            this.event = event;
        }
    }

    /**
     * The result is true only when some fragment consumed the event.
     */
    public boolean dispatch(FragmentActivity activity, T args) {
        FragmentManager manager = activity.getSupportFragmentManager();
        return dispatchToFragmentManager(manager, args);
    }

    public boolean dispatch(Fragment fragment, T args) {
        FragmentManager manager = fragment.getChildFragmentManager();
        return dispatchToFragmentManager(manager, args);
    }

    private boolean dispatchToFragmentManager(FragmentManager manager, T args) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments == null) {
            return false;
        }

        //b. 逆序遍历FragmentList，第一个处理键盘事件的Fragment会拦截此事件
        for (int i = fragments.size() - 1; i >= 0; i--) {
            // For fragments [A, B, C], C is asked first, and A is asked only if C and B both
            // return false; nested child fragments are not visited.
            Fragment fragment = fragments.get(i);
            //拦截键盘事件的话，不再往下传递
            if (dispatchToFragment(fragment, args)) {
                return true;
            }
        }

        return false;
    }

    private boolean dispatchToFragment(Fragment fragment, T args) {
        //a. 如果此Fragment不是KeyEventListener，或应用自己忽略了此事件，不处理
        if (fragment instanceof KeyEventListener) {
            if (dispatchEvent(args, (KeyEventListener)fragment)) {
                return true;
            }
        }

        return false;
    }

    protected abstract boolean dispatchEvent(T args, KeyEventListener fragment);

    /**
     * The args value is never read here, so any value, including null, can be passed.
     */
    public static KeyEventDispatcher<Object> backKeyDispatcher = new KeyEventDispatcher<Object>() {
        @Override
        protected boolean dispatchEvent(Object args, KeyEventListener fragment) {
            return fragment.onBackPressed();
        }
    };

    public static KeyEventDispatcher<KeyDownArgs> keyDownDispatcher = new KeyEventDispatcher<KeyDownArgs>() {
        @Override
        protected boolean dispatchEvent(KeyDownArgs args, KeyEventListener fragment) {
            return fragment.onKeyDown(args.keyCode, args.event);
        }
    };

    public static KeyEventDispatcher<KeyUpArgs> keyUpDispatcher = new KeyEventDispatcher<KeyUpArgs>() {
        @Override
        protected boolean dispatchEvent(KeyUpArgs args, KeyEventListener fragment) {
            return fragment.onKeyUp(args.keyCode, args.event);
        }
    };

}
