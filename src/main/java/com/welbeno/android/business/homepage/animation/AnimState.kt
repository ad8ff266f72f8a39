/*
 * States whose animation paths AnimationConfig keeps for each tab icon.
 */
package com.welbeno.android.business.homepage.animation

enum class AnimState {
    Select,
    Unselect,
    LoadMore,
    Blink
}
