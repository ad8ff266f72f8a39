/*
 * Turns one IconConfig into per-tab icon settings. The init block copies the tab, the icon type
 * and four animation paths keyed by AnimState, and getAnimPath reads them back.
 */
package com.welbeno.android.business.homepage.animation

class AnimationConfig(config: IconConfig) {

    val tab: HomeTab?
    var selectedTextColorRes: Int = 0
    var textColorRes: Int = 0
    var selectedIconRes: Int = 0
    var iconRes: Int = 0
    var label: String? = null

    var iconType: IconType = IconType.Image
        private set
    private val animPaths = mutableMapOf<AnimState, String?>()

    init {
        tab = config.name
        // A null iconType keeps the Image default.
        config.iconType?.let {
            iconType = it
        }
        putSelectAnim(config.iconResSelect)
        putUnselectAnim(config.iconResUnselect)
        putLoadMoreAnim(config.iconResLoadMore)
        putBlinkAnim(config.iconResScroll)
    }

    /**
     * Every state has an entry, but the value is null when the config had no path for that state.
     */
    fun getAnimPath(animFile: AnimState): String? = animPaths[animFile]

    private fun putSelectAnim(path: String?) = apply {
        animPaths[AnimState.Select] = path
    }

    private fun putUnselectAnim(path: String?) = apply {
        animPaths[AnimState.Unselect] = path
    }

    private fun putLoadMoreAnim(path: String?) = apply {
        animPaths[AnimState.LoadMore] = path
    }

    private fun putBlinkAnim(path: String?) = apply {
        animPaths[AnimState.Blink] = path
    }
}
