/*
 * Assembles a comic reader from collaborators chosen through a fluent Builder. build checks that
 * the book provider, chapter-change handler and page-scroll handler were set, and fills every
 * other unset slot except the frame controller with a default instance. It then calls the private
 * constructor. The constructor copies each slot into a read-only property and hands itself to
 * seven lifecycle-aware components through setClient, so those components can reach the rest of
 * the client afterwards.
 */
package com.belnevio.comic.lib

import android.content.Context
import com.belnevio.comic.lib.a.FrameController
import com.belnevio.comic.lib.event.bus.EventBus
import com.belnevio.comic.lib.event.bus.DefaultEventBus
import com.belnevio.comic.lib.impl.ViewTypeRegistry
import com.belnevio.comic.lib.contract.ClickInterceptor
import com.belnevio.comic.lib.contract.ClientLifecycle
import com.belnevio.comic.lib.contract.HeaderFooterProvider
import com.belnevio.comic.lib.contract.PageScrollListener
import com.belnevio.comic.lib.contract.Releasable
import com.belnevio.comic.lib.contract.ReaderSettings
import com.belnevio.comic.lib.model.ReaderSettings as DefaultComicConfig
import com.belnevio.comic.lib.model.NoOpReaderListener
import com.belnevio.comic.lib.chain.InterceptorChain
import com.belnevio.comic.lib.loader.BaseComicLoader
import com.belnevio.comic.lib.loader.ChapterNavigator

class ComicClient private constructor(builder: Builder) : Releasable {

    /**
     * These properties are assigned in declaration order before the init block runs, so every
     * handler attached there sees a fully populated client.
     */
    val context: Context = builder.context
    val comicConfig = builder.comicConfig
    /**
     * frameController is neither checked nor defaulted in build; if the builder never received
     * one, reading the lateinit here throws UninitializedPropertyAccessException.
     */
    val frameController = builder.frameController
    val uiEventListener = builder.uiEventListener
    val bookProvider = builder.comicProvider
    val rawDataObservable = builder.rawDataObservable
    val catalogProvider = builder.catalogProvider
    val changeChapterHandler = builder.changeChapterHandler
    val pageScrollHandler = builder.pageScrollHandler
    val pageViewHolderProxy = builder.pageViewHolderProxy
    val pagingMachine = builder.pagingMachine

    /**
     * Only these seven components receive the client; comicConfig, uiEventListener and
     * rawDataObservable are stored but not attached.
     */
    init {
        attachHandlers(
            bookProvider,
            catalogProvider,
            changeChapterHandler,
            frameController,
            pagingMachine,
            pageViewHolderProxy,
            pageScrollHandler
        )
    }

    override fun release() {
    }

    /**
     * Each handler gets the same instance, in argument order.
     */
    private fun attachHandlers(vararg handlers: ClientLifecycle) {
        for (handler in handlers) {
            handler.setClient(this)
        }
    }

    /**
     * Every slot is lateinit with a private setter, so outside code fills it only through the set
     * methods, and build uses isInitialized to find the ones left empty.
     */
    class Builder(val context: Context) {
        lateinit var comicConfig: ReaderSettings
            private set
        lateinit var frameController: FrameController
            private set
        lateinit var uiEventListener: ClickInterceptor
            private set
        lateinit var comicProvider: BaseComicLoader
            private set
        lateinit var rawDataObservable: EventBus
            private set
        lateinit var catalogProvider: ChapterNavigator
            private set
        lateinit var changeChapterHandler: HeaderFooterProvider
            private set
        lateinit var pageScrollHandler: PageScrollListener
            private set
        lateinit var pageViewHolderProxy: ViewTypeRegistry
            private set
        lateinit var pagingMachine: InterceptorChain
            private set

        fun setComicConfig(comicConfig: ReaderSettings): Builder {
            this.comicConfig = comicConfig
            return this
        }

        fun setFrameController(frameController: FrameController): Builder {
            this.frameController = frameController
            return this
        }

        fun setUiEventListener(uiEventListener: ClickInterceptor): Builder {
            this.uiEventListener = uiEventListener
            return this
        }

        fun setChangeChapterHandler(changeChapterHandler: HeaderFooterProvider): Builder {
            this.changeChapterHandler = changeChapterHandler
            return this
        }

        fun setPageScrollHandler(pageScrollHandler: PageScrollListener): Builder {
            this.pageScrollHandler = pageScrollHandler
            return this
        }

        /**
         * Stored in the comicProvider slot, which the client exposes as bookProvider.
         */
        fun setBookProvider(bookProvider: BaseComicLoader): Builder {
            this.comicProvider = bookProvider
            return this
        }

        fun setCatalogProvider(catalogProvider: ChapterNavigator): Builder {
            this.catalogProvider = catalogProvider
            return this
        }

        fun setPageViewHolderProxy(pageViewHolderProxy: ViewTypeRegistry): Builder {
            this.pageViewHolderProxy = pageViewHolderProxy
            return this
        }

        /**
         * The three required slots throw a RuntimeException when unset. Defaults are written back
         * into the builder, so a second build on the same builder reuses the same default
         * instances.
         */
        fun build(): ComicClient {
            if (!::comicProvider.isInitialized) {
                throw RuntimeException("BookProvider cannot be null.")
            }
            if (!::changeChapterHandler.isInitialized) {
                throw RuntimeException("ChangeChapterHandler cannot be null")
            }
            if (!::pageScrollHandler.isInitialized) {
                throw RuntimeException("PageScrollHandler cannot be null")
            }
            // Nothing else in the builder assigns rawDataObservable or pagingMachine, so they
            // always end up with the defaults created below.
            if (!::catalogProvider.isInitialized) {
                catalogProvider = ChapterNavigator()
            }
            if (!::comicConfig.isInitialized) {
                comicConfig = DefaultComicConfig()
            }
            if (!::rawDataObservable.isInitialized) {
                rawDataObservable = DefaultEventBus()
            }
            if (!::pageViewHolderProxy.isInitialized) {
                pageViewHolderProxy = ViewTypeRegistry()
            }
            if (!::pagingMachine.isInitialized) {
                pagingMachine = InterceptorChain()
            }
            if (!::uiEventListener.isInitialized) {
                uiEventListener = NoOpReaderListener()
            }
            return ComicClient(this)
        }
    }
}
