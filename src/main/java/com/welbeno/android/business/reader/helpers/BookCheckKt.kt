/*
 * Decides whether a book may be shown by combining three checks: shelf status, age gating through
 * a looked-up service, and a match between the book's language and the UI language.
 */
package com.welbeno.android.business.reader.helpers

import com.welbeno.android.common.app2.FlagSource
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.BookStatus
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * 3个校验点: 上下架 年龄分级 语言
 */
fun ApiBookInfo.checkAll() : Boolean {
    // Short-circuits in order, so the service lookups in checkAge and checkLanguage run only when
    // earlier checks pass.
    return checkBookStatus() && checkAge() && checkLanguage()
}

//1.上下架校验
fun ApiBookInfo.checkBookStatus(): Boolean {
    // Only these two statuses pass; every other status fails.
    if ((bookStatus == BookStatus.UpShelf) || (bookStatus == BookStatus.DownShelfAtDetail)) {
        return true
    }
    return false
}

//2.年龄分级校验
fun ApiBookInfo.checkAge(): Boolean {
    return ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IHomePageGlobalService;", FlagSource::class.java).isEnabled(ageGate)
}

//3.语言校验
fun ApiBookInfo.checkLanguage(): Boolean {
    val bookLanguage = language;
    val curLanguage = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage();
    if (curLanguage == bookLanguage) {
        return true;
    }
    return false;
}
