/*
 * Shared state holding the mod list, its id map and the ads app list, which the Volley listeners
 * fill in, plus a first-launch flag.
 */
package app.viewmodel

import dev.orange.seventythree.remote.AdsAppPojoList
import dev.orange.seventythree.remote.ModData

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel

class ModViewModel : ViewModel() {
    var modsById: Map<Int, ModData>? = null
    var modList: List<ModData>? = null
    var adsApps: AdsAppPojoList? = null
    var ready: Boolean = true

    /**
     * True from install until the first post has offered the rating dialog.
     */
    var appJustDownloaded: Boolean = true

    /**
     * Clears the flag in memory and saves false under "appJustDownloaded"; apply writes to disk
     * asynchronously.
     */
    fun setAppNotJustDownloaded(activity: Activity) {
        appJustDownloaded = false
        activity.getPreferences(Context.MODE_PRIVATE).edit()
            .putBoolean("appJustDownloaded", false)
            .apply()
    }
}
