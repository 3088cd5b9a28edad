/*
 * Finds the change-password form's three fields and its confirm button once, when built from an
 * inflated layout. If an id is missing, construction fails at once through !!.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import security.R

class ChangePasswordBinding(private val rootView: View) : ViewBinding {

    val oldPasswordEt = rootView.findViewById<EditText>(R.id.old_password_et)!!
    val newPasswordEt = rootView.findViewById<EditText>(R.id.new_password_et)!!
    val confirmPasswordEt = rootView.findViewById<EditText>(R.id.confirm_password_et)!!
    val confirmBtn = rootView.findViewById<Button>(R.id.confirm_btn)!!

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflated without a parent, so the root has no layout params until WKBaseActivity places
         * it in its column.
         */
        fun inflate(inflater: LayoutInflater) =
            ChangePasswordBinding(inflater.inflate(R.layout.change_password, null))
    }
}
