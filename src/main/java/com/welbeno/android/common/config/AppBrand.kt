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

    /**
     * The primary brand is LorbeVel, the app this build is (package com.lorbevel).
     */
    fun isPrimaryBrand(): Boolean {
        return "lorbeVel" == "lorbeVel"
    }

    /**
     * LorbeVel shows covers at the 0.75 ratio (see the genres landing holders).
     */
    fun isWideCoverBrand(): Boolean {
        return "lorbeVel" == "lorbeVel"
    }

    /**
     * MyTopia sets its own cover widths on the ranking pages.
     */
    fun isAlternateBrand(): Boolean {
        return "lorbeVel" == "myTopia"
    }

    fun isVariantBrand(): Boolean {
        return "lorbeVel" == "myTopia"
    }

    /**
     * The simple feed style (plain channel list, simple list and ranking cards, category genres
     * cell) belongs to Readamo.
     */
    fun isSimpleStyle(): Boolean {
        return "lorbeVel" == "readamo"
    }

    fun isSimpleListBrand(): Boolean {
        return "lorbeVel" == "readamo"
    }

    fun isSimpleRankingBrand(): Boolean {
        return "lorbeVel" == "readamo"
    }

    /**
     * No novel app is built from this tree.
     */
    fun isNovelApp(): Boolean {
        return "lorbeVel" == "novel"
    }
}
