/*
 * Drives the upsell screens under Robolectric against the local AppServer. signIn starts the
 * server, stores a session token and store country, and loads that country's configuration. Each
 * flow test then builds UpsellActivity, either directly or from the intent the profile menu
 * started, and taps by visible text: offers, phone and pin validation, purchases that fail or
 * succeed depending on whether the test set the user paid, cancellation, payment changes and the
 * family plan. The later tests call presenters and models directly, with their other side built by
 * fake, a dynamic proxy that records each call. Server state such as paid flags and SMS codes is
 * set or read between UI steps, so the order of taps and server calls matters.
 */
package com.alrarix.upsell.view

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.ApaManager
import com.alrarix.models.PaymentGroup
import com.alrarix.mvp.models.FamilyPlanHomeModel
import com.alrarix.presenter.FamilyPlanHomePresenter
import com.alrarix.profile_menu.view.ProfileMenuActivity
import com.alrarix.register_number.model.ActivationNumberModel
import com.alrarix.upsell.contract.AddonsUpsellChooserMVP
import com.alrarix.upsell.contract.UpsellOnboardingMVP
import com.alrarix.upsell.model.AddonsUpsellChooserModel
import com.alrarix.upsell.model.vo.ProductUpsell
import com.alrarix.upsell.presenter.AddonsUpsellChooserPresenter
import com.alrarix.upsell.presenter.UpsellOnboardingPresenter
import com.draralor.imk.activities.dialogTexts
import com.draralor.imk.activities.settle
import com.draralor.imk.activities.tap
import com.draralor.imk.activities.texts
import com.draralor.imk.activities.waitFor
import com.draralor.imk.application.MyApplication
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.lib.R
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.UpsellScreen
import com.draralor.imk.model.User
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.AppServer
import java.lang.reflect.Proxy
import java.net.URL

/** The upsell flow against the server stand-in, whose billing answers unpaid unless a test sets the user paid. */
@RunWith(RobolectricTestRunner::class)
class UpsellFlowTest {

    /**
     * The application context, shared by every test for preferences, strings and started-activity
     * checks.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Assigned only by signIn, so any test that reads it must first call signIn, directly or
     * through familyHome. Reading it earlier throws.
     */
    private lateinit var server: AppServer

    /** A seeded user's session in the user's store, with its configuration loaded. */
    private fun signIn(token: String = "ana-session-token", country: String = "MX") {
        server = AppServer.start(app.getString(R.string.api_endpoint))
        // The token chooses which seeded user the server treats as signed in. Tests pass another
        // token to act as another user.
        DiskUtility.getInstance().setValueDataStorage(app, "login_token", token)
        DiskUtility.getInstance().setValueDataStorage(app, "store_iso_country_code", country)
        var loaded = false
        // Both callbacks set the flag, so a failed configuration load also ends the wait.
        ApaManager.getInstance().fetch(app, country, { loaded = true }, { loaded = true })
        waitFor { loaded }
    }

    /**
     * Builds and sets up the activity with the intent for the given destination. With no argument
     * it asks for TAG_UPSELL, the plan chooser the purchase tests tap through.
     */
    private fun upsell(destination: String = UpsellScreen.TAG_UPSELL): UpsellActivity =
        Robolectric.buildActivity(UpsellActivity::class.java, UpsellActivity.intent(app, destination)).setup().get()

    /**
     * texts yields a list (it is compared to a List further down), so this is an exact match of
     * one whole text. For example, a card's name and price must be given with the newline between
     * them.
     */
    private fun shows(activity: Activity, text: String) = texts(activity.window.decorView).contains(text)

    /**
     * Settles after every tap, so the next assertion sees the tap's effect.
     */
    private fun tap(activity: Activity, text: String) = tap({ activity.window.decorView }, text).also { settle() }

    /**
     * The lambda reads the latest dialog when the tap runs, not when the helper is called.
     */
    private fun tapDialog(text: String) = tap({ ShadowDialog.getLatestDialog().window!!.decorView }, text).also { settle() }

    private fun waitForDialog(text: String) {
        waitFor { dialogTexts().contains(text) }
        // The assertion fails the test if the text is still missing after the wait, and prints the
        // dialog texts that were found.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(text))
    }

    @Test
    fun theOnboardingOfferShowsTheWeeklyAndMonthlyCards() {
        // A Brazilian session and store, so the cards are priced in R$ with Portuguese period
        // names.
        signIn("bruno-session-token", "BR")
        val offer = upsell(UpsellActivity.TAG_ONBOARDING)
        waitFor { shows(offer, "Mensal\nR$99/por mês") }
        assertTrue(shows(offer, "Mensal\nR$99/por mês"))
        assertTrue(shows(offer, "Semanal\nR$29/por semana"))
        // Tapping the weekly card must lead to the weekly plan's page.
        tap(offer, "Semanal\nR$29/por semana")
        waitFor { shows(offer, "Plan Semanal") }
        assertTrue(shows(offer, "Plan Semanal"))
    }

    @Test
    fun aPlanTheCarrierIsSettingUpIsAllTheFlowShows() {
        signIn()
        // Saved as the main subscription before the activity is built, so the flow reads a plan
        // the carrier is still provisioning.
        MySubscription(MySubscription.MAIN, JSONObject("""{"provision":true}""")).saveSharedPreference(app)
        val host = upsell()
        settle()
        assertTrue(shows(host, "Your carrier is setting up your plan."))
    }

    @Test
    fun thePlanPickerRefusesAnEmptyShortOrBadlyPrefixedPhoneAndTextsACodeToAGoodOne() {
        signIn()
        val picker = upsell(UpsellActivity.TAG_ONBOARDING)
        waitFor { shows(picker, "Send code") }
        val phone = picker.findViewById<EditText>(R.id.upsell_phone)
        // Pairs each number with the alert it must raise: empty, too short, the wrong leading
        // digits, and a valid one that gets an SMS code.
        for ((number, alert) in listOf("" to "Completa este campo.", "5255" to "Escribe un número válido.",
                "115512345678" to "Ese número no puede pagar con su línea.", "525512345678" to "We sent a code by SMS to 525512345678.")) {
            // The same field is overwritten on each pass, so each alert depends only on that
            // pass's number.
            phone.setText(number)
            tap(picker, "Send code")
            waitForDialog(alert)
        }
    }

    @Test
    fun aPurchaseAnswersUnpaidAndShowsItsFailure() {
        signIn()
        val chooser = upsell()
        // the products load on the plans' tab: the add-ons are tapped after that
        waitFor { shows(chooser, "Plan Mensual · $99") }
        tap(chooser, "Add-ons")
        tap(chooser, "Videos · $39")
        tap(chooser, "Buy")
        // The server's billing is not set paid here, so the purchase must fail.
        waitForDialog("La compra no se hizo.")
        // A failed purchase leaves the subscription in preview.
        assertTrue(MySubscription.isPreview(app))
    }

    @Test
    fun withTheBillingSetPaidByTheTestAPlanReplacesTheCurrentOneAndHomeGetsTheUpgrade() {
        signIn()
        // Set paid before the chooser is built, so this purchase goes through.
        server.setPaid("1001", true)
        // The saved user carries only a name, which the replacement notice greets by.
        User(JSONObject("""{"name":"Ana Torres"}""")).saveSharedPreference(app)
        val chooser = upsell()
        tap(chooser, "Plan Semanal · $29")
        tap(chooser, "Buy")
        waitForDialog("Ana Torres, your current plan ends before the new one starts.")
        tapDialog("Finish plan")
        waitForDialog("Your plan is active.")
        tapDialog("Accept")
        // Peeking leaves the intent in place, so the next line can still take it from the queue.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MyApplication.getResponsiveClass().name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(MySubscription.isPreview(app))
    }

    @Test
    fun aPlanTheUserHasIsCancelled() {
        signIn()
        server.setPaid("1001", true)
        val chooser = upsell()
        // The label ends with a date, so it is found by prefix and then tapped by its full text.
        waitFor { texts(chooser.window.decorView).any { it.startsWith("Plan Mensual · yours until") } }
        tap(chooser, texts(chooser.window.decorView).first { it.startsWith("Plan Mensual · yours until") })
        // The dialog spells the end date as day, month name and four-digit year.
        waitFor { dialogTexts().any { it.matches(Regex("Plan Mensual stays yours until \\d+ de \\w+ de \\d{4}. Cancel it\\?")) } }
        tapDialog("Cancel it")
        waitForDialog("Cancelaste tu plan mensual.")
        tapDialog("Accept")
        // Accepting the cancellation notice must close the chooser.
        assertTrue(chooser.isFinishing)
    }

    @Test
    fun theProfileMenuOpensThePlansAndAnAddonShowsItsPage() {
        signIn()
        val menu = Robolectric.buildActivity(ProfileMenuActivity::class.java).setup().get()
        tap(menu, "Plan and add-ons")
        // The intent the menu started is taken from the queue and used to build the chooser.
        val chooser = Robolectric.buildActivity(UpsellActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // the products load on the plans' tab: the add-ons are tapped after that
        waitFor { shows(chooser, "Plan Mensual · $99") }
        tap(chooser, "Add-ons")
        tap(chooser, "More info")
        // The add-on's page lists the artist's titles, each with its kind.
        waitFor { shows(chooser, "Luna Verde: Morning Light (video), Night Drive (en vivo)") }
        assertTrue(shows(chooser, "Videoclips y conciertos de tus artistas."))
        assertTrue(shows(chooser, "Estrenos"))
    }

    // ------------------------------------------------------------------ payment methods, pin codes and the family plan's address

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /** Picks an entry of the latest dialog's list. */
    private fun pick(text: String) {
        waitFor { dialogTexts().contains(text) }
        // The list belongs to the latest dialog, the one whose texts were just waited for.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Matches an adapter item by its toString. If no item matches, first throws
        // NoSuchElementException.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        // Clicks by position with no row view.
        list.performItemClick(null, position, position.toLong())
        settle()
    }

    /** The monthly plan's confirmation, where the payment is changed to one the user has not registered yet. */
    private fun changePaymentTo(name: String): UpsellActivity {
        val flow = upsell()
        // The monthly plan's card opens its confirmation, where the payment can be changed.
        tap(flow, "Plan Mensual · $99")
        tap(flow, "Change payment")
        pick(name)
        return flow
    }

    @Test
    fun aPhoneLineAddedFromChangePaymentIsCheckedByItsSmsCodeAndThenPays() {
        signIn()
        val flow = changePaymentTo("Línea móvil")
        waitFor { shows(flow, "Agrega tu línea") }
        // A number with the wrong leading digits is refused at once, so its message is asserted
        // without a wait.
        type(flow, R.id.activation_input, "115512345678")
        tap(flow, "Next")
        assertTrue(shows(flow, "Escribe un número válido."))
        type(flow, R.id.activation_input, "525512345678")
        tap(flow, "Next")
        waitFor { shows(flow, "Finalizar") }
        // The SMS code is read from the server for this number, after it was sent.
        val code = server.smsCode("525512345678")
        // Appending a digit makes the code wrong, so the first attempt must fail and the dialog be
        // dismissed before retrying.
        type(flow, R.id.activation_input, code + "9")
        tap(flow, "Finalizar")
        waitForDialog("That did not go through.")
        tapDialog("Accept")
        type(flow, R.id.activation_input, code)
        tap(flow, "Finalizar")
        waitFor { shows(flow, "525512345678") }
        assertTrue(shows(flow, "Plan Mensual"))
        // Billing was never set paid, so the subscription is still expected in preview after the
        // line is added.
        assertTrue(MySubscription.isPreview(app))
    }

    @Test
    fun aLandlineIsConfirmedOnTheCarriersPageAndThenPays() {
        signIn()
        val web = changePaymentTo("Línea fija").findViewById<WebView>(R.id.activation_web)
        waitFor { shadowOf(web).lastLoadedUrl != null }
        // The test fetches the page the WebView loaded itself, sending the same extra headers the
        // WebView was given.
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection()
            .apply { shadowOf(web).lastAdditionalHttpHeaders.forEach { (key, value) -> setRequestProperty(key, value) } }
            .getInputStream().reader().readText()
        // Passes the page's landline link, with its token, to the WebView's client as if the page
        // had navigated to it.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, Regex("landline:[^\"]+token=[^\"]+").find(page)!!.value)
        val methods = server.user("1001").getJSONArray("payment_methods")
        // Waits for a second payment method on the user. Its account must then show on the flow's
        // screen.
        waitFor { methods.length() == 2 }
        val sign = methods.getJSONObject(1).getString("account")
        waitFor { shows(web.context as Activity, sign) }
        assertTrue(shows(web.context as Activity, sign))
    }

    @Test
    fun theMenuRefusesAShortUnknownOrExpiredCode() {
        signIn()
        tap(Robolectric.buildActivity(ProfileMenuActivity::class.java).setup().get(), "Redeem a code")
        val flow = Robolectric.buildActivity(UpsellActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Pairs each code with its refusal: too short, unknown, and expired.
        for ((pin, refusal) in listOf("1234" to "El código tiene 8 caracteres.", "11112222" to "Ese código no existe.", "87654321" to "Ese código venció.")) {
            type(flow, R.id.pincode_input, pin)
            tap(flow, "Redeem")
            waitFor { shows(flow, refusal) }
            assertTrue(refusal, shows(flow, refusal))
        }
    }

    @Test
    fun aCodeIsRedeemedWithALineAddedFirstAndOnlyOnceTheBillingIsSetPaid() {
        signIn()
        // Opens the pin code screen directly instead of going through the menu.
        val flow = Robolectric.buildActivity(UpsellActivity::class.java, UpsellActivity.intent(app, UpsellActivity.SCREEN_PINCODE)).setup().get()
        type(flow, R.id.pincode_input, "12345678")
        tap(flow, "Redeem")
        waitFor { shows(flow, "Next") }
        type(flow, R.id.activation_input, "525512345678")
        tap(flow, "Next")
        waitFor { shows(flow, "Finalizar") }
        type(flow, R.id.activation_input, server.smsCode("525512345678"))
        tap(flow, "Finalizar")
        // The first attempt comes while billing is unpaid, so the retry dialog appears.
        waitForDialog("That did not go through. Retry?")
        // Billing is set paid before retrying, so the retry applies the code.
        server.setPaid("1001", true)
        tapDialog("Retry")
        waitForDialog("Your code was applied.")
    }

    @Test
    fun theFamilyPlansAddressRefusesMissingFieldsAndAShortZipThenCreatesTheGroup() {
        signIn()
        // The user is saved with the id the server looks up to attach the group.
        User(JSONObject("""{"id":"1001","name":"Ana Torres"}""")).saveSharedPreference(app)
        val flow = upsell()
        tap(flow, "Plan Familiar · $149")
        tap(flow, "Create my family group")
        // With every field empty, the name field is the one marked.
        assertEquals("Completa este campo.", flow.findViewById<EditText>(R.id.address_name).error)
        for ((id, text) in listOf(R.id.address_name to "Ana Torres", R.id.address_street to "Av. Juárez 10", R.id.address_neighborhood to "Centro",
                R.id.address_zip to "0670")) type(flow, id, text)
        tap(flow, "Create my family group")
        assertEquals("Escribe al menos 5 dígitos.", flow.findViewById<EditText>(R.id.address_zip).error)
        type(flow, R.id.address_zip, "06700")
        tap(flow, "Create my family group")
        // A new group must offer five free places, and the server's user must now carry a group.
        waitFor { shows(flow, "Lugares libres en tu plan: 5") }
        assertTrue(server.user("1001").has("group_id"))
    }

    @Test
    fun aNumberMustCarryTheStoresCallingCodeAndPrefix() {
        signIn()
        val model = ActivationNumberModel(app, Bundle())
        // Four numbers: valid, too short, the wrong leading digits, and one ending in a letter.
        assertEquals(listOf(true, false, false, false), listOf("525512345678", "5255", "115512345678", "52551234567x").map { model.isValidNumber(it) })
    }

    // ------------------------------------------------------------------ the family plan's home

    /** The family plan's home as the profile menu opens it for a seeded user, with the group's owner paid by the test or not. */
    private fun familyHome(token: String, paidOwner: String? = null): UpsellActivity {
        signIn(token)
        // The given owner is set paid before the menu opens the family home.
        paidOwner?.let { server.setPaid(it, true) }
        tap(Robolectric.buildActivity(ProfileMenuActivity::class.java).setup().get(), "Family plan")
        // Builds the family home from the intent the menu started.
        return Robolectric.buildActivity(UpsellActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Lazily lists the whole view tree in preorder, parents before their children.
     */
    private fun views(v: View): Sequence<View> = sequenceOf(v) + if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { views(v.getChildAt(it)) } else emptySequence()

    private fun toastAfter(action: () -> Unit): String {
        action()
        // Waits only for some toast text to exist, then returns the latest one.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun aUserWithoutTheFamilyPlanIsOfferedIt() {
        // Saved before familyHome, whose signIn does not overwrite it.
        User(JSONObject("""{"id":"1001","name":"Ana Torres"}""")).saveSharedPreference(app)
        val home = familyHome("ana-session-token")
        waitFor { shows(home, "Ana Torres · owner") }
        tap(home, "Family plan: $149 al mes")
        // The offer starts the chooser with the family plan extra set.
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra(AddonsUpsellChooserFragment.EXTRA_FAMILY_PLAN, false))
    }

    @Test
    fun withThePlanSetByTheTestTheOwnersGroupLoadsAndAnInviteIsSentThenCancelled() {
        // Signs in as the group's owner and sets owner 1003 paid.
        val home = familyHome("carla-session-token", "1003")
        waitFor { shows(home, "Lugares libres en tu plan: 3") }
        // Members come first, then the pending invite, then one row for each of the three free
        // places.
        assertEquals(listOf("Carla Gómez · owner", "Diego Gómez · member", "Remove Diego Gómez", "eva@example.com · invited", "Remove eva@example.com",
            "Free place", "Free place", "Free place"), texts(home.findViewById(R.id.family_members)))
        type(home, R.id.family_invite_mail, "fer@example.com")
        tap(home, "Invite")
        assertEquals("Enviamos la invitación a fer@example.com.", toastAfter { tapDialog("Accept") })
        tap(home, "Remove fer@example.com")
        waitForDialog("Cancel the invite of fer@example.com?")
        assertEquals("Cancelaste la invitación de fer@example.com.", toastAfter { tapDialog("Accept") })
        assertFalse(shows(home, "fer@example.com · invited"))
    }

    @Test
    fun theOwnerRemovesADependentAndRenamesItselfButNotToAnEmptyName() {
        val home = familyHome("carla-session-token", "1003")
        tap(home, "Remove Diego Gómez")
        assertEquals("Diego Gómez ya no está en tu grupo.", toastAfter { tapDialog("Accept") })
        // The removed member no longer carries a group on the server.
        assertFalse(server.user("1004").has("group_id"))
        // A blank name must be refused with a toast, while the second name is accepted and no
        // toast is checked for it.
        for ((name, toast) in listOf(" " to "Escribe tu nombre.", "Carla G" to null)) {
            tap(home, "Carla Gómez · owner")
            // The rename dialog's first EditText holds the name.
            views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<EditText>().first().setText(name)
            tapDialog("Save name")
            if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        waitFor { shows(home, "Carla G · owner") }
        assertEquals("Carla G", server.user("1003").getString("name"))
    }

    @Test
    fun aMemberLeavesTheGroup() {
        // Signs in as the member, with owner 1003 paid.
        val home = familyHome("diego-session-token", "1003")
        tap(home, "Diego Gómez · member")
        assertEquals("Saliste del grupo de Carla Gómez.", toastAfter { tapDialog("Leave the group") })
        assertFalse(server.user("1004").has("group_id"))
        // Leaving the group must close the family home.
        assertTrue(home.isFinishing)
    }

    @Test
    fun theFamilyPlanIsOfferedOnlyWhenItCanBeBoughtAndNotOverAnAppStoreOrPartnerPlan() {
        signIn()
        val view = mutableListOf<String>()
        var flags = setOf<String>()
        val presenter = FamilyPlanHomePresenter(fake(view))
        // The model answers every call with whether the method's name is in the current flag set.
        // The set is read when the call is made, so reassigning flags changes the answers.
        presenter.setModel(fake { name, _ -> name in flags })
        val subscribed = "doesProfileResponseHasSubscriptions"
        for (case in listOf(setOf(), setOf("isFamilyPlanPurchaseEnabled"), setOf(subscribed), setOf(subscribed, "doesUserHaveITunesSubscription"),
                setOf(subscribed, "doesUserHaveAmcoSubscription"), setOf(subscribed, "isFamilyPlanPurchaseEnabled"))) {
            flags = case
            presenter.shouldShowFPUpSeller()
        }
        // Six flag sets give four view calls in all, so at least two of them show nothing.
        assertEquals(listOf("showFPUpSeller()", "showAcceptDialogMessage()", "showMessageAmcoSubscription()", "showFPUpSellerWithSubscription()"), view)
    }

    @Test
    fun theFamilyPlanCannotBeBoughtWhileBlockedInValidationOrProvisionedByTheCarrier() {
        // The model gets a recorder for its first argument and null for its last.
        val model = FamilyPlanHomeModel(fake(), app, null)
        for ((subscription, enabled) in listOf("{}" to true, """{"family_plan_blocked":true}""" to false,
                """{"family_plan_validation":true}""" to false, """{"provision":true}""" to false)) {
            MySubscription(MySubscription.MAIN, JSONObject(subscription)).saveSharedPreference(app)
            // The subscription JSON is the failure message, so a failing case names itself.
            assertEquals(subscription, enabled, model.isFamilyPlanPurchaseEnabled())
        }
    }

    // ------------------------------------------------------------------ the chooser's rules

    /** A stand-in of a screen's side that records what it is asked. */
    private inline fun <reified T> fake(calls: MutableList<String> = mutableListOf(), noinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, given ->
            val args = given ?: arrayOf()
            // Records the method name with only its String and Int arguments. For example, a call
            // with the int 1 becomes "showAlertDialog(1)".
            calls += method.name + args.filter { it is String || it is Int }.joinToString(",", "(", ")")
            // A null answer falls back to false or 0 for primitive boolean and int returns, which
            // cannot be null, and to null for any other type.
            answer(method.name, args) ?: when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                else -> null
            }
        } as T

    private fun product(json: String) = ProductUpsell(JSONObject(json))

    @Test
    fun anEmptyListOfPlansStillOpensTheOnboardingOffer() {
        val view = mutableListOf<String>()
        UpsellOnboardingPresenter(fake(view), fake<UpsellOnboardingMVP.Model> { name, args ->
            @Suppress("UNCHECKED_CAST")
            if (name == "getListProducts") (args[0] as GenericCallback<List<ProductUpsell>>).onSuccess(arrayListOf())
            null
        }).init()
        assertTrue(view.toString(), view.contains("hideLoadingImmediately()"))
    }

    @Test
    fun withAPaymentGroupOnlyTheAddPaymentCardsGoAndWithoutOneOnlyWhatNeedsNoPaymentStays() {
        // The list is built anew for each presenter, so each one filters its own list.
        val products = { arrayListOf(product("""{"id":39,"without_payment":true}"""), product("""{"id":64}"""),
            product("""{"id":201,"ui":{"type":6},"without_payment":true}""")) }
        val withGroup = AddonsUpsellChooserPresenter(fake(), AddonsUpsellChooserModel(app, PaymentGroup(JSONObject("""{"payment_group":true}"""))))
        // With a payment group, product 201 (ui type 6) goes and 39 and 64 stay.
        assertEquals(listOf(39, 64), withGroup.filterList(products()).map { it.id })
        val without = AddonsUpsellChooserPresenter(fake(), AddonsUpsellChooserModel(app, null))
        // Without one, 64 goes because it lacks without_payment.
        assertEquals(listOf(39, 201), without.filterList(products()).map { it.id })
    }

    @Test
    fun theFamilyPlanIsRefusedWhenBlockedOrBilledByAPartnerAndAsksAnIncompleteProfileFirst() {
        val view = mutableListOf<String>()
        var complete = false
        val presenter = AddonsUpsellChooserPresenter(fake(view), fake<AddonsUpsellChooserMVP.Model> { name, args ->
            if (name == "getApaText") args[0] else if (name == "isUserCompleteData") complete else null
        })
        presenter.onSelectedCardPlan(product("""{"id":64,"user_info":{"family_plan_blocked":true}}"""))
        // A negative active_payment must toast and finish the chooser.
        presenter.onSelectedCardPlan(product("""{"id":64,"user_info":{"active_payment":-5}}"""))
        presenter.onSelectedCardPlan(product("""{"id":64}"""))
        complete = true
        // The same plan again, now with a complete profile, must lead to payment instead of the
        // profile.
        presenter.onSelectedCardPlan(product("""{"id":64}"""))
        assertEquals(listOf("showSimpleAlert(family_plan_blocked)", "openToast(fp_amco_alert)", "finish()",
            "redirectProfileFragment()", "redirectPaymentFragment()"), view)
    }

    @Test
    fun eachPlanIsCancelledWithTheNoticeOfItsKind() {
        signIn()
        val view = mutableListOf<String>()
        val presenter = AddonsUpsellChooserPresenter(fake(view), fake<AddonsUpsellChooserMVP.Model> { name, args ->
            @Suppress("UNCHECKED_CAST")
            if (name == "requestPlanCancellation") (args[0] as GenericCallback<Boolean>).onSuccess(true)
            null
        })
        for (id in listOf(38, 39, 64, 66)) {
            // The end date is passed day first and must show in the dialog spelled out in Spanish.
            presenter.onCancelPlan(product("""{"id":$id}"""), "5/3/2026")
            presenter.onConfirmCancelSubscription(product("""{"id":$id}"""))
        }
        assertTrue(view.contains("showCancelPlanDialog(5 de marzo de 2026)"))
        // Plans 39 and 66 share one notice, while 38 and 64 each get their own.
        assertEquals(listOf("showAlertDialog(1)", "showAlertDialog(2)", "showAlertDialog(3)", "showAlertDialog(2)"),
            view.filter { it.startsWith("showAlertDialog") })
    }
}
