/*
 * Detects which vendor ROM the device runs by reading system properties through the getprop shell
 * command. The result is cached in companion state. isRom runs the detection only on its first
 * call and compares against the cached name on every later call. isMiui and isFlyme are fixed-name
 * shortcuts over isRom.
 */
package com.welbeno.android.common.utils.ui

import android.os.Build
import android.text.TextUtils
import com.bytedance.common.utility.Logger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 判断当前设备是否是"flyme"等ROM的util类
 *
 */
class RomUtils {
  companion object {
    /**
     * rom类型名称，例：
     * 魅族：FLYME
     * 小米：MIUI
     * vivo：VIVO
     * 华为：EMUI
     * oppo：OPPO
     * 锤子：SMARTISAN
     */
    private var romName: String? = null

    /**
     * Set during detection to Build.DISPLAY when Flyme matched, or to "unknown" when nothing
     * matched; it stays null if an earlier property check succeeded.
     */
    private var displayVersion: String? = null

    private var cachedIndex = -1

    @JvmStatic
    fun isMiui(): Boolean {
      return isRom("MIUI")
    }

    @JvmStatic
    fun isFlyme(): Boolean {
      return isRom("FLYME")
    }

    fun isRom(rom: String): Boolean {
      // Once romName is set, detection is skipped; the comparison is case-sensitive against the
      // upper-case names.
      if (romName != null) {
        return romName == rom
      }
      // 小米
      var property = getSystemProperty("ro.miui.ui.version.name")
      if (!TextUtils.isEmpty(property)) {
        romName = "MIUI"
      } else {
        // 华为
        property = getSystemProperty("ro.build.version.emui")
        if (!TextUtils.isEmpty(property)) {
          romName = "EMUI"
        } else {
          // OPPO
          property = getSystemProperty("ro.build.version.opporom")
          if (!TextUtils.isEmpty(property)) {
            romName = "OPPO"
          } else {
            // VIVO
            property = getSystemProperty("ro.vivo.os.version")
            if (!TextUtils.isEmpty(property)) {
              romName = "VIVO"
            } else {
              // 锤子
              property = getSystemProperty("ro.smartisan.version")
              if (!TextUtils.isEmpty(property)) {
                romName = "SMARTISAN"
              } else {
                // Flyme has no property check here; it is recognised by "FLYME" appearing anywhere
                // in the display string, in any case.
                displayVersion = Build.DISPLAY
                // 魅族
                if (displayVersion!!.uppercase().contains("FLYME")) {
                  romName = "FLYME"
                } else {
                  displayVersion = "unknown"
                  // Fallback to the upper-cased manufacturer: for example "Xiaomi" without the
                  // MIUI property becomes "XIAOMI", which isMiui does not match.
                  romName = Build.MANUFACTURER.uppercase()
                }
              }
            }
          }
        }
      }
      return romName == rom
    }

    /**
     * Returns the first output line of getprop, or null on IOException; an empty or null line
     * counts as absent in isRom's TextUtils.isEmpty checks.
     */
    fun getSystemProperty(propName: String): String? {
      var line: String?
      var input: BufferedReader? = null
      try {
        val p = Runtime.getRuntime().exec("getprop $propName")
        input = BufferedReader(InputStreamReader(p.inputStream), 1024)
        line = input.readLine()
        input.close()
      } catch (ex: IOException) {
        Logger.e("MayaDeviceUtil", "Unable to read prop $propName", ex)
        return null
      } finally {
        if (input != null) {
          try {
            input.close()
          } catch (e: IOException) {
            e.printStackTrace()
          }

        }
      }
      return line
    }
  }
}
