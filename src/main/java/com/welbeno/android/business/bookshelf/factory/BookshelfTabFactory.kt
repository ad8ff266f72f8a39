/*
 * Supplies the bookshelf tab to the homepage tab service: each createFragment call builds a fresh
 * BookShelfFragment, and shouldShowFragment returns false for any animation config, including
 * null.
 */
package com.welbeno.android.business.bookshelf.factory

import com.welbeno.android.business.bookshelf.component.BookShelfFragment
import com.welbeno.android.business.homepage.animation.AnimationConfig
import com.welbeno.android.business.homepage.service.TabFragmentProvider

class BookshelfTabFactory : TabFragmentProvider{
    override fun createFragment(animationConfig: AnimationConfig?): androidx.fragment.app.Fragment {
         return BookShelfFragment()
    }

    override fun shouldShowFragment(animationConfig: AnimationConfig?): Boolean {
        return false
    }
}
