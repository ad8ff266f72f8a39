/*
 * Holds a single enabled flag that fromJson sets from a raw string.
 */
package com.welbeno.android.business.homepage.test

import com.welbeno.android.common.extensions.runSafely

class TestConfigModel {
    var enabled: Boolean = false

    fun newInstance(): TestConfigModel {
        return TestConfigModel()
    }

    /**
     * Null input keeps enabled false; otherwise toBoolean gives true only for "true" in any case,
     * so "1" or "yes" give false.
     */
    fun fromJson(json: String?): TestConfigModel {
        return newInstance().also {
            if (json != null) {
                runSafely {
                    it.enabled = json.toBoolean()
                }
            }
        }
    }
}
