/*
 * Times each phone-login step from startStep until a success or failure report, and sends the
 * elapsed milliseconds, the outcome and both click counters as a phone_login_status event. All
 * state lives in one shared object: start times are keyed by step name, and the counters are
 * public fields that callers bump and that appear in every report until reset. Reporting does not
 * remove a start time, so a second report for the same step measures from the same start.
 */
package com.welbeno.android.business.login.tracker

import com.welbeno.android.common.extensions.runSafely
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper

/**
 * 手机登录埋点管理器
 */
object PhoneLoginTracker {
	
	/** 每个步骤的开始时间 */
	private val stepStartTimes = mutableMapOf<String, Long>()
	
	/** 发送按钮点击次数 */
	var sendClickTimes = 0
	
	/** 重试按钮点击次数 */
	var retryClickTimes = 0
	
	/**
	 * 重置计时和点击次数
	 */
	fun reset() {
		// After this, reports for any step are dropped until startStep runs for it again.
		stepStartTimes.clear()
		sendClickTimes = 0
		retryClickTimes = 0
	}
	
	/**
	 * 记录步骤开始时间
	 */
	fun startStep(stepName: String) {
		stepStartTimes[stepName] = System.currentTimeMillis()
	}
	
	/**
	 * 成功时上报数据
	 *
	 * @param pageName 页面名称
	 * @param action 操作描述
	 * @param stepName 步骤名称
	 */
	fun trackStepSuccess(
		pageName: String,
		action: String,
		stepName: String
	) {
		// Returns silently when startStep never ran for this name or reset cleared it; stored
		// times not above zero are also skipped.
		val startTime = stepStartTimes[stepName] ?: return
		if (startTime <= 0) return
		
		runSafely {
			TrackNodeHelper.trackEvent(object : TrackNode {
				override fun onTrack(params: TrackParams) {
					params.put("action", action)
					params.put("page_name", pageName)
					params.put("step_name", stepName)
					// Elapsed time is read when onTrack runs; a start at 10000 ms read at 12500 ms
					// gives 2500.
					params.put("step_time", System.currentTimeMillis() - startTime)
					params.put("success", 1)
					params.put("send_click_times", sendClickTimes)
					params.put("retry_click_times", retryClickTimes)
				}
			}, "phone_login_status")
		}
	}
	
	/**
	 * 失败时上报数据
	 *
	 * @param pageName 页面名称
	 * @param action 操作描述
	 * @param stepName 步骤名称
	 * @param errorCode 错误码（可选）
	 * @param errorMsg 错误信息（可选）
	 * @param detailErrorCode 详细错误码（可选）
	 * @param detailErrorMsg 详细错误信息（可选）
	 * @param logId 日志ID（可选）
	 */
	fun trackStepFailure(
		pageName: String,
		action: String,
		stepName: String,
		errorCode: Int? = null,
		errorMsg: String? = null,
		detailErrorCode: Int? = null,
		detailErrorMsg: String? = null,
		logId: String? = null
	) {
		val startTime = stepStartTimes[stepName] ?: return
		if (startTime <= 0) return
		
		runSafely {
			TrackNodeHelper.trackEvent(object : TrackNode {
				override fun onTrack(params: TrackParams) {
					params.put("action", action)
					params.put("page_name", pageName)
					params.put("step_name", stepName)
					params.put("step_time", System.currentTimeMillis() - startTime)
					params.put("success", 0)
					params.put("send_click_times", sendClickTimes)
					params.put("retry_click_times", retryClickTimes)
					// Optional values are put only when non-null, so a missing detail leaves its
					// key out instead of sending null.
					errorCode?.let { params.put("error_code", it) }
					errorMsg?.let { params.put("error_msg", it) }
					detailErrorCode?.let { params.put("detail_error_code", it) }
					detailErrorMsg?.let { params.put("detail_error_msg", it) }
					logId?.let { params.put("log_id", it) }
				}
			}, "phone_login_status")
		}
	}
}
