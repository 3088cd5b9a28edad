/*
 * Asks for the password in a dialog and checks it with the server through SecurityApi. onFail runs
 * for a refused password, for the cancel button and for backing out alike.
 */
package api

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import security.R
import utils.WKToastUtils

object VerifyHelper {

    fun getInstance() = this

    fun showVerify(context: Context, title: String, onSuccess: () -> Unit, onFail: () -> Unit) {
        val passwordEt = EditText(context)
        passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        passwordEt.setHint(R.string.verify_password_hint)
        // The server reply comes after the dialog has closed, so onSuccess or onFail runs later,
        // on the main thread.
        AlertDialog.Builder(context).setTitle(title).setView(passwordEt)
            .setPositiveButton(R.string.confirm_button) { _, _ ->
                SecurityApi.getInstance().verifyPassword(passwordEt.text.toString()) { code, msg ->
                    if (code == 200) {
                        onSuccess()
                    } else {
                        // The text shown is either the server's refusal or the exception text.
                        WKToastUtils.getInstance().showToast(msg)
                        onFail()
                    }
                }
            }
            .setNegativeButton(R.string.cancel) { _, _ -> onFail() }
            .setOnCancelListener { onFail() }
            .show()
    }
}
