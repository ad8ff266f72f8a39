/*
 * Loads a fixed set of platform and AndroidX classes by name, then any names supplied by
 * PreloadClassList.getClassNames(), so their class loading and static initialization happen during
 * start-up. In this document preloadAll is run by the PreLoadLaunchClass start-up task, which is
 * not on the main thread. Each name goes through preloadClass separately, so a name that fails to
 * load is logged under the tag ClassAsyncLoader and loading moves on to the next name.
 */
package com.welbeno.android.app.preload

import android.app.Activity
import android.content.ContentProvider
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.welbeno.android.common.extensions.runSafely
import com.rocket.android.msg.msgknife_interface.PreloadClassList

object ClassPreloader {
    fun preloadAll() {
        prepare()
        ClassPreloader.preloadClass(ContentProvider::class.java.name)
        ClassPreloader.preloadClass(FileProvider::class.java.name)
        ClassPreloader.preloadClass(AppCompatActivity::class.java.name)
        ClassPreloader.preloadClass(AppCompatCallback::class.java.name)
        ClassPreloader.preloadClass(AppCompatDelegate::class.java.name)
        ClassPreloader.preloadClass(FragmentActivity::class.java.name)
        // This class is named by a string literal rather than a class reference, so if it is
        // absent the compiler cannot catch it, and the failure only appears in the log at run
        // time.
        ClassPreloader.preloadClass("androidx.core.app.ComponentActivity")
        ClassPreloader.preloadClass(Activity::class.java.name)
        ClassPreloader.preloadClass(ViewModelStoreOwner::class.java.name)
        ClassPreloader.preloadClass(ViewModelStore::class.java.name)
        ClassPreloader.preloadClass(ViewModel::class.java.name)
        ClassPreloader.preloadClass(LiveData::class.java.name)
        ClassPreloader.preloadClass(MutableLiveData::class.java.name)
        ClassPreloader.preloadClass(Observer::class.java.name)
        ClassPreloader.preloadClass(Lifecycle::class.java.name)
        ClassPreloader.preloadClass(LifecycleObserver::class.java.name)
        val classNames = PreloadClassList.getClassNames()
        // A null or empty list ends the method after the fixed classes; otherwise every listed
        // name is loaded in list order.
        if (classNames.isNullOrEmpty()) {
            return
        }
        classNames.forEach {
            ClassPreloader.preloadClass(it)
        }
    }
    
    // Loads the class by name; failures are only logged
    private fun preloadClass(name: String) {
        runSafely({ Log.e("ClassAsyncLoader", Log.getStackTraceString(it)) }) {
            // The one-argument Class.forName also runs the class's static initializers, using the
            // calling class's loader.
            Class.forName(name)
        }
    }
    
    private fun prepare() {
    }
}
