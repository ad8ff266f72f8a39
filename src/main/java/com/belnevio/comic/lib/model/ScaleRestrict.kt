/*
 * Zoom limits whose defaults are 1 to 2 for the rate fields and 0.7 to 3 for the touch fields.
 */
package com.belnevio.comic.lib.model

class ScaleRestrict(val maxRate: Float = 2f,
                    val maxTouchRate: Float = 3f,
                    val minRate: Float = 1f, val minTouchRate: Float = 0.7f) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScaleRestrict) return false

        // Floats are compared with compareTo, so NaN equals NaN and 0.0f differs from -0.0f. This
        // matches Float.hashCode below, keeping equal objects at equal hashes.
        if (maxRate.compareTo(other.maxRate) != 0) return false
        if (maxTouchRate.compareTo(other.maxTouchRate) != 0) return false
        if (minRate.compareTo(other.minRate) != 0) return false
        if (minTouchRate.compareTo(other.minTouchRate) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = maxRate.hashCode()
        result = 31 * result + maxTouchRate.hashCode()
        result = 31 * result + minRate.hashCode()
        result = 31 * result + minTouchRate.hashCode()
        return result
    }

    override fun toString(): String {
        return "ScaleRestrict(maxRate=$maxRate, maxTouchRate=$maxTouchRate, minRate=$minRate, minTouchRate=$minTouchRate)"
    }
}
