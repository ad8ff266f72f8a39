/*
 * Times each third-party login step from startStep until a success or failure report, and sends
 * the platform name, step name, elapsed milliseconds and outcome as a third_party_login_status
 * event. Start times are kept per step name in one shared object; a report with no recorded start
 * for its step sends nothing, and a start stays stored until reset clears all steps.
 */
package com.welbeno.android.business.login.tracker

import com.welbeno.android.common.extensions.runSafely
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper

/**
 * 第三方登录埋点管理器
 */
object ThirdPartyLoginTracker {
	
	/** 每个步骤的开始时间 */
	private val stepStartTimes = mutableMapOf<String, Long>()
	
	/**
	 * 重置计时
	 */
	fun reset() {
		stepStartTimes.clear()
	}
	
	/**
	 * 记录步骤开始时间
	 */
	fun startStep(stepName: String) {
		// Calling again for the same name overwrites the earlier time, so the elapsed value covers
		// only the latest attempt.
		stepStartTimes[stepName] = System.currentTimeMillis()
	}
	
	/**
	 * 成功时上报数据
	 *
	 * @param thirdParty 第三方平台名称
	 * @param stepName 步骤名称
	 */
	fun trackStepSuccess(
		thirdParty: String,
		stepName: String
	) {
		val startTime = stepStartTimes[stepName] ?: return
		// A stored time not above zero is treated like a missing one and nothing is sent.
		if (startTime <= 0) return
		
		runSafely {
			TrackNodeHelper.trackEvent(object : TrackNode {
				override fun onTrack(params: TrackParams) {
					params.put("third_party", thirdParty)
					params.put("step_name", stepName)
					params.put("step_time", System.currentTimeMillis() - startTime)
					params.put("success", 1)
				}
			}, "third_party_login_status")
		}
	}
	
	/**
	 * 失败时上报数据
	 *
	 * @param thirdParty 第三方平台名称
	 * @param stepName 步骤名称
	 * @param errorCode 错误码（可选）
	 * @param errorMsg 错误信息（可选）
	 * @param detailErrorCode 详细错误码（可选）
	 * @param detailErrorMsg 详细错误信息（可选）
	 * @param logId 日志ID（可选）
	 */
	fun trackStepFailure(
		thirdParty: String,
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
					params.put("third_party", thirdParty)
					params.put("step_name", stepName)
					params.put("step_time", System.currentTimeMillis() - startTime)
					params.put("success", 0)
					// Each detail is put only when non-null; a failure with no details carries
					// just the four base fields.
					errorCode?.let { params.put("error_code", it) }
					errorMsg?.let { params.put("error_msg", it) }
					detailErrorCode?.let { params.put("detail_error_code", it) }
					detailErrorMsg?.let { params.put("detail_error_msg", it) }
					logId?.let { params.put("log_id", it) }
				}
			}, "third_party_login_status")
		}
	}
}
