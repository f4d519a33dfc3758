package dev.orange.seventythree.ui

import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.events.EventBus
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.trabo.shaders.R
import java.time.Duration

/**
 * Robolectric as the app's host: each test starts MainActivity as a fresh process would, waits for
 * the work it does on other threads, and closes it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private val started = ArrayList<ActivityController<MainActivity>>()

    fun startApp(newProcess: Boolean = true): MainActivity {
        // A new process: the event streams hold no value yet and the manifest's providers exist.
        if (newProcess) clearEventBus()
        // Creates PicassoProvider, which Picasso needs in order to find a context.
        Robolectric.buildContentProvider(PicassoProvider::class.java).create()
        return Robolectric.buildActivity(MainActivity::class.java).also { started.add(it) }.setup().get()
    }

    /**
     * The EventBus object outlives a test here, as it wouldn't a process.
     */
    private fun clearEventBus() {
        // These are LiveData's private fields. The names must match the lifecycle library in use,
        // or getDeclaredField throws.
        val data = LiveData::class.java.getDeclaredField("mData").apply { isAccessible = true }
        val version = LiveData::class.java.getDeclaredField("mVersion").apply { isAccessible = true }
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        for (stream in listOf(EventBus.dataEvents, EventBus.adsAppEvents)) {
            data.set(stream, notSet)
            // A value of NOT_SET with version -1 is LiveData's unset state, so a new observer
            // receives nothing until the next value.
            version.setInt(stream, -1)
        }
    }

    fun restartApp(sameProcess: Boolean = false): MainActivity {
        // The newest activity is torn down fully before the next starts, as leaving the app would.
        started.removeLast().pause().stop().destroy()
        return startApp(!sameProcess)
    }

    /**
     * Recreates the activity as a rotation does, with its fragments restored from saved state.
     */
    fun rotateApp(): MainActivity = started.last().recreate().get()

    @After
    fun close() {
        // Every activity still listed is torn down, so none outlives its test.
        started.forEach { it.pause().stop().destroy() }
    }

    /**
     * Taps the view [viewId] in row [row] of the main list, once the list is shown.
     */
    fun openMod(activity: MainActivity, row: Int, viewId: Int = R.id.mod_list_item_btn) {
        waitFor("the mod list") { onScreen<RecyclerView>(activity, R.id.mod_list_rv).childCount > row }
        onScreen<RecyclerView>(activity, R.id.mod_list_rv).getChildAt(row).findViewById<View>(viewId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The view [id] of the screen shown now, once a navigation and its animation have run.
     */
    fun <T : View> onScreen(activity: MainActivity, id: Int): T {
        // Runs a second of main-looper time so pending fragment transactions and their animations
        // finish first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // The primary navigation fragment is the destination being shown; the !! fails fast if
        // none has been set yet.
        return navHost.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)
    }

    fun currentDestination(activity: MainActivity) =
        activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id

    fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 400 tries is about 2 s of real time for network threads and 20 s of looper time.
        repeat(400) {
            if (condition()) return
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        throw AssertionError("timed out waiting for $what")
    }
}
