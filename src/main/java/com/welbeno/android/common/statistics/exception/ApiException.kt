/*
 * Exception that carries an ApiErrorCode, which is read back when a failed request is reported.
 */
package com.welbeno.android.common.statistics.exception

import com.welbeno.android.model.ApiErrorCode

class ApiException(val errorCode: ApiErrorCode) : Exception()
