// Stand-in for the account SDK's base class of captcha handlers.
package com.ss.android.account.captcha;

public abstract class BaseCaptchaHandler implements CaptchaHandler {
}
