/*
 * Drives the onboarding screens through Compose test APIs against a local AppServer: email sign-up
 * and sign-in, password recovery, sign-in by SMS code, Facebook sign-in with no Facebook service,
 * and the artist picker. Before each test, start() runs the server and the host, stores Mexico as
 * the store country and waits for the configuration fetch. Screens are opened by route, and moves
 * to other screens are read from Robolectric's record of started activities. Results are checked
 * on screen and in the server's user records.
 */
package com.fenrofen.presentation.onboarding

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alrarix.managers.ApaManager
import com.draralor.imk.activities.ResponsiveUIFixedActivity
import com.draralor.imk.activities.waitFor
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.lib.R
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.startHost
import com.facebook.FacebookActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {

    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: AppServer

    /** The onboarding as the splash leaves it: the server, the store and its configuration. */
    @Before
    fun start() {
        server = AppServer.start(app.getString(R.string.api_endpoint))
        startHost(app)
        DiskUtility.getInstance().setValueDataStorage(app, "store_iso_country_code", "MX")
        // Both the success and the failure callback set the flag, so setup goes on whichever way
        // the fetch ends.
        var loaded = false
        ApaManager.getInstance().fetch(app, "MX", { loaded = true }, { loaded = true })
        waitFor { loaded }
    }

    private fun open(route: String): ActivityScenario<OnBoardingActivity> = ActivityScenario.launch(OnBoardingActivity.intent(app, route))

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /** Waits while the app's requests answer on the main thread. */
    private fun await(condition: () -> Boolean) = rule.waitUntil(5000) {
        // Robolectric's main looper does not run on its own, so it is idled on every poll to let
        // posted request answers reach the screen.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Counts the matching nodes instead of asserting, so it can be polled until the text appears.
     */
    private fun shows(text: String) = await { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun nextActivity(): Intent {
        var next: Intent? = null
        // nextStartedActivity consumes the record, so the intent is kept at once; the next poll
        // would find it gone.
        await { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun toEmailStep(email: String) {
        open(OnBoardingActivity.ROUTE_LANDING)
        click("Continuar con correo")
        rule.onNodeWithTag("email_confirm_button").assertIsNotEnabled()
        // Types only the part before the first dot, an address the button must still reject, and
        // then replaces it with the full address.
        rule.onNodeWithText("Correo electrónico").performTextInput(email.substringBefore('.'))
        rule.onNodeWithTag("email_confirm_button").assertIsNotEnabled()
        rule.onNodeWithText("Correo electrónico").performTextReplacement(email)
        rule.onNodeWithTag("email_confirm_button").assertIsEnabled().performClick()
    }

    @Test
    fun aNewEmailDefinesAPasswordByTheRulesSignsUpAndGoesOnToDemographicsThenTheArtistPicker() {
        toEmailStep("nueva@example.com")
        shows("Crea tu contraseña")
        // The test expects a lowercase-only password to keep the button disabled, and one with a
        // capital and a digit to enable it.
        rule.onNodeWithTag("password_text_field").performTextInput("secreta")
        rule.onNodeWithTag("password_confirm_button").assertIsNotEnabled()
        rule.onNodeWithTag("password_text_field").performTextReplacement("Secreta1")
        rule.onNodeWithTag("password_confirm_button").assertIsEnabled().performClick()

        val demographics = nextActivity()
        assertEquals(OnBoardingActivity.ROUTE_DEMOGRAPHICS, demographics.getStringExtra(OnBoardingActivity.EXTRA_ROUTE))
        // Sign-up must create the account on the server and leave the app logged in.
        assertTrue(server.userByEmail("nueva@example.com") != null && LoginRegisterReq.isLogged(app))
        ActivityScenario.launch<OnBoardingActivity>(demographics)
        rule.onNodeWithText("Nombre").performTextInput("Nueva")
        rule.onNodeWithText("Fecha de nacimiento (AAAA-MM-DD)").performTextInput("2000-01-31")
        click("Guardar")
        assertEquals(OnBoardingActivity.ROUTE_ARTISTS, nextActivity().getStringExtra(OnBoardingActivity.EXTRA_ROUTE))
        assertEquals("2000-01-31", server.userByEmail("nueva@example.com")!!.getString("born_date"))
    }

    @Test
    fun aSeededEmailSignsInWithItsPasswordAfterAWrongOneShowsItsError() {
        toEmailStep("ana@example.com")
        shows("Escribe tu contraseña")
        rule.onNodeWithTag("password_text_field").performTextInput("wrong")
        rule.onNodeWithTag("password_confirm_button").performClick()
        shows("La contraseña no es correcta.")

        // the keyboard's Next key, as the snackbar lies over the button
        rule.onNodeWithTag("password_text_field").performTextReplacement("ana-pass")
        rule.onNodeWithTag("password_text_field").performImeAction()
        // A known account skips demographics and goes straight to the main activity.
        assertEquals(ResponsiveUIFixedActivity::class.java.name, nextActivity().component!!.className)
        assertTrue(LoginRegisterReq.isLogged(app))
    }

    @Test
    fun theRecoveryOfAPasswordSendsTheAccountALoginLink() {
        toEmailStep("ana@example.com")
        shows("Olvidé mi contraseña")
        click("Olvidé mi contraseña")
        click("Enviar enlace")
        shows("Te enviamos un enlace a tu correo.")
        // The server keeps a recovery token on the account once the link is sent.
        assertTrue(server.userByEmail("ana@example.com")!!.has("recovery_token"))
    }

    @Test
    fun aMobileNumberSignsInWithTheSmsCodeTheServerSentAfterAWrongCodeShowsItsError() {
        open(OnBoardingActivity.ROUTE_LANDING)
        click("Continuar con celular")
        // Five digits is too short and shows the length error.
        rule.onNodeWithText("Número a 10 dígitos").performTextInput("55123")
        shows("El número debe tener 10 u 11 dígitos.")
        rule.onNodeWithText("Número a 10 dígitos").performTextReplacement("5512345678")
        rule.onNodeWithTag("mobile_confirm_button").performClick()
        shows("Escribe el código que te enviamos por SMS")

        // The server records the code under the number with the country prefix 52 in front of the
        // ten digits.
        val code = server.smsCode("525512345678")!!
        // Adding one modulo 10000 and padding to four digits gives a different code of the same
        // length; for example, "9999" becomes "0000".
        rule.onNodeWithText("Código").performTextInput("%04d".format((code.toInt() + 1) % 10000))
        click("Verificar")
        shows("El código no es correcto.")
        rule.onNodeWithText("Código").performTextReplacement(code)
        click("Verificar")
        assertEquals(OnBoardingActivity.ROUTE_DEMOGRAPHICS, nextActivity().getStringExtra(OnBoardingActivity.EXTRA_ROUTE))
    }

    @Test
    fun facebookSignInRunsTheSdkAndEndsOnItsErrorWithoutAFacebookService() {
        val landing = open(OnBoardingActivity.ROUTE_LANDING)
        click("Continuar con Facebook")
        var activity: Activity? = null
        landing.onActivity { activity = it }
        // The Facebook SDK's login screen is started for a result from the landing activity.
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, login.intent.component!!.className)
        // the SDK's own screen, as the host would run it, and its result back to the landing
        val facebook = Robolectric.buildActivity(FacebookActivity::class.java, login.intent).setup().get()
        // The SDK screen's result is handed back to the landing screen, which must then show its
        // error.
        shadowOf(activity).receiveResult(login.intent, shadowOf(facebook).resultCode, shadowOf(facebook).resultIntent)
        shows("No se pudo entrar con Facebook.")
    }

    @Test
    fun theArtistPickerGoesOnWithThreeToTenPicksAndSavesThem() {
        // The stored login token selects the seeded account whose record receives the picks.
        DiskUtility.getInstance().setValueDataStorage(app, "login_token", "bruno-session-token")
        open(OnBoardingActivity.ROUTE_ARTISTS)
        shows("Luna Verde")
        click("Luna Verde")
        click("Los Guardados")
        // Two picks are not enough; the third one enables the button.
        rule.onNodeWithText("Siguiente").assertIsNotEnabled()
        click("DJ Brisa")
        rule.onNodeWithText("Siguiente").assertIsEnabled()
        click("Buscar artista")
        rule.onNodeWithText("Buscar artista").performTextInput("mar")
        shows("Marea Alta")
        click("Marea Alta")
        // Leaving the search and tapping the second artist again removes that pick, so three picks
        // remain to be saved.
        click("Back")
        click("Los Guardados")
        click("Siguiente")

        assertEquals(ResponsiveUIFixedActivity::class.java.name, nextActivity().component!!.className)
        val bruno = { server.userByEmail("bruno@example.com")!! }
        // The picks reach the server after the move to the next screen, so the record is polled.
        await { bruno().has("favorite_artists") }
        assertEquals("[\"301\",\"303\",\"305\"]", bruno().getJSONArray("favorite_artists").toString())
        assertTrue(bruno().getBoolean("onboarding"))
    }
}
