/*
 * Shows the region list in a centred dialog that cannot be cancelled. onCreate builds the
 * RecyclerView with a RegionAdapter, and show sizes the window after it is displayed.
 */
package com.welbeno.android.business.homepage.region

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.welbeno.android.business_homepage_homepage_impl.R

class RegionDialog(context: Context) : Dialog(context) {

    var listener: RegionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.in_house_region_dialog)

        findViewById<RecyclerView>(R.id.regionRecyclerView).layoutManager = LinearLayoutManager(context)
        val adapter = RegionAdapter()
        findViewById<RecyclerView>(R.id.regionRecyclerView).adapter = adapter

        // 添加分割线
        findViewById<RecyclerView>(R.id.regionRecyclerView).addItemDecoration(object : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {})
        // Copied once here, when the dialog is first created, which normally happens on the first
        // show. The listener must be set before that, since later changes do not reach the
        // adapter.
        adapter.listener = listener
    }

    override fun show() {
        super.show()
        val attributes = window?.attributes
        // Width is the first n.a result minus the second, truncated to Int.
        attributes?.width = (n.a(context) - n.a(context, 12f)).toInt()
        attributes?.gravity = Gravity.CENTER
        attributes?.dimAmount = 0.4f
        // The edited attributes are assigned back so the window applies the width, gravity and
        // dim.
        window?.attributes = attributes
    }
}
