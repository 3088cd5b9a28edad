/*
 * Binds a layout whose root is the list itself; inflate casts that root to RecyclerView, so any
 * other root type throws ClassCastException.
 */
package databinding

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import security.R

class SecurityHomeBinding(val recyclerView: RecyclerView) : ViewBinding {

    override fun getRoot() = recyclerView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            SecurityHomeBinding(inflater.inflate(R.layout.security_home, null) as RecyclerView)
    }
}
