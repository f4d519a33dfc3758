/*
 * Volley success listener for the mod list: a non-empty result is stored on ModViewModel as a list
 * and as an id-keyed map, then DATA_LOADED is posted.
 */
package app.viewmodel

import dev.orange.seventythree.remote.ModDataList

import com.android.volley.Response

import app.events.DataEvent
import app.events.EventBus

class ModDataListListener(val viewModel: ModViewModel) : Response.Listener<ModDataList> {

    override fun onResponse(modDataList: ModDataList?) {
        if (modDataList!!.size == 0) {
            EventBus.dataEvents.value = DataEvent.DATA_FAILED_TO_LOAD
        } else {
            viewModel.modList = modDataList
            // If two entries share an id, associateBy keeps the last one in the map.
            viewModel.modsById = modDataList.associateBy { it.id }
            EventBus.dataEvents.value = DataEvent.DATA_LOADED
        }
    }
}
