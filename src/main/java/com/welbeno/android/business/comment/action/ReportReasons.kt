/*
 * Supplies the fixed list of nine report reasons as string resource ids.
 */
package com.welbeno.android.business.comment.action

import com.welbeno.android.business_comment_comment_impl.R

object ReportReasons {

    fun getReportReasons(): MutableList<Int> {

        // Each call builds a new mutable list, so a caller can change its copy without affecting
        // later calls; the order follows the reason numbering.
        return mutableListOf(
            R.string.comment_report_reason1_text,
            R.string.comment_report_reason2_text,
            R.string.comment_report_reason3_text,
            R.string.comment_report_reason4_text,
            R.string.comment_report_reason5_text,
            R.string.comment_report_reason6_text,
            R.string.comment_report_reason7_text,
            R.string.comment_report_reason8_text,
            R.string.comment_report_reason9_text
        )
    }
}
