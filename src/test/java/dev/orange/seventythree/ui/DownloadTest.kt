/*
 * Drives the download flow through the UI. The tests grant storage permission, open a mod, tap its
 * download button, and work with the "selectFile" sheet's rows. Each dialog is answered through
 * ShadowAlertDialog. The tests check what happens without permission, a full download ending in a
 * view intent, a rotation, a failure, and a second tap while one download runs.
 */
package dev.orange.seventythree.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.ui.SelectFileFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import ru.trabo.shaders.R
import java.io.File
import java.net.URL

class DownloadTest : AppTest() {
    /**
     * Starts the app, grants write permission and opens mod row [row]. It then taps the post's
     * download button and returns the activity with the sheet's file list once that list has rows.
     */
    private fun openFileSheet(row: Int): Pair<MainActivity, RecyclerView> {
        val activity = startApp()
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openMod(activity, row)
        onScreen<View>(activity, R.id.post_download_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fileRows(activity)
    }

    private fun fileRows(activity: MainActivity): RecyclerView {
        // The sheet is found by its tag. This cast fails if a fragment of another type holds that
        // tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag("selectFile") as SelectFileFragment
        val files = sheet.requireView().findViewById<RecyclerView>(R.id.select_file_rv)
        waitFor("the file rows") { files.childCount > 0 }
        return files
    }

    /**
     * Always reads the most recently shown alert dialog, so a test compares titles to tell one
     * step from the next.
     */
    private fun dialogTitle() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString()

    private fun answer(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // Idling runs the work the click posted, such as the next dialog or the download start.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withoutPermissionTheButtonAsksForIt() {
        val activity = startApp()
        openMod(activity, 0)
        onScreen<View>(activity, R.id.post_download_btn).performClick()
        assertArrayEquals(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            shadowOf(activity).lastRequestedPermission.requestedPermissions
        )
        // Without permission the tap requests both storage permissions and never adds the sheet.
        assertNull(activity.supportFragmentManager.findFragmentByTag("selectFile"))
    }

    @Test
    fun aFileIsDownloadedCheckedInstalledAndHandedToTheGame() {
        val (activity, files) = openFileSheet(0)
        assertEquals("Sunny Shaders Lite", files.getChildAt(1).findViewById<TextView>(R.id.item_downloads_text).text)
        files.getChildAt(1).performClick()
        assertEquals("Download", dialogTitle())
        answer(AlertDialog.BUTTON_POSITIVE)
        val progress = files.getChildAt(1).findViewById<ProgressBar>(R.id.progress_bar)
        // The bar turns visible as soon as the download is confirmed, before any data arrives.
        assertEquals(View.VISIBLE, progress.visibility)
        // After the download, three dialogs come in order: Check, Install, Open. The bar must read
        // 100 at each dialog, and the positive button leads to the next one.
        for (step in listOf("Check", "Install", "Open")) {
            waitFor("the $step dialog") { dialogTitle() == step }
            assertEquals(100, progress.progress)
            answer(AlertDialog.BUTTON_POSITIVE)
        }
        // The final step starts a chooser. The chooser wraps a view intent for one target package,
        // and its data is a content URI under the provider's downloads path.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val open = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("com.mojang.minecraftpe", open.`package`)
        assertEquals("content://ru.trabo.shaders.provider/downloads/sunny-lite.mcpack", open.dataString)
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "sunny-lite.mcpack")
        // The saved file must match, byte for byte, what the same URL serves now.
        assertArrayEquals(URL("http://127.0.0.1:8089/files/sunny-lite.mcpack").readBytes(), file.readBytes())
        // By the end of the flow the sheet has been dismissed.
        assertNull(activity.supportFragmentManager.findFragmentByTag("selectFile"))
    }

    @Test
    fun theFileSheetSurvivesARotation() {
        openFileSheet(0)
        // After recreate the sheet is restored from saved state and lists the same file names.
        val files = fileRows(rotateApp())
        assertEquals("Sunny Shaders Lite", files.getChildAt(1).findViewById<TextView>(R.id.item_downloads_text).text)
    }

    @Test
    fun aFailedDownloadShowsAToastAndAllowsAnother() {
        // The file in row 1 of mod row 2 fails to download.
        val (_, files) = openFileSheet(2)
        files.getChildAt(1).performClick()
        answer(AlertDialog.BUTTON_POSITIVE)
        waitFor("the error toast") { ShadowToast.getTextOfLatestToast() == "The download failed" }
        files.getChildAt(0).performClick()
        assertEquals("Download", dialogTitle())
        // Row 0 gets a fresh Download dialog and no "in progress" toast, so a failure clears the
        // running download.
        assertFalse(ShadowToast.showedToast("Another file is in progress"))
    }

    @Test
    fun aSecondTapWhileOneRunsIsRefusedUntilNo() {
        val (_, files) = openFileSheet(0)
        files.getChildAt(0).performClick()
        val first = ShadowAlertDialog.getLatestAlertDialog()
        // While row 0's dialog is open, a second row is refused with a toast and no new dialog.
        files.getChildAt(1).performClick()
        assertEquals("Another file is in progress", ShadowToast.getTextOfLatestToast())
        assertEquals(first, ShadowAlertDialog.getLatestAlertDialog())
        answer(AlertDialog.BUTTON_NEGATIVE)
        // Answering No hides row 0's bar again and frees the sheet for another file, as the new
        // dialog below shows.
        assertEquals(View.INVISIBLE, files.getChildAt(0).findViewById<View>(R.id.progress_bar).visibility)
        files.getChildAt(1).performClick()
        assertFalse(first == ShadowAlertDialog.getLatestAlertDialog())
    }
}
