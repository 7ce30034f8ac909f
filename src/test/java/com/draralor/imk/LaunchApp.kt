package com.draralor.imk

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Not a test: starts the app as Android would under Robolectric (the Application from the manifest,
 * the manifest's content providers, then the launcher activity), follows each activity that the
 * app starts and prints what every screen shows.
 * Run:  mvn -q test -Dtest=LaunchApp  [-Dlaunch.activity=CLASS] [-Dlaunch.extras=key=value,...]
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("== application ${app.javaClass.name} started; its log:")
        ShadowLog.getLogs().forEach { println("  ${it.tag}: ${it.msg}") }
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        providers?.forEach { p ->
            @Suppress("UNCHECKED_CAST")
            runCatching { Robolectric.setupContentProvider(Class.forName(p.name) as Class<ContentProvider>, p.authority) }
                .onFailure { println("== provider ${p.name} failed: $it") }
        }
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
        var intent: Intent? = main.setClassName(app, name)
        var hops = 0
        while (intent != null && hops++ < 8) {
            val cls = intent.component?.className ?: break
            println("== activity $cls")
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(cls) as Class<out Activity>, intent).setup().get()
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
            dump(activity.window.decorView, 0)
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val pad = "  ".repeat(depth)
        when {
            v is RootForTest -> dump(v.semanticsOwner.unmergedRootSemanticsNode, depth)
            v is TextView -> println("$pad${v.javaClass.simpleName} \"${v.text}\"")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    private fun dump(n: SemanticsNode, depth: Int) {
        val text = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
        val desc = n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        if (text != null || desc != null) println("${"  ".repeat(depth)}[compose] ${text ?: ""}${desc?.let { " ($it)" } ?: ""}")
        n.children.forEach { dump(it, depth + 1) }
    }
}
