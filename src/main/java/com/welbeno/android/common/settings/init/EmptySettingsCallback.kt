/*
 * Implements a_2 with an empty body, adding no behaviour of its own.
 */
package com.welbeno.android.common.settings.init

import com.bytedance.news.common.settings.api.a_2

class EmptySettingsCallback : a_2
