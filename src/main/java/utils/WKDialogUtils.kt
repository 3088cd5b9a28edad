/*
 * Shows a confirm dialog that reports the choice through a single int listener, with an optional
 * cancel button and optional button colours.
 */
package utils

import android.app.AlertDialog
import android.content.Context
import base.R

object WKDialogUtils {

    fun getInstance() = this

    /** Confirm calls listener(1); cancel and backing out call listener(0). */
    fun showDialog(
        context: Context, title: String, content: String, showCancel: Boolean, cancelText: String,
        sureText: String, cancelColor: Int, sureColor: Int, listener: (Int) -> Unit
    ) {
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(content)
            .setPositiveButton(sureText) { _, _ -> listener(1) }
            .setOnCancelListener { listener(0) }
        if (showCancel) {
            // An empty cancelText falls back to the shared cancel string.
            builder.setNegativeButton(cancelText.ifEmpty { context.getString(R.string.cancel) }) { _, _ -> listener(0) }
        }
        // Buttons exist only after show, so their colours are set afterwards; a colour of 0 keeps
        // the default.
        val dialog = builder.show()
        if (cancelColor != 0) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelColor)
        if (sureColor != 0) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(sureColor)
    }
}
