/*
 * Holds the code field and the send-SMS and confirm buttons of the account-deletion layout. Each
 * is found once at construction, and a missing id throws immediately.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import security.R

class DestroyAccountBinding(private val rootView: View) : ViewBinding {

    val codeEt = rootView.findViewById<EditText>(R.id.code_et)!!
    val sendSmsBtn = rootView.findViewById<Button>(R.id.send_sms_btn)!!
    val confirmBtn = rootView.findViewById<Button>(R.id.confirm_btn)!!

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            DestroyAccountBinding(inflater.inflate(R.layout.destroy_account, null))
    }
}
