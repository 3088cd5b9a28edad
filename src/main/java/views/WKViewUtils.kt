/*
 * Sets a click listener that ignores the clicked view and only runs the action.
 */
package views

import android.view.View

object WKViewUtils {

    fun setOnClick(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }
}
