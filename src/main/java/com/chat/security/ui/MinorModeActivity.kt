/*
 * Lets the user turn minor mode on or off, kept as one boolean in WKSharedPreferencesUtil under
 * prefKey. Each toggle of the switch first goes through VerifyHelper; when verification succeeds a
 * confirm dialog appears, and only its confirming choice writes the preference. A failed
 * verification or a cancelled dialog puts the switch back to its earlier state. Switch resets go
 * through setSwitchChecked, which detaches the listener while changing the state so a reset does
 * not start another verification. The stored preference decides the state: initView and
 * loadSwitchState read it, and updateSwitchStyle repaints the switch and status label to match.
 */
package com.chat.security.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import api.VerifyHelper
import base.R as BaseR
import com.chat.base.base.WKBaseActivity
import com.chat.base.config.WKSharedPreferencesUtil
import databinding.MinorModeBinding
import security.R
import theme.WKColors
import utils.WKDialogUtils
import utils.WKToastUtils

/**
 * 未成年模式设置页面
 */
class MinorModeActivity : WKBaseActivity<MinorModeBinding>() {

    /**
     * When this key has never been written, every read falls back to false, so minor mode starts
     * off.
     */
    private val prefKey = "minor_mode_enabled"

    override fun getViewBinding(): MinorModeBinding {
        return MinorModeBinding.inflate(layoutInflater)
    }


    /**
     * By the time this runs the switch has already moved, so isChecked is the state the user is
     * asking for, not the stored one.
     */
    override fun initListener() {
        // 开关变化监听
        wkVBinding.minorModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // 开启未成年模式 - 需要验证
                verifyThenRun(getString(R.string.enable_minor_mode_title)) {
                    showEnableConfirm()
                }
            } else {
                // 关闭未成年模式 - 需要验证
                verifyThenRun(getString(R.string.minor_mode_title)) {
                    showDisableConfirm()
                }
            }
        }
    }

    override fun initView() {
        // 从SharedPreferences读取状态
        val isEnabled = WKSharedPreferencesUtil.getInstance()
            .getBoolean(prefKey, false)
        wkVBinding.minorModeSwitch.isChecked = isEnabled
        updateSwitchStyle(isEnabled)
    }

    override fun setTitle(titleTv: TextView?) {
        titleTv?.setText(R.string.minor_mode_title)
    }

    /**
     * 验证通过后执行操作
     */
    private fun verifyThenRun(title: String, onSuccess: () -> Unit) {
        // The last lambda is the failure path of verification. It re-reads the stored value
        // instead of flipping isChecked, so the switch ends at whatever was last saved.
        VerifyHelper.getInstance().showVerify(this, title, onSuccess) {
            // 恢复开关状态
            loadSwitchState()
        }
    }

    /**
     * 显示关闭未成年模式的确认对话框
     */
    private fun showDisableConfirm() {
        WKDialogUtils.getInstance().showDialog(
            this,
            getString(R.string.minor_mode_title),
            "确认关闭未成年模式？\n\n关闭后将移除所有使用限制。",
            true,
            getString(R.string.cancel),
            "确认关闭",
            0,
            0
        ) { value ->
            if (value == 1) {
                // 用户确认关闭
                savePreference(false)
                // The user's toggle has already turned the switch off, so only the preference and
                // the style need updating here.
                updateSwitchStyle(false)
                WKToastUtils.getInstance().showToast(getString(R.string.minor_mode_disabled))
            } else {
                // 用户取消，恢复开关状态
                setSwitchChecked(true)
                // Cancelling keeps minor mode on. The switch is forced back to checked without
                // firing the listener, and the style follows.
                updateSwitchStyle(true)
            }
        }
    }

    /**
     * 显示开启未成年模式的确认对话框
     */
    private fun showEnableConfirm() {
        WKDialogUtils.getInstance().showDialog(
            this,
            getString(R.string.enable_minor_mode_title),
            getString(R.string.enable_minor_mode_message),
            true,
            getString(R.string.cancel),
            getString(R.string.enable_confirm_button),
            0,
            0
        ) { value ->
            if (value == 1) {
                // 用户确认开启
                savePreference(true)
                // The switch is already on from the toggle. Cancelling rolls it back to unchecked
                // without firing the listener.
                updateSwitchStyle(true)
                WKToastUtils.getInstance().showToast(getString(R.string.minor_mode_enabled))
            } else {
                // 用户取消，恢复开关状态
                setSwitchChecked(false)
                updateSwitchStyle(false)
            }
        }
    }

    /**
     * 更新开关样式和文本
     */
    private fun updateSwitchStyle(isEnabled: Boolean) {
        // Only the track colour and the label differ between the two states; the thumb is white in
        // both.
        if (isEnabled) {
            wkVBinding.minorModeSwitch.trackTintList = ColorStateList.valueOf(WKColors.primary)
            wkVBinding.minorModeSwitch.thumbTintList = ColorStateList.valueOf(Color.WHITE)
            wkVBinding.statusTv.text = getString(R.string.on_label)
            wkVBinding.statusTv.setTextColor(WKColors.primary)
        } else {
            wkVBinding.minorModeSwitch.trackTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, BaseR.color.disabled_gray))
            wkVBinding.minorModeSwitch.thumbTintList = ColorStateList.valueOf(Color.WHITE)
            wkVBinding.statusTv.text = getString(R.string.off_label)
            wkVBinding.statusTv.setTextColor(
                ContextCompat.getColor(this, BaseR.color.disabled_gray)
            )
        }
    }

    /**
     * 保存开关状态到 SharedPreferences
     */
    private fun savePreference(enabled: Boolean) {
        // This only writes the preference; the callers set the switch and the style themselves.
        WKSharedPreferencesUtil.getInstance()
            .putBoolean(prefKey, enabled)
    }

    /**
     * 设置开关状态（临时移除监听器，避免触发回调）
     */
    private fun setSwitchChecked(checked: Boolean) {
        // If the listener stayed attached, setting isChecked would fire it and open another
        // verification for a mere reset.
        wkVBinding.minorModeSwitch.setOnCheckedChangeListener(null)
        wkVBinding.minorModeSwitch.isChecked = checked
        // This listener repeats the one in initListener, so any change to toggle handling has to
        // be made in both places.
        wkVBinding.minorModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                verifyThenRun(getString(R.string.enable_minor_mode_title)) {
                    showEnableConfirm()
                }
            } else {
                verifyThenRun(getString(R.string.minor_mode_title)) {
                    showDisableConfirm()
                }
            }
        }
    }

    /**
     * 加载开关状态
     */
    private fun loadSwitchState() {
        // Reads with the same false default as initView, so a value never saved resets the switch
        // to off.
        val isEnabled =
            WKSharedPreferencesUtil.getInstance().getBoolean(prefKey, false)
        setSwitchChecked(isEnabled)
        updateSwitchStyle(isEnabled)
    }
}
