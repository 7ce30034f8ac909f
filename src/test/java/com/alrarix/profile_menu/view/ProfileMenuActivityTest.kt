/*
 * The test seeds a signed-in user by storing a login token and saving that user to preferences,
 * then starts the host and loads the MX configuration. It then opens the profile menu and drives
 * its email edit dialog. The dialog's positive button must stay disabled for an empty or malformed
 * address and enable for a well-formed one. Saving must update the shown email and the server's
 * record, and "Mis datos" must then list the new address. The token and user are stored before the
 * activity is built, so the menu reads the seeded email.
 */
package com.alrarix.profile_menu.view

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.alrarix.managers.ApaManager
import com.draralor.imk.activities.dialogTexts
import com.draralor.imk.activities.find
import com.draralor.imk.activities.settle
import com.draralor.imk.activities.waitFor
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.lib.R
import com.draralor.imk.model.User
import com.draralor.imk.startHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class ProfileMenuActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Depth-first search for the first EditText in a view tree. It returns the view itself if it
     * is one, otherwise the first match among its children in child order, or null for a leaf that
     * is not an EditText or a tree without one.
     */
    private fun editText(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    @Test
    fun theEditEmailEntrySavesAWellFormedAddressThatMyDataThenShows() {
        val server = AppServer.start(app.getString(R.string.api_endpoint))
        DiskUtility.getInstance().setValueDataStorage(app, "login_token", "ana-session-token")
        User(JSONObject("""{"id":"1001","name":"Ana Torres","email":"ana@example.com","born_date":"1990-04-12"}""")).saveSharedPreference(app)
        startHost(app)
        var loaded = false
        // Both the success and the failure callback set the flag, so the wait ends either way and
        // the test does not tell which one ran.
        ApaManager.getInstance().fetch(app, "MX", { loaded = true }, { loaded = true })
        waitFor { loaded }
        val activity = Robolectric.buildActivity(ProfileMenuActivity::class.java).setup().get()
        val email = activity.findViewById<TextView>(R.id.profile_email)
        assertEquals("ana@example.com", email.text.toString())

        find(activity.window.decorView, "Editar correo")!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val input = editText(dialog.window!!.decorView)!!
        val save = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        settle()
        // With the field still empty, the positive button must start disabled.
        assertFalse(save.isEnabled)
        // An address with nothing after the "@" must still leave the button disabled.
        input.setText("ana@")
        settle()
        assertFalse(save.isEnabled)
        input.setText("ana.torres@example.com")
        settle()
        assertTrue(save.isEnabled)
        save.performClick()
        waitFor { email.text.toString() == "ana.torres@example.com" }
        assertEquals("ana.torres@example.com", email.text.toString())
        // Checks the server side: user 1001 is now found by the new address, so the change was
        // sent and not only shown on screen.
        assertEquals("1001", server.userByEmail("ana.torres@example.com")!!.getString("id"))

        find(activity.window.decorView, "Mis datos")!!.performClick()
        settle()
        // The dialog texts are the failure message, so a failing run prints what the dialog
        // actually showed.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Correo: ana.torres@example.com", "Plan: Gratis")))
    }
}
