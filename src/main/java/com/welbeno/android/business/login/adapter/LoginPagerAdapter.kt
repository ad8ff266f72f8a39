/*
 * Creates one login page fragment per integer type code given to setViewTypes, and keeps every
 * fragment it creates so the set-all methods can push loading state, transition alpha,
 * interactivity and reset to each page together. Login mode and the action listener are stored
 * first and copied into each fragment inside getItem, so they need to be set before the pager asks
 * for pages.
 */
package com.welbeno.android.business.login.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.welbeno.android.business.login.callback.LoginActionListener
import com.welbeno.android.business.login.callback.LoginRefreshListener
import com.welbeno.android.business.login.callback.LoginTransitionListener
import com.welbeno.android.business.login.fragment.LoginCaptchaFragment
import com.welbeno.android.business.login.fragment.LoginCommonFragment
import com.welbeno.android.business.login.fragment.LoginPhoneNumFragment
import com.welbeno.android.business.login.fragment.LoginStartFragment

class LoginPagerAdapter(fragmentActivity: FragmentManager) : FragmentPagerAdapter(fragmentActivity) {
	companion object {
		/**
		 * Codes other than 1001, 1003 and 1005 fall back to a start page, so a list of [1001,
		 * 2000] yields two start pages.
		 */
		fun createFragment(type: Int): LoginCommonFragment = when (type) {
			1001 -> LoginStartFragment()
			1003 -> LoginPhoneNumFragment()
			1005 -> LoginCaptchaFragment()
			else -> LoginStartFragment()
		}
	}

	/**
	 * Grows by one on each getItem call and is never pruned; the broadcast methods below walk it
	 * in creation order.
	 */
	private val fragments = mutableListOf<LoginTransitionListener>()

	private var loginMode = false
	private var captchaCallback: LoginRefreshListener? = null
	private var listener: LoginActionListener? = null
	private val viewTypes: MutableList<Int> = arrayListOf()

	fun setAllLoading(isLogin: Boolean) {
		fragments.forEach {
			it.showAllViews(isLogin)
		}
	}

	fun setAllTransition(isLogin : Boolean, alpha: Float) {
		fragments.forEach {
			it.updateTransitionAlpha(isLogin, alpha)
		}
	}

	fun setAllInteractive(isLogin : Boolean) {
		fragments.forEach {
			it.setLoginMode(isLogin)
		}
	}

	fun refreshAll() {
		fragments.forEach {
			it.onTransitionReset()
		}
	}

	fun setLoginMode(isLogin: Boolean) {
		loginMode = isLogin
	}

	fun setListener(listener: LoginActionListener) {
		this.listener = listener
	}

	fun setViewTypes(viewTypes: List<Int>) {
		// Appends rather than replaces: calling with [1001] and then [1005] gives a count of two.
		this.viewTypes.addAll(viewTypes)
		notifyDataSetChanged()
	}

	override fun getCount() = viewTypes.size

	override fun getItem(position: Int): Fragment {
		return createFragment(viewTypes[position]).apply {
			// Login mode and listener are copied at creation; later setLoginMode or
			// setListener calls do not reach existing fragments.
			isLogin = loginMode
			actionListener = listener

			fragments.add(this)

			// The refresh listener is captured before the captcha check, so a captcha page that is
			// itself a refresh listener is wired to itself; otherwise it gets the last one created
			// earlier, or null.
			if (this is LoginRefreshListener) {
				captchaCallback = this
			}

			if (this is LoginCaptchaFragment) {
				setActionListener(captchaCallback)
			}
		}
	}
}
