/*
 * Gives each page data class an integer view type and keeps both directions of the mapping, class
 * to type and type to factory. setClient fills both maps from the factory map that getFactories
 * returns; the default returns null, so subclasses must override it or nothing is registered.
 * Later lookups in either direction throw IllegalArgumentException when a key is unknown. release
 * empties both maps but does not reset the counter.
 */
package com.belnevio.comic.lib.impl

import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ClientLifecycle
import com.belnevio.comic.lib.contract.ViewHolderFactory
import com.belnevio.comic.lib.model.PageData
import java.util.concurrent.atomic.AtomicInteger

open class ViewTypeRegistry : ClientLifecycle {
    private val classToType = mutableMapOf<Class<*>, Int>()
    private val typeToFactory = mutableMapOf<Int, ViewHolderFactory>()
    private val typeCounter = AtomicInteger(0)

    override fun setClient(comicClient: ComicClient) {
        val factoryMap = getFactories(comicClient) ?: return
        if (factoryMap.isEmpty()) return
        factoryMap.forEach {
            // Types start at 1 and follow the map's iteration order; for example, two factories
            // get 1 and 2. A later setClient continues from the last value, so a repeat call maps
            // classes to new types, and without release the old types still resolve to their
            // factories.
            val typeInt = typeCounter.incrementAndGet()
            register(it.key, it.value, typeInt)
        }
    }

    private fun register(
        pageClass: Class<out PageData>,
        factory: ViewHolderFactory,
        type: Int
    ) {
        classToType[pageClass] = type
        typeToFactory[type] = factory
    }

    fun getHolderFactory(viewType: Int): ViewHolderFactory {
        return typeToFactory[viewType]
            ?: throw IllegalArgumentException("viewType $viewType has no IViewHolderFactory")
    }

    /**
     * The match is on the exact class, so a subclass of a registered PageData class has no type
     * unless it is registered itself.
     */
    fun getViewType(pageClass: Class<*>): Int {
        return classToType[pageClass]
            ?: throw IllegalArgumentException("class $pageClass has no type")
    }

    /**
     * Override point: each entry becomes one registered view type. Returning null or an empty map
     * registers nothing.
     */
    open fun getFactories(comicClient: ComicClient): Map<Class<out PageData>, ViewHolderFactory>? = null

    override fun release() {
        classToType.clear()
        typeToFactory.clear()
    }
}
