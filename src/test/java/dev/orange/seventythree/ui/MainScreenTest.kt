/*
 * Checks the main screen against what the server returns. The tests cover the listed mods, the
 * apps list's taps, reopening within one process, and failed or empty responses. startBehindServer
 * sends every plain-HTTP request through a local proxy that gives one fixed reply. It waits until
 * both the data stream and the apps stream report a failed load before running the checks.
 */
package dev.orange.seventythree.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.events.AdsAppEvent
import app.events.DataEvent
import app.events.EventBus
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.trabo.shaders.R
import java.net.InetSocketAddress

class MainScreenTest : AppTest() {
    @Test
    fun mainListShowsTheServersMods() {
        val activity = startApp()
        val mods = activity.findViewById<RecyclerView>(R.id.mod_list_rv)
        waitFor("the mod list") { mods.childCount > 0 }
        // The adapter holds every mod the server returned, even those not laid out, so this checks
        // the full count.
        assertEquals(3, mods.adapter!!.itemCount)
        assertEquals("Sunny Shaders", mods.getChildAt(0).findViewById<TextView>(R.id.mod_list_item_title).text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_list_progress).visibility)
        assertEquals(R.id.mainFragment, currentDestination(activity))
    }

    @Test
    fun reopeningTheAppInItsProcessShowsTheListOrItsEmptyText() {
        startApp()
        waitFor("the first load") { EventBus.dataEvents.value == DataEvent.DATA_LOADED }
        // In the same process the EventBus streams keep DATA_LOADED, so the new screen must show
        // the list from that retained value.
        val activity = restartApp(sameProcess = true)
        val mods = activity.findViewById<RecyclerView>(R.id.mod_list_rv)
        waitFor("the mod list") { mods.adapter != null }
        assertEquals(View.VISIBLE, mods.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_list_text).visibility)
        // The second reopen meets a failing server. The retained DATA_LOADED is replaced by
        // DATA_FAILED_TO_LOAD, and the empty text shows.
        startBehindServer(500, "", { restartApp(sameProcess = true) }) {
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.empty_list_text).visibility)
        }
    }

    @Test
    fun tappingAnAppsImageOrButtonOpensItsUrl() {
        val activity = startApp()
        val apps = activity.findViewById<RecyclerView>(R.id.mod_list_ads_app_rv)
        waitFor("the apps list") { apps.childCount > 1 }
        // The image and the button of one app row must both open the same store URI.
        for (view in listOf(R.id.ads_item_image, R.id.ads_item_btn)) {
            apps.getChildAt(1).findViewById<View>(view).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("market://details?id=org.example.skins", intent.dataString)
        }
    }

    @Test
    fun aFailingServerShowsTheAppsEmptyTextAndFailsTheModLoad() {
        // A 500 with no body fails both loads. The apps area then shows its empty text in place of
        // its progress bar.
        startBehindServer(500, "") { activity ->
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_ads_app_list_text).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_ads_app_progress).visibility)
        }
    }

    @Test
    fun emptyListsCountAsFailedLoads() {
        // A 200 with an empty JSON array still counts as a failed load for both lists.
        startBehindServer(200, "[]") { activity ->
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_ads_app_list_text).visibility)
            assertEquals(0, activity.findViewById<RecyclerView>(R.id.mod_list_rv).childCount)
        }
    }

    /**
     * Starts the app with its requests sent through a proxy that answers each with [status] and
     * [body], in place of the stand-in server, and waits until both loads have failed.
     */
    private fun startBehindServer(status: Int, body: String, start: () -> MainActivity = { startApp() }, test: (MainActivity) -> Unit) {
        // Port 0 lets the system pick a free port, which is read back from server.address below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        // These JVM-wide properties send every plain-HTTP URL connection through the local server.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
        System.setProperty("http.nonProxyHosts", "")
        try {
            val activity = start()
            // Waits for both failures. A stream that still holds a value from an earlier load in
            // the same process keeps this waiting until the new failure arrives.
            waitFor("the failed loads") {
                EventBus.dataEvents.value == DataEvent.DATA_FAILED_TO_LOAD &&
                        EventBus.adsAppEvents.value == AdsAppEvent.ADS_APP_FAILED_TO_LOAD
            }
            test(activity)
        } finally {
            // Cleared even when the test fails, so later tests connect directly again.
            listOf("http.proxyHost", "http.proxyPort", "http.nonProxyHosts").forEach { System.clearProperty(it) }
            server.stop(0)
        }
    }
}
