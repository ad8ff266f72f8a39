/*
 * A one-character cell for a verification code: it inflates a layout holding a text view and an
 * underline view, and reads or writes the text through getText and setText. setText also recolors
 * the underline with the black_16 color when the text is null or empty and with black otherwise,
 * so the underline shows whether the cell holds a character.
 */
package com.welbeno.android.business.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.android.business_login_login_impl.R;

public class SingleVerifyCodeView extends FrameLayout {
    private TextView captchaText;
    private View     captchaUnderline;

    public SingleVerifyCodeView(Context context) {
        super(context);
        initViews();
    }

    public SingleVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this FrameLayout, so
        // the findViewById calls below find them; each constructor runs this before getText or
        // setText can touch the fields.
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_single_verify_code_view, this);
        captchaText = findViewById(R.id.captcha_text);
        captchaUnderline = findViewById(R.id.captcha_underline);
    }

    public String getText() {
        return captchaText.getText().toString();
    }

    public void setText(String text) {
        // The underline color is chosen before the text is set, and a null text takes the same
        // branch as an empty one.
        if (text == null || text.isEmpty()) {
            captchaUnderline.setBackgroundColor(getResources().getColor(R.color.black_16));
        } else {
            captchaUnderline.setBackgroundColor(getResources().getColor(R.color.black));
        }
        captchaText.setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
