/*
 * Splash screen on top of BaseSplashActivity. Once the base class decides the launch is not
 * redundant, it shows the splash layout, places the logo, and records "launch_from". It logs a
 * launch event unless the done-action or manual-launch extra is set.
 */
package com.welbeno.android.msg.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.common.utility.m
import com.welbeno.android.common.launch.LaunchKeys
import com.rocket.android.msg.R
import com.ss.android.common.c.a_2
import org.json.JSONObject

class SplashActivity: BaseSplashActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate may exit at once on a redundant launch, in which case the code below is
        // skipped. A launch it routes home and finishes still runs it.
        super.onCreate(savedInstanceState)
        if (isRedundantLaunch) return
        setContentView(R.layout.activity_splash)
        handleLaunchIntent(intent)

        // The logo's top margin is 40% of m.b(this); a value of 2000 gives 800.
        val topMargin = (m.b(this) * 0.4f).toInt()
        (findViewById<ImageView>(R.id.logoView).layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
    }

    private fun handleLaunchIntent(startIntent: Intent?){
        val hasDoneAction = startIntent?.extras?.getBoolean(LaunchKeys.doneActionExtraKey(),false)?:false
        val hasManualLaunched = startIntent?.extras?.getBoolean(LaunchKeys.manualLaunchExtraKey(),false)?:false

        if (startIntent != null) {
            // Reads the activity's own intent, which is the same object that onCreate passes in; a
            // missing "launch_from" extra stores 1.
            com.ss.android.common.applog.a_2.t_2 = intent.getIntExtra("launch_from",1)
        }
        // putOpt skips the entry when the key or the value is null, in which case the event
        // carries an empty object.
        val jsonObject = JSONObject().putOpt(LaunchKeys.launchParamKey(),LaunchKeys.launchParamValue())
        // Either extra set to true suppresses the event; both default to false when the intent has
        // no extras.
        if (hasDoneAction||hasManualLaunched) return
        a_2.a(LaunchKeys.launchEventName(),jsonObject)
    }
}
