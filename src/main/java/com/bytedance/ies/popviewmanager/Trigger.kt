package com.bytedance.ies.popviewmanager

interface Trigger {
    /**
     * Default tag is the implementing class's simple name, so renaming the class changes it.
     */
    fun getTag(): String = javaClass.simpleName

    fun getBlacklistTags(): Array<String> = arrayOf()
}
