package com.draralor.imk.activities

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.lib.R
import com.draralor.imk.startHost
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import java.time.Duration

/** Home as the splash leaves it for the seeded user Ana: server, session, remote configuration. */
fun openHome(app: Application): ResponsiveUIFixedActivity {
    AppServer.start(app.getString(R.string.api_endpoint))
    DiskUtility.getInstance().setValueDataStorage(app, "login_token", "ana-session-token")
    PlayerMusicManager.killInstance()
    startHost(app)
    var loaded = false
    ApaManager.getInstance().fetch(app, "MX", { loaded = true }, { loaded = true })
    waitFor { loaded }
    return Robolectric.buildActivity(ResponsiveUIFixedActivity::class.java).setup().get().also { settle() }
}

val lunaVerde
    get() = PlaylistVO(JSONObject("""{"id":7001,"tracks":[{"id":"9001","phonogram_id":9001,"title":"Morning Light","subtitle":"Luna Verde","url":"track-9001"},
        {"id":"9002","phonogram_id":9002,"title":"Night Drive","url":"track-9002"}]}"""))

fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }

fun waitFor(condition: () -> Boolean) {
    // at least 10 s of real time, as the server stand-in may answer slowly on a busy machine
    for (i in 0 until 500) {
        // Compose's snapshot watcher runs once per process: state changes are announced here
        Snapshot.sendApplyNotifications()
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** The texts a view shows, its Compose content's included. */
fun texts(v: View): List<String> = when {
    v is RootForTest -> nodeTexts(v.semanticsOwner.unmergedRootSemanticsNode)
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** A tap on what shows the text (its button, row or tab), once it shows. */
fun tap(root: () -> View, text: String) {
    waitFor { find(root(), text) != null }
    generateSequence(find(root(), text)) { it.parent as? View }.first { it.isClickable }.performClick()
}

/** The view that shows text. */
fun find(v: View, text: String): View? = when {
    v is TextView && v.text.toString() == text -> v
    v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
    else -> null
}

private fun nodeTexts(n: SemanticsNode): List<String> =
    (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap { nodeTexts(it) }

fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()
