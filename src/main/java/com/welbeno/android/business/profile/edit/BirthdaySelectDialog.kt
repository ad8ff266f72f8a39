/*
 * Shows a bottom-sheet picker for birth month and year and reports month, year and whole-year age
 * to the host activity, if it implements OnBirthdaySelectedListener. initView wires the close and
 * done buttons, then builds an AgeGateOptionsHelper on the picker view. The helper calls
 * onPeriodSelected, which stores the selection in three nullable fields and enables or disables
 * done. The done handler reads those fields and, when the pick is earlier-dated or younger than
 * the current values from the arguments, asks for confirmation before reporting and dismissing.
 */
package com.welbeno.android.business.profile.edit

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.welbeno.android.business.profile.api.ageGate.AgeGateManager
import com.welbeno.android.business.profile.api.ageGate.AgeGateOptionsHelper
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.app.BaseDialogFragment
import com.welbeno.android.common.calendar.CalendarDate
import com.welbeno.android.common.calendar.YearMonthDay
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.dialog.TwoButtonActionListener
import com.welbeno.android.common.ui.dialog.TwoButtonDialogBuilder
import com.welbeno.android.common.ui.pickerview.ComicPickerView
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import java.util.Calendar

class BirthdaySelectDialog : BaseDialogFragment(), AgeGateOptionsHelper.AgeSelectionListener {
    
    interface OnBirthdaySelectedListener {
        fun onBirthdaySelected(month: Int, year: Int, age: Int)
    }
    
    companion object {
    }
    
    /**
     * A missing argument or an age of 0 or less gives null, so the younger-age check in the done
     * handler is skipped.
     */
    private val currentAgeProvider by lazy { arguments?.getInt("current_age", 0)?.takeIf { it > 0 } }
    private val currentAge: Int? get() = currentAgeProvider
    /**
     * Any "current_birthday" string that parseBirthday rejects leaves this null, which skips the
     * date comparison on done.
     */
    private val currentBirthdayProvider by lazy {
        arguments?.getString("current_birthday")?.let { parseBirthday(it) }
    }
    private val currentBirthday: Calendar? get() = currentBirthdayProvider
    /**
     * If "default_birthday" is absent or unparseable, the picker opens at the current birthday
     * instead.
     */
    private val defaultBirthdayProvider by lazy {
        // 优先使用默认生日，如果没有则使用当前生日
        arguments?.getString("default_birthday")?.let { parseBirthday(it) } ?: currentBirthday
    }
    private val defaultBirthday: Calendar? get() = defaultBirthdayProvider
    
    /**
     * These stay null until the first onPeriodSelected call, and done does nothing until all three
     * are set.
     */
    private var selectedMonth: Int? = null
    private var selectedYear: Int? = null
    private var selectedAge: Int? = null
    private var ageGatePresenter: AgeGateOptionsHelper? = null
    
    override fun getLayoutId(): Int = R.layout.profile_dialog_birthday_select
    
    override fun initView(contentView: View) {
        // 关闭按钮
        requireView().findViewById<ImageView>(R.id.btnClose)
            .throttleFirstClick { dismiss() }
        
        // 完成按钮
        requireView().findViewById<TypefaceTextView>(R.id.btnDone)
            .throttleFirstClick { 
                val month = selectedMonth
                val year = selectedYear
                val age = selectedAge
                if (month == null || year == null || age == null) return@throttleFirstClick

                val cb = currentBirthday
                // 交互要求：
                // - 与当前生日的差值为负：弹出年龄确认弹窗，确认后保存。
                // - 当选择年龄低于当前年龄：弹出年龄确认弹窗，确认后保存。
                // - 其余情况：直接保存。
                if (cb != null) {
                    val current = CalendarDate(cb)
                    val selected = CalendarDate(year, month, 0)
                    // The result is compared with the day passed as 0, so only the year and month
                    // parts are tested below.
                    val diff = selected.differenceFrom(current, true)
                    // A negative year or month part needs confirmation, and the early return stops
                    // the age check from opening a second dialog.
                    if (diff.year < 0 || diff.month < 0) {
                        showAgeConfirmDialog {
                            (activity as? OnBirthdaySelectedListener)?.onBirthdaySelected(month, year, age)
                            dismiss()
                        }
                        return@throttleFirstClick
                    }
                }

                // 仅在“当前年龄”为正数时才比较；为 0 时不弹“更年轻”提示
                currentAge?.let { currAge ->
                    if (age < currAge) {
                        // Example: current age 30 and a pick giving 28 asks for confirmation,
                        // while a pick giving 30 or 31 saves directly.
                        showAgeConfirmDialog {
                            (activity as? OnBirthdaySelectedListener)?.onBirthdaySelected(month, year, age)
                            dismiss()
                        }
                        return@throttleFirstClick
                    }
                }

                (activity as? OnBirthdaySelectedListener)?.onBirthdaySelected(month, year, age)
                dismiss()
            }
        
        // 初始化AgeGate日期选择器
        initAgeGatePicker()
    }
    
    private fun initAgeGatePicker() {
        // 使用defaultBirthday作为初始显示位置，如果没有则使用系统当前时间
        val initialCalendar = defaultBirthday ?: Calendar.getInstance()
        val pickerView = requireView().findViewById<ComicPickerView>(R.id.ageGatePickerView)
        // The listener is attached before setCalendar, so any selection callback the initial
        // position causes reaches this dialog.
        ageGatePresenter = AgeGateOptionsHelper(pickerView).apply {
            setListener(this@BirthdaySelectDialog)
            setCalendar(initialCalendar)
        }
    }
    
    override fun onPeriodSelected(month: Int, year: Int, monthStr: String, yearStr: String, age: YearMonthDay) {
        // 记录月、年及年龄
        selectedMonth = month
        selectedYear = year
        // Only the whole-year part is kept, so 17 years 11 months is stored and compared as 17.
        selectedAge = age.year
        
        // 更新显示内容
        val contentView = requireView().findViewById<TypefaceTextView>(R.id.ageContent)
        contentView.setSansSemiBoldText("$monthStr $yearStr")
        
        // 内联提示：根据年龄切换完成按钮状态和提示显示
        val btnDone = requireView().findViewById<TypefaceTextView>(R.id.btnDone)
        val tipsRoot = requireView().findViewById<LinearLayout>(R.id.ageGateError)

        // 0岁：禁用完成按钮并隐藏提示
        if (age.year == 0 && age.month == 0) {
            btnDone.isEnabled = false
            tipsRoot.visibility = View.INVISIBLE
            return
        }

        // 未满最小年龄：禁用完成按钮并显示提示
        if (!AgeGateManager.isAgeAllowed(age.year)) {
            btnDone.isEnabled = false
            tipsRoot.visibility = View.VISIBLE
        } else {
            // 其余情况启用按钮并隐藏提示
            btnDone.isEnabled = true
            tipsRoot.visibility = View.INVISIBLE
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops callbacks into onPeriodSelected, whose requireView calls would throw
        // once the view is gone.
        ageGatePresenter?.clearListener()
    }
    
    override fun getGravity(): Int = Gravity.BOTTOM
    
    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    
    override fun getAnimationRes(): Int? = R.style.DialogSlideBottomAnim

    /**
     * Example: "1990-07" gives YEAR 1990 and MONTH 6, since Calendar months start at 0. Day and
     * time keep today's values, and text after a second dash is ignored. "1990" has one part and
     * gives null. "abc-07" throws in toInt, which runCatching turns into null.
     */
    private fun parseBirthday(s: String?): Calendar? {
        val parsed: Pair<Int, Int>? = s?.split("-")?.let { parts ->
            runCatching {
                if (parts.size >= 2) parts[0].toInt() to parts[1].toInt() else null
            }.getOrNull()
        }
        return parsed?.let { (year, month) ->
            Calendar.getInstance().apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month - 1)
            }
        }
    }
    
    /**
     * Cancel does nothing, so the birthday dialog stays open with its selection for another try.
     */
    private fun showAgeConfirmDialog(onConfirmAction: () -> Unit) {
        val ctx = requireContext()
        TwoButtonDialogBuilder(ctx)
            .setContent(getString(R.string.me_user_profile_edit_age_pop_text))
            .setConfirmText(getString(R.string.me_user_profile_edit_age_pop_confirm))
            .setCancelText(getString(R.string.me_user_profile_edit_age_pop_cancel))
            .setContentTypeface(TypefaceManager.getSemiBoldTypeface())
            .setConfirmTypeface(TypefaceManager.getBoldTypeface())
            .setCancelTypeface(TypefaceManager.getSemiBoldTypeface())
            .setListener(object : TwoButtonActionListener {
                override fun onConfirm() {
                    onConfirmAction()
                }
                override fun onCancel() {}
            })
            .build()
            .show()
    }

}
