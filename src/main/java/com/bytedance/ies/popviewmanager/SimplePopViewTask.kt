/*
 * Base for tasks that combine BasePopViewTask with Interceptable, adding no members of its own.
 */
package com.bytedance.ies.popviewmanager

abstract class SimplePopViewTask<PopView> : BasePopViewTask<PopView>(), Interceptable
