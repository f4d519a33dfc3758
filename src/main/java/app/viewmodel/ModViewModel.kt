package app.viewmodel

import dev.orange.seventythree.remote.AdsAppPojoList
import dev.orange.seventythree.remote.ModData

import androidx.lifecycle.ViewModel

class ModViewModel : ViewModel() {
    /**
     * Null until the first non-empty mod list arrives.
     */
    var modsById: Map<Int, ModData>? = null
    var modList: List<ModData>? = null
    var adsApps: AdsAppPojoList? = null
    var ready: Boolean = true
}
