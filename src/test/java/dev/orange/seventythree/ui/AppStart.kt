/*
 * Starts the app under Robolectric with native graphics. It waits until both lists have adapters
 * and the first mod row has an image, then lets the main looper run for a second. It then prints
 * the titles of the rows on screen and draws the window into target/main-screen.png.
 */
package dev.orange.seventythree.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.trabo.shaders.R
import java.io.File
import java.time.Duration

/**
 * Starts the app under Robolectric (README: the start command): prints what the main screen lists
 * and saves it as target/main-screen.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {
    @Test
    fun start() {
        val activity = startApp()
        val mods = activity.findViewById<RecyclerView>(R.id.mod_list_rv)
        val apps = activity.findViewById<RecyclerView>(R.id.mod_list_ads_app_rv)
        waitFor("the lists") { mods.adapter != null && apps.adapter != null }
        waitFor("the images") {
            // Needs at least one laid-out mod row. Until then getChildAt(0) is null.
            mods.getChildAt(0).findViewById<ImageView>(R.id.mod_list_item_image).drawable != null
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // childCount counts only the rows laid out on screen, so the printout omits rows beyond
        // the visible area.
        fun titles(list: RecyclerView, id: Int) =
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text }
        println("Apps: " + titles(apps, R.id.ads_item_title))
        println("Mods: " + titles(mods, R.id.mod_list_item_title))
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory the test runs in.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/main-screen.png")
    }
}
