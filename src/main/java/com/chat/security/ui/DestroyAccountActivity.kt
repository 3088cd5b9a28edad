/*
 * Closes the account in two steps. The SMS button asks SecurityApi to send a code. The confirm
 * button then checks that the entered code is not blank and asks for confirmation in a dialog;
 * only the confirming choice calls destroyAccount with that code. On code 200 the user is logged
 * out through WKUIKit and the screen finishes; any other code shows the server's message. Each
 * button is disabled only for its own request and enabled again in that request's callback.
 */
package com.chat.security.ui

import android.text.TextUtils
import android.widget.TextView
import api.SecurityApi
import com.chat.base.base.WKBaseActivity
import com.chat.uikit.WKUIKit
import databinding.DestroyAccountBinding
import security.R
import theme.WKColors
import utils.WKDialogUtils
import utils.WKToastUtils
import views.WKViewUtils

class DestroyAccountActivity : WKBaseActivity<DestroyAccountBinding>() {

    override fun getViewBinding(): DestroyAccountBinding {
        return DestroyAccountBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        WKViewUtils.setOnClick(wkVBinding.sendSmsBtn) {
            // The button comes back on whatever the result, so a failed send can be retried
            // straight away.
            wkVBinding.sendSmsBtn.isEnabled = false
            SecurityApi.getInstance().sendSms { code, msg ->
                wkVBinding.sendSmsBtn.isEnabled = true
                if (code == 200) {
                    WKToastUtils.getInstance().showToast(getString(R.string.sms_sent))
                } else {
                    WKToastUtils.getInstance().showToast(msg)
                }
            }
        }

        WKViewUtils.setOnClick(wkVBinding.confirmBtn) {
            // The value is null when the field has no text. TextUtils.isEmpty treats null and ""
            // alike, so once this check passes the later code!! cannot throw.
            val code = wkVBinding.codeEt.text?.toString()?.trim()
            if (TextUtils.isEmpty(code)) {
                WKToastUtils.getInstance().showToast(getString(R.string.code_empty))
                return@setOnClick
            }

            // The blank-code check runs before this dialog, so an empty field never produces a
            // confirmation prompt.
            WKDialogUtils.getInstance().showDialog(
                this,
                getString(R.string.destroy_account),
                getString(R.string.destroy_account_desc),
                true, "", getString(R.string.confirm_button), 0, 0
            ) { i ->
                if (i == 1) {
                    // Only the dialog value 1 gets here; any other value leaves the account and
                    // the button untouched.
                    wkVBinding.confirmBtn.isEnabled = false
                    SecurityApi.getInstance().destroyAccount(code!!) { respCode, msg ->
                        wkVBinding.confirmBtn.isEnabled = true
                        if (respCode == 200) {
                            WKToastUtils.getInstance().showToast(getString(R.string.destroy_account))
                            // Logout runs before finish. The success toast reuses the
                            // destroy_account title string as its message.
                            WKUIKit.getInstance().logout(0)
                            finish()
                        } else {
                            WKToastUtils.getInstance().showToast(msg)
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        wkVBinding.confirmBtn.background?.setTint(WKColors.primary)
        wkVBinding.sendSmsBtn.background?.setTint(WKColors.primary)
    }

    override fun setTitle(titleTv: TextView?) {
        titleTv?.setText(R.string.destroy_account)
    }
}
