/*
 * Base for screens: it lays out a title TextView above the subclass's binding root, and the root
 * takes the remaining height through weight 1. It then lets the subclass fill the title, set up
 * its views and add listeners, in that order.
 */
package com.chat.base.base

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class WKBaseActivity<VB : ViewBinding> : Activity() {

    lateinit var wkVBinding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // wkVBinding is set before any subclass hook runs, so initView and initListener can use
        // it.
        wkVBinding = getViewBinding()
        val titleTv = TextView(this)
        titleTv.textSize = 20f
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(titleTv)
        layout.addView(wkVBinding.root, LinearLayout.LayoutParams(-1, 0, 1f))
        setContentView(layout)
        setTitle(titleTv)
        // Listeners come last, so the state that initView sets starts none of them.
        initView()
        initListener()
    }

    abstract fun getViewBinding(): VB

    abstract fun initView()

    open fun initListener() {}

    abstract fun setTitle(titleTv: TextView?)

    fun initAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
    }
}
