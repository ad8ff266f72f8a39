/*
 * Exception that carries an optional integer code next to its nullable message.
 */
package com.welbeno.android.common.error

class CodedException(
    code: Int?,
    message: String?
) : Exception(message) {

    val code = code
    companion object {

    }
}
