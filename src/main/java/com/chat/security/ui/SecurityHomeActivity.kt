/*
 * Shows the security menu. initView builds a fixed list of three MenuItem entries and passes it to
 * SecurityHomeAdapter. Each entry pairs a title and description string with a lambda that starts
 * the matching screen. The adapter fills each row of the item_security_home layout and makes the
 * whole row invoke its item's lambda, so no position lookup is needed to open a screen.
 */
package com.chat.security.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import databinding.SecurityHomeBinding
import security.R
import uikit.R as UikitR
import views.WKViewUtils

class SecurityHomeActivity : WKBaseActivity<SecurityHomeBinding>() {

    /**
     * The click action travels with the row data, so the adapter never needs to know which screen
     * a row opens.
     */
    data class MenuItem(
        val title: String,
        val desc: String,
        val onClick: () -> Unit
    )

    override fun getViewBinding(): SecurityHomeBinding {
        return SecurityHomeBinding.inflate(layoutInflater)
    }

    override fun initView() {
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.setHasFixedSize(true)
        val adapter = SecurityHomeAdapter()
        // The adapter is attached while still empty; setList below fills it once all entries are
        // built.
        initAdapter(wkVBinding.recyclerView, adapter)

        // Rows appear in insertion order: change password, then minor mode, then destroy account.
        val list = ArrayList<MenuItem>()
        list.add(MenuItem(
            getString(R.string.change_password_title),
            getString(R.string.change_password_desc)
        ) {
            // The explicit this@SecurityHomeActivity is needed because a bare this inside the
            // lambda would not refer to the activity.
            startActivity(Intent(this@SecurityHomeActivity, ChangePasswordActivity::class.java))
        })
        list.add(MenuItem(
            getString(R.string.minor_mode_title),
            getString(R.string.minor_mode_desc)
        ) {
            startActivity(Intent(this@SecurityHomeActivity, MinorModeActivity::class.java))
        })
        list.add(MenuItem(
            getString(R.string.destroy_account),
            getString(R.string.destroy_account_desc)
        ) {
            startActivity(Intent(this@SecurityHomeActivity, DestroyAccountActivity::class.java))
        })

        adapter.setList(list)
    }

    override fun setTitle(titleTv: TextView?) {
        titleTv?.setText(R.string.security_title)
    }

    inner class SecurityHomeAdapter :
        BaseQuickAdapter<MenuItem, BaseViewHolder>(UikitR.layout.item_security_home) {
        override fun convert(holder: BaseViewHolder, item: MenuItem) {
            holder.setText(UikitR.id.title, item.title)
            holder.setText(UikitR.id.desc, item.desc)
            // The arrow and divider in the row layout are hidden for every row on this screen.
            holder.getView<View>(UikitR.id.arrow)?.visibility = View.GONE
            // 隐藏分割线
            holder.getView<View>(UikitR.id.divider)?.visibility = View.GONE
            // The click is wired on every bind using the item being bound, so a recycled row view
            // acts on the item it now shows.
            WKViewUtils.setOnClick(holder.itemView) {
                item.onClick.invoke()
            }
        }
    }
}
