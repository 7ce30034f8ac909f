package com.draralor.imk

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.util.MimeTypes
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodecList
import java.time.Duration
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.draralor.imk.lib.R
import server.AppServer

/**
 * Not a test: starts the app as Android would under Robolectric (the Application from the manifest,
 * the manifest's content providers, then the launcher activity), follows each activity that the
 * app starts, goes back to the one below when the shown one finishes, and prints what every screen shows.
 * A tap on a disabled control does nothing, as on a device.
 * The app's server stand-in runs on this machine, at the app's API setting.
 * Run:  mvn -q test -Dtest=LaunchApp  [-Dlaunch.activity=CLASS] [-Dlaunch.extras=key=value,...] [-Dlaunch.data=URI]
 *       [-Dlaunch.click=TEXT,...] (taps those buttons or list items in turn; TEXT=VALUE types VALUE into the field of that hint or,
 *       in Compose, of that text or test tag, where TEXT may also be a test tag)  [-Dlaunch.log=1] (the app's log as it runs)
 */
/**
 * The host's part that Robolectric leaves out: the manifest's content providers start with the app
 * (androidx.startup's among them), each service of the manifest is created and its binder handed
 * to whoever binds it, the device's mobile network reaches the internet (validated, as downloads ask), and
 * the device decodes AAC.
 */
fun startHost(app: android.app.Application) {
    addAacDecoder()
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    })
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach { p ->
        @Suppress("UNCHECKED_CAST")
        runCatching { Robolectric.setupContentProvider(Class.forName(p.name) as Class<ContentProvider>, p.authority) }
            .onFailure { println("== provider ${p.name} failed: $it") }
    }
    for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services ?: emptyArray()) {
        val cls = Class.forName(info.name)
        if (!android.app.Service::class.java.isAssignableFrom(cls)) continue
        // bound as such (explicit intent) and as a media browser service (its action)
        for (intent in listOf(Intent().setClassName(app, info.name), Intent("android.media.browse.MediaBrowserService").setClassName(app, info.name))) {
            @Suppress("UNCHECKED_CAST")
            val binder = runCatching { Robolectric.buildService(cls as Class<android.app.Service>, intent).create().get().onBind(intent) }.getOrNull()
            if (binder != null) shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, info.name), binder)
        }
    }
}

/** The AAC decoder that a phone has and Robolectric's device lacks (the audio of DASH songs). */
fun addAacDecoder() {
    val aac = MediaFormat()
    aac.setString(MediaFormat.KEY_MIME, MimeTypes.AUDIO_AAC)
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.aac.decoder")
        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build()).build())
}

@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        AppServer.start(app.getString(R.string.api_endpoint))
        println("== application ${app.javaClass.name} started; its log:")
        ShadowLog.getLogs().forEach { println("  ${it.tag}: ${it.msg}") }
        ShadowLog.stream = if (System.getProperty("launch.log") != null) System.out else null
        startHost(app)
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = System.getProperty("launch.activity")
            ?: app.packageManager.queryIntentActivities(main, 0).firstOrNull()?.activityInfo?.name
        if (name == null) {
            println("== the manifest has no launcher activity")
            return
        }
        System.getProperty("launch.extras")?.split(',')?.filter { it.contains('=') }?.forEach {
            main.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        System.getProperty("launch.data")?.let { main.setData(Uri.parse(it)) }
        var intent: Intent? = main.setClassName(app, name)
        val clicks = System.getProperty("launch.click")?.split(',')?.toMutableList() ?: mutableListOf()
        // the shown activities, each with the intent that started it
        val stack = mutableListOf<Pair<Activity, Intent>>()
        var hops = 0
        while (hops++ < 12) {
            val activity: Activity
            if (intent != null) {
                val cls = intent.component?.className ?: break
                println("== activity $cls")
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(Class.forName(cls) as Class<out Activity>, intent).setup().get()
                stack.add(activity to intent)
            } else {
                // the shown activity finished: back to the one below, handed the result where it asked for one
                val (finished, started) = stack.removeAt(stack.size - 1)
                while (stack.isNotEmpty() && stack.last().first.isFinishing) stack.removeAt(stack.size - 1)
                activity = stack.lastOrNull()?.first ?: break
                runCatching { shadowOf(activity).receiveResult(started, shadowOf(finished).resultCode, shadowOf(finished).resultIntent) }
                println("== back to activity ${activity.javaClass.name}")
            }
            while (true) {
                settle()
                dump(activity.window.decorView, 0)
                val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                dialog?.let(::dump)
                intent = shadowOf(app).nextStartedActivity
                if (intent == null && !activity.isFinishing && clicks.isEmpty()) {
                    // after the last step, printed as it left the screen, watched as long again for what comes later: a dialog (a licence refusal), an activity
                    settle()
                    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== dialog }?.let(::dump)
                    intent = shadowOf(app).nextStartedActivity
                }
                if (intent != null || activity.isFinishing || clicks.isEmpty()) break
                // a person's tap on the button with the next given text
                val text = clicks.removeAt(0)
                val root = dialog?.window?.decorView ?: activity.window.decorView
                val button = find(root, text)
                println("== click \"$text\"")
                val list = button?.parent as? AdapterView<*>
                if (button != null && !button.isEnabled) println("== \"$text\" is disabled: the tap does nothing")
                else if (list != null) list.performItemClick(button, list.getPositionForView(button), 0)
                else if (button != null) button.performClick()
                else if (!type(root, text.substringBefore('='), text.substringAfter('=', "")) && !compose(root, text.substringBefore('='), text.substringAfter('=', ""))) break
            }
            if (intent == null && !activity.isFinishing) break
        }
    }

    // the clock moves as a device's would, so that players and timers run
    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }

    private fun find(v: View, text: String): View? = when {
        // the tap goes to the text's first clickable view: itself, or the row or item around it (a list's item)
        v is TextView && v.text.toString() == text -> generateSequence<View>(v) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is AdapterView<*> }
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
            ?: v.takeIf { it.isClickable && shows(it, text) }
        else -> null
    }

    /** Typing value into the field whose hint is hint. */
    private fun type(v: View, hint: String, value: String): Boolean = when {
        v is EditText && value.isNotEmpty() && v.hint?.toString() == hint -> true.also { v.setText(value) }
        v is ViewGroup -> (0 until v.childCount).any { type(v.getChildAt(it), hint, value) }
        else -> false
    }

    private fun shows(v: View, text: String): Boolean =
        v is TextView && v.text.toString() == text || v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it), text) }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val pad = "  ".repeat(depth)
        when {
            v is RootForTest -> dump(v.semanticsOwner.unmergedRootSemanticsNode, depth)
            v is TextView -> println("$pad${v.javaClass.simpleName} \"${v.text}\"")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    private fun dump(dialog: Dialog) {
        println("== dialog")
        dump(dialog.window!!.decorView, 1)
    }

    private fun dump(n: SemanticsNode, depth: Int) {
        val text = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
        val desc = n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        if (text != null || desc != null) println("${"  ".repeat(depth)}[compose] ${text ?: ""}${desc?.let { " ($it)" } ?: ""}")
        n.children.forEach { dump(it, depth + 1) }
    }

    /** A person's tap on the Compose node that shows key (its text or test tag), or typing into the field it names. */
    private fun compose(v: View, key: String, value: String): Boolean = when (v) {
        is RootForTest -> act(v.semanticsOwner.unmergedRootSemanticsNode, key, value)
        is ViewGroup -> (0 until v.childCount).any { compose(v.getChildAt(it), key, value) }
        else -> false
    }

    private fun act(n: SemanticsNode, key: String, value: String): Boolean {
        if (n.children.any { act(it, key, value) }) return true
        if (!shows(n, key)) return false
        if (value.isEmpty()) {
            val click = n.config.getOrNull(SemanticsActions.OnClick) ?: return false
            if (SemanticsProperties.Disabled in n.config) return true.also { println("== \"$key\" is disabled: the tap does nothing") }
            return click.action?.invoke() != null
        }
        return n.config.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(value)) != null
    }

    private fun shows(n: SemanticsNode, key: String): Boolean = n.config.getOrNull(SemanticsProperties.TestTag) == key ||
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == key } == true || n.children.any { shows(it, key) }
}
