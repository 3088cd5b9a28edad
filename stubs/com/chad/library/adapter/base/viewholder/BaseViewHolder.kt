/* Stand-in for the list adapter library (com.chad.library 3.x), which no registry here serves. */
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * A missing id gives null here; the library's getView throws.
     */
    fun <T : View> getView(viewId: Int): T? = itemView.findViewById(viewId)

    fun setText(viewId: Int, value: CharSequence?) {
        getView<TextView>(viewId)?.text = value
    }
}
