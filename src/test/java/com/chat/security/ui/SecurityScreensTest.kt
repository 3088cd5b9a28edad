/*
 * Drives the security screens end to end under Robolectric against a local HTTP AccountServer.
 * Each test opens an activity, works its views and dialogs, then checks the server, the saved
 * preferences and the latest toast. SecurityApi answers on its own thread and posts back to the
 * main looper, so await polls while idling that looper rather than assuming the reply is in. The
 * system property and saved token set at construction point every request at this test's server
 * and log it in.
 */
package com.chat.security.ui

import android.app.Activity
import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.config.WKSharedPreferencesUtil
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import security.R
import server.AccountServer
import theme.WKColors

/** Each test is logged in to a fresh account server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SecurityScreensTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, port and
     * password.
     */
    private val server = AccountServer("token-1", "secret1").also {
        System.setProperty("security.api.url", it.url)
        WKSharedPreferencesUtil.getInstance().putString("token", "token-1")
    }

    @After
    fun stopServer() = server.stop()

    /**
     * setup runs create, start and resume, so the views and listeners built in onCreate are ready
     * on return.
     */
    private inline fun <reified T : Activity> open() = Robolectric.buildActivity(T::class.java).setup().get()

    /**
     * Gives up after five seconds; each pass sleeps briefly so the network thread can progress,
     * then runs the main-looper tasks it posted.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            idleMainLooper()
        }
    }

    /**
     * Returns the dialog that was clicked, so callers can tell when a newer dialog replaces it.
     */
    private fun clickDialog(which: Int) = getLatestAlertDialog().also {
        it.getButton(which).performClick()
        idleMainLooper()
    }

    /** The start. */
    @Test
    fun launcherListsThreeRowsThatOpenTheirScreens() {
        // The screen under test is whichever activity the manifest marks as launcher, found
        // through the package manager.
        val app = getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.recycler_view)
        // setup has laid out the list, so its three rows already exist as child views.
        assertEquals(3, list.childCount)
        listOf(
            Triple(R.string.change_password_title, R.string.change_password_desc, ChangePasswordActivity::class),
            Triple(R.string.minor_mode_title, R.string.minor_mode_desc, MinorModeActivity::class),
            Triple(R.string.destroy_account, R.string.destroy_account_desc, DestroyAccountActivity::class)
        ).forEachIndexed { i, (title, desc, target) ->
            val row = list.getChildAt(i)
            assertEquals(activity.getString(title), row.requireViewById<TextView>(R.id.title).text)
            assertEquals(activity.getString(desc), row.requireViewById<TextView>(R.id.desc).text)
            assertEquals(View.GONE, row.requireViewById<View>(R.id.arrow).visibility)
            assertEquals(View.GONE, row.requireViewById<View>(R.id.divider).visibility)
            row.performClick()
            // A row click only records the intent; nextStartedActivity removes it, so each check
            // sees only that row's start.
            assertEquals(target.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    /** Fills in "old|new|confirm" and taps confirm. */
    private fun ChangePasswordActivity.submit(fields: String) = with(wkVBinding) {
        // A trailing empty part, as in "secret1|secret2|", still yields three values, the last one
        // empty.
        val (old, new, confirm) = fields.split("|")
        oldPasswordEt.setText(old)
        newPasswordEt.setText(new)
        confirmPasswordEt.setText(confirm)
        confirmBtn.performClick()
    }

    @Test
    fun validNewPasswordIsStoredAndTheScreenCloses() {
        val activity = open<ChangePasswordActivity>()
        activity.submit("secret1|secret2|secret2")
        // The screen finishing shows that the server reply has arrived and been handled.
        await { activity.isFinishing }
        assertEquals("secret2", server.password)
        assertEquals(activity.getString(R.string.password_changed), getTextOfLatestToast())
    }

    @Test
    fun eachPasswordCheckSendsNothingAndAWrongOldPasswordIsRefused() {
        val activity = open<ChangePasswordActivity>()
        // The padded cases expect the same messages as plain input: a blank field counts as empty,
        // and " secret1" is refused as equal to the old secret1.
        mapOf(
            R.string.old_password_empty to " |secret2|secret2",
            R.string.new_password_empty to "secret1| |secret2",
            R.string.password_too_short to "secret1| abc12 | abc12 ",
            R.string.confirm_password_empty to "secret1|secret2|",
            R.string.password_mismatch to "secret1|secret2|secret3",
            R.string.password_same_as_old to "secret1| secret1|secret1"
        ).forEach { (message, fields) ->
            activity.submit(fields)
            // No await here: the toast must be present right after the click, so these checks
            // finish without waiting for any request.
            assertEquals(activity.getString(message), getTextOfLatestToast())
            assertTrue(activity.wkVBinding.confirmBtn.isEnabled)
        }
        activity.submit("wrong1|secret2|secret2")
        // The server's text for a wrong old password is shown unchanged.
        await { getTextOfLatestToast() == "原密码错误" }
        assertTrue(activity.wkVBinding.confirmBtn.isEnabled)
        // After a refusal, the fields keep what was typed.
        assertEquals("wrong1", activity.wkVBinding.oldPasswordEt.text.toString())
        assertEquals("secret1", server.password)
    }

    /**
     * Reads the raw preference, so an unset key gives null, which a getBoolean default would hide.
     */
    private fun storedMinorMode() = getApplication().getSharedPreferences("wk_config", 0).all["minor_mode_enabled"]

    /**
     * Taps the switch, types the right password into the verify dialog, waits for the server reply
     * to open the next dialog, then presses button on that one.
     */
    private fun MinorModeActivity.tapAndConfirm(button: Int) {
        wkVBinding.minorModeSwitch.performClick()
        (shadowOf(getLatestAlertDialog()).view as EditText).setText(server.password)
        val verify = clickDialog(BUTTON_POSITIVE)
        await { getLatestAlertDialog() !== verify }
        clickDialog(button)
    }

    private fun MinorModeActivity.assertShows(on: Boolean) = with(wkVBinding) {
        assertEquals(on, minorModeSwitch.isChecked)
        assertEquals(getString(if (on) R.string.on_label else R.string.off_label), statusTv.text)
        val color = if (on) WKColors.primary else ContextCompat.getColor(root.context, R.color.disabled_gray)
        assertEquals(color, statusTv.currentTextColor)
    }

    @Test
    fun verifiedAndConfirmedSwitchStoresMinorMode() {
        var activity = open<MinorModeActivity>()
        activity.assertShows(false)
        activity.tapAndConfirm(BUTTON_POSITIVE)
        assertEquals(true, storedMinorMode())
        assertEquals(activity.getString(R.string.minor_mode_enabled), getTextOfLatestToast())

        // A fresh activity must read the stored value back.
        activity = open<MinorModeActivity>()
        activity.assertShows(true)
        // Opening the screen with minor mode on must not pop up a dialog by itself.
        assertFalse(getLatestAlertDialog().isShowing)
        activity.tapAndConfirm(BUTTON_POSITIVE)
        assertEquals(false, storedMinorMode())
        activity.assertShows(false)
    }

    @Test
    fun cancelOrFailedVerificationPutsTheSwitchBack() {
        val activity = open<MinorModeActivity>()
        // Cancelling at the confirm step, even after a correct password, leaves the switch off.
        activity.tapAndConfirm(BUTTON_NEGATIVE)
        activity.assertShows(false)

        activity.wkVBinding.minorModeSwitch.performClick()
        // No password is typed, so the server refuses the check.
        clickDialog(BUTTON_POSITIVE)
        await { getTextOfLatestToast() == "密码错误" }
        activity.assertShows(false)

        activity.wkVBinding.minorModeSwitch.performClick()
        getLatestAlertDialog().cancel()
        // await is needed because Dialog.cancel delivers its cancel callback through a message on
        // the main looper.
        await { !activity.wkVBinding.minorModeSwitch.isChecked }
        activity.assertShows(false)
        // None of the three failures stored anything.
        assertNull(storedMinorMode())
    }

    private fun DestroyAccountActivity.confirmCode(code: String, button: Int) = with(wkVBinding) {
        codeEt.setText(code)
        confirmBtn.performClick()
        clickDialog(button)
    }

    @Test
    fun rightSmsCodeDestroysTheAccountAndLogsOut() {
        val activity = open<DestroyAccountActivity>()
        // The server creates the code on this request; the test then reads it from the server.
        activity.wkVBinding.sendSmsBtn.performClick()
        await { getTextOfLatestToast() == activity.getString(R.string.sms_sent) }
        activity.confirmCode(server.smsCode!!, BUTTON_POSITIVE)
        await { activity.isFinishing }
        assertNull(server.token)
        assertEquals(activity.getString(R.string.destroy_account), getTextOfLatestToast())
        // Logout blanks the token, which reads back as an empty string.
        assertEquals("", WKSharedPreferencesUtil.getInstance().getString("token"))
    }

    @Test
    fun emptyCancelledOrWrongSmsCodeKeepsTheAccount() {
        val activity = open<DestroyAccountActivity>()
        activity.wkVBinding.confirmBtn.performClick()
        assertEquals(activity.getString(R.string.code_empty), getTextOfLatestToast())
        // An empty code is refused before any confirmation dialog opens.
        assertNull(getLatestAlertDialog())

        // No SMS was requested in this test, so the server holds no code and even a confirmed code
        // is refused.
        activity.confirmCode("123456", BUTTON_NEGATIVE)
        // The confirm button must still be usable after cancelling.
        assertTrue(activity.wkVBinding.confirmBtn.isEnabled)
        activity.confirmCode("123456", BUTTON_POSITIVE)
        await { getTextOfLatestToast() == "验证码错误" }
        assertNotNull(server.token)
        assertFalse(activity.isFinishing)
    }
}
