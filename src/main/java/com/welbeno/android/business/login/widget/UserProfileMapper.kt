/*
 * Converts a UserProfile to a display UserInfo and to and from the stored ComicUserPrefs, and
 * compares two profiles. toDbUser and toUserProfile share one field pairing (username in
 * readerFont, avatar in readerTheme and so on), so a change to one must be mirrored in the other.
 */
package com.welbeno.android.business.login.widget

import com.welbeno.android.UserInfo
import com.welbeno.android.business.model.ComicUserPrefs
import com.welbeno.android.model.AgeRange
import com.welbeno.android.model.UserProfile

fun toDisplayUser(profile: UserProfile?, userId: String): UserInfo {
    // A hideComment of 1 sets the hide flag. A null profile gives a UserInfo holding only the id.
    return if (profile != null) UserInfo(userId, profile.avatar, profile.username, profile.hideComment == 1.toShort()) else UserInfo(userId)
}

fun UserProfile.toDbUser(isBrightnessOnLimit: Boolean, userId: String): ComicUserPrefs {
    return ComicUserPrefs(userId).apply {
        readerFont = username
        readerTheme = avatar
        pageSpacing = hideComment
        language = timeZone
        fontColor = uiLanguage
        brightness = isAllowPush
        // A null age range is stored as 0 and read back through AgeRange.findByValue.
        pageTurnMode = ageRange?.value ?: 0
        scrollSpeed = if (isBrightnessOnLimit) 1 else 0
    }
}

fun ComicUserPrefs.toUserProfile(): UserProfile {
    return UserProfile().apply {
        username = readerFont
        avatar = readerTheme
        hideComment = pageSpacing ?: 0
        timeZone = language
        uiLanguage = fontColor
        isAllowPush = brightness
        ageRange = AgeRange.findByValue(pageTurnMode)
    }
}

/**
 * Fields are compared through safe calls, so two nulls match, and null also matches a profile
 * whose compared fields are all null.
 */
fun isSameProfile(p1: UserProfile?, p2: UserProfile?): Boolean {
    return p1?.username == p2?.username
            && p1?.avatar == p2?.avatar
            && p1?.description == p2?.description
            && p1?.birthday == p2?.birthday
            && p1?.age == p2?.age
            && p1?.hideComment == p2?.hideComment
            && p1?.timeZone == p2?.timeZone
            && p1?.uiLanguage == p2?.uiLanguage
            && p1?.isAllowPush == p2?.isAllowPush
            && p1?.ageRange == p2?.ageRange
            && p1?.currentRegion == p2?.currentRegion
            && p1?.usernameVerifyStatus == p2?.usernameVerifyStatus
            && p1?.avatarVerifyStatus == p2?.avatarVerifyStatus
            && p1?.descriptionVerifyStatus == p2?.descriptionVerifyStatus
}
