/*
 * Gives each age group an Int code; EARLYYOUTH uses 7.
 */
package com.welbeno.android.business.profile.api.ageGate

enum class AgeGroup(val value: Int) {
    UNKOWN(0),
    EARLYYOUTH(7),
    TEENAGER(1),
    ADULT(2);
}
