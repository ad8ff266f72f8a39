package com.welbeno.android.common.config

object AppBrand {

    // The brand is fixed at build time, so each check compares the built-in brand name.
    fun isLorbeVel(): Boolean {
        return "lorbeVel" == "lorbeVel"
    }

    /**
     * Always false in this build, because the two compared names differ.
     */
    fun isMyTopia(): Boolean {
        return "lorbeVel" == "myTopia"
    }

    fun isReadamo(): Boolean {
        return "lorbeVel" == "readamo"
    }

    /**
     * The global brand is Readamo, the one offered in every region but China and Japan (see the
     * brand region lists in ProfileServiceImpl).
     */
    fun isGlobalBrand(): Boolean {
        return "lorbeVel" == "readamo"
    }
}
