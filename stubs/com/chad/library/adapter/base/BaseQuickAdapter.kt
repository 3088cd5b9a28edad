/* Stand-in for the list adapter library (com.chad.library 3.x), which no registry here serves. */
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(private val layoutResId: Int) :
    RecyclerView.Adapter<VH>() {

    private var data: List<T> = emptyList()

    fun setList(list: Collection<T>) {
        data = ArrayList(list)
        notifyDataSetChanged()
    }

    protected abstract fun convert(holder: VH, item: T)

    override fun getItemCount() = data.size

    /**
     * Always makes a plain BaseViewHolder, unlike the library, which instantiates the VH subclass.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as VH

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, data[position])
}
