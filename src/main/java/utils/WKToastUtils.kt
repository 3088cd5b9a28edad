/*
 * Shows short toasts with the context given to init, which WKBaseApplication supplies before any
 * call.
 */
package utils

import android.content.Context
import android.widget.Toast

object WKToastUtils {

    fun getInstance() = this

    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    fun showToast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
