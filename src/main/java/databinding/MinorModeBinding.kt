/*
 * Gives the minor-mode screen its switch and status text, both looked up once in the inflated
 * layout. Construction throws if either id is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import security.R

class MinorModeBinding(private val rootView: View) : ViewBinding {

    val minorModeSwitch = rootView.findViewById<Switch>(R.id.minor_mode_switch)!!
    val statusTv = rootView.findViewById<TextView>(R.id.status_tv)!!

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            MinorModeBinding(inflater.inflate(R.layout.minor_mode, null))
    }
}
