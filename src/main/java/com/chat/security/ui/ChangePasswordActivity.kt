/*
 * Lets the user change their password. A click on the confirm button reads and trims the three
 * text fields and runs them through a chain of checks; the first check that fails shows its toast
 * and stops the click. Only input that passes every check reaches SecurityApi.changePassword. The
 * button is disabled while that request is pending and enabled again in its callback, where code
 * 200 closes the screen and any other code shows the server's message.
 */
package com.chat.security.ui

import android.widget.TextView
import api.SecurityApi
import com.chat.base.base.WKBaseActivity
import databinding.ChangePasswordBinding
import security.R
import theme.WKColors
import utils.WKToastUtils
import views.WKViewUtils

class ChangePasswordActivity : WKBaseActivity<ChangePasswordBinding>() {

    override fun getViewBinding(): ChangePasswordBinding {
        return ChangePasswordBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        WKViewUtils.setOnClick(wkVBinding.confirmBtn) {
            // Every value is trimmed before any check runs, so "  abc  " counts as three
            // characters and a field holding only spaces counts as empty.
            val oldPassword = wkVBinding.oldPasswordEt.text.toString().trim()
            val newPassword = wkVBinding.newPasswordEt.text.toString().trim()
            val confirmPassword = wkVBinding.confirmPasswordEt.text.toString().trim()

            if (oldPassword.isEmpty()) {
                WKToastUtils.getInstance().showToast(getString(R.string.old_password_empty))
                return@setOnClick
            }
            if (newPassword.isEmpty()) {
                WKToastUtils.getInstance().showToast(getString(R.string.new_password_empty))
                return@setOnClick
            }
            // Length is counted after trimming, so "abc12" (5 characters) is rejected and "abc123"
            // (6 characters) passes.
            if (newPassword.length < 6) {
                WKToastUtils.getInstance().showToast(getString(R.string.password_too_short))
                return@setOnClick
            }
            if (confirmPassword.isEmpty()) {
                WKToastUtils.getInstance().showToast(getString(R.string.confirm_password_empty))
                return@setOnClick
            }
            // Example: new "abcdef" with confirm "abcdeg" stops here even though both passed the
            // length check.
            if (newPassword != confirmPassword) {
                WKToastUtils.getInstance().showToast(getString(R.string.password_mismatch))
                return@setOnClick
            }
            // This check runs last, so a mismatch between the new and confirm fields is reported
            // before reuse of the old password.
            if (oldPassword == newPassword) {
                WKToastUtils.getInstance().showToast(getString(R.string.password_same_as_old))
                return@setOnClick
            }

            // Disabling the button blocks a second submit while the request is pending. Both
            // branches of the callback re-enable it.
            wkVBinding.confirmBtn.isEnabled = false
            SecurityApi.getInstance().changePassword(oldPassword, newPassword) { code, msg ->
                wkVBinding.confirmBtn.isEnabled = true
                if (code == 200) {
                    WKToastUtils.getInstance().showToast(getString(R.string.password_changed))
                    finish()
                } else {
                    WKToastUtils.getInstance().showToast(msg)
                }
            }
        }
    }

    override fun initView() {
        wkVBinding.confirmBtn.background?.setTint(WKColors.primary)
    }

    override fun setTitle(titleTv: TextView?) {
        titleTv?.setText(R.string.change_password_title)
    }
}
