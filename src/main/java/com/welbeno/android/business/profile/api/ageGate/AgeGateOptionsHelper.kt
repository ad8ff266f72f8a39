/*
 * Binds a two-column picker of months and years, and turns each selection into a period measured
 * from today for an AgeSelectionListener. The constructor fills the columns, styles the view and
 * registers itself, so onOptionChanged runs whenever the picker reports a change. setCalendar
 * moves the wheels and also calls onOptionChanged once itself. A selection whose period has a
 * negative year or month is not passed on; the wheels go back to the current date instead.
 */
package com.welbeno.android.business.profile.api.ageGate

import android.content.Context
import android.view.View
import com.bytedance.common.utility.Logger
import com.welbeno.android.business_profile_profile_api.R
import com.welbeno.android.common.calendar.CalendarDate
import com.welbeno.android.common.calendar.YearMonthDay
import com.welbeno.android.common.ui.pickerview.ComicPickerView
import com.welbeno.android.common.ui.pickerview.OnOptionChangedListener
import com.welbeno.android.common.ui.textview.TypefaceManager
import java.util.Calendar

class AgeGateOptionsHelper(private val pickerView: ComicPickerView) : OnOptionChangedListener {

    private val context: Context = pickerView.context
    private val months: MutableList<String> = mutableListOf()
    private val years: MutableList<String> = mutableListOf()

    /**
     * It can be null after clearListener, and periods computed while it is null are dropped.
     */
    private var listener: AgeSelectionListener? = null

    fun setListener(l: AgeSelectionListener?) {
        listener = l
    }

    fun clearListener() {
        listener = null
    }

    interface AgeSelectionListener {
        fun onPeriodSelected(
                month: Int,
                year: Int,
                monthStr: String,
                yearStr: String,
                period: YearMonthDay)
    }

    init {
      // The options are filled first, so months and years already hold their items before the view
      // can report a change.
      populateOptions()
        pickerView.let { view ->
             view.findViewById<View>(R.id.j_options1)?.isClickable = true
            view.findViewById<View>(R.id.j_layout1)?.isClickable = true
            view.findViewById<View>(R.id.j_layout2)?.isClickable = true
            view.findViewById<View>(R.id.j_options2)?.isClickable = true
            view.setTypeface(TypefaceManager.getSemiBoldTypeface())
            view.setTextSize(16F)
            view.setCenterTextColor(context.resources.getColor(R.color.black_80))
            view.setOuterTextColor(context.resources.getColor(R.color.black_40))
            view.setDividerColor(context.resources.getColor(R.color.color_EBEBEB))
            view.setOnOptionChangedListener(this)
        }
    }

    /** Util Method */

    private fun populateOptions() {
        months.clear()
        years.clear()
        months.addAll(
            arrayOf(
               context.getString(R.string.user_age_month_january),
                context.getString(R.string.user_age_month_february),
                context.getString(R.string.user_age_month_march),
                context.getString(R.string.user_age_month_april),
                context.getString(R.string.user_age_month_may),
                context.getString(R.string.user_age_month_june),
               context.getString(R.string.user_age_month_July),
                context.getString(R.string.user_age_month_august),
                context.getString(R.string.user_age_month_september),
               context.getString(R.string.user_age_month_October),
                context.getString(R.string.user_age_month_november),
                context.getString(R.string.user_age_month_december)
            )
        )
        // A year's index is the year minus 1901, so 2000 sits at index 99, and indexOf gives -1
        // for a year outside this span.
        for (year in 1901..2100) {
            years.add(year.toString())
        }
        pickerView.setPickerItems(months, years)
        // The month wheel wraps from December back to January; the year wheel stops at its ends.
        pickerView.setOption1Cyclic(true)
        pickerView.setOption2Cyclic(false)
    }

    fun setCalendar(calendar: Calendar) {
        applyCalendar(calendar)
        // Calendar.MONTH is zero-based, the same as the month column, so it is used directly as
        // the index. The direct call makes sure the listener hears about the new date.
        onOptionChanged(calendar[Calendar.MONTH], years.indexOf(calendar[Calendar.YEAR].toString()))
    }

    private fun applyCalendar(calendar: Calendar, animated: Boolean = true) {
        val selectedMonth = calendar[Calendar.MONTH]
        val selectedYear = years.indexOf(calendar[Calendar.YEAR].toString())
        pickerView.setCurrentItemsAnimated(selectedMonth, selectedYear, animated)
    }

    /** OnOptionChangedListener */

    override fun onOptionChanged(index1: Int, index2: Int) {
        val monthStr = months[index1]
        val yearStr = years[index2]
        // The column index is zero-based, while the month passed on runs 1 to 12: index 0 becomes
        // month 1.
        val month = index1+1
        val year = yearStr.toInt()
        val period = calculatePeriod(month, year)
        Logger.d(TAG, "onOptionChanged: monthStr=$monthStr, yearStr=$yearStr, month=$month, year$year")
        Logger.d(TAG, "onOptionChanged: period=$period")
        // This branch only moves the wheels back, with animation, to today's month and year; it
        // makes no listener call itself.
        if (period.year < 0 || period.month < 0) {
            applyCalendar(Calendar.getInstance())
        } else {
            listener?.onPeriodSelected(month, year, monthStr, yearStr, period)
        }
    }

    /**
     * The target is the last day of the chosen month: month 3 of 2010 becomes CalendarDate(2010,
     * 3, monthLength(2010, 3)). That date is then compared with today through differenceFrom, with
     * true as its second argument.
     */
    private fun calculatePeriod(month: Int, year: Int): YearMonthDay {
        val target = CalendarDate(year, month, CalendarDate.monthLength(year, month))
        return target.differenceFrom(CalendarDate(Calendar.getInstance()), true)
    }

    companion object {
        const val TAG = "AgeGateOptionsHelper"
    }
}
