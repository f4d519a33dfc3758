/*
 * Volley error listener for the mod data request; any error becomes DATA_FAILED_TO_LOAD on the
 * shared event bus.
 */
package app.viewmodel

import com.android.volley.Response
import com.android.volley.VolleyError

import app.events.DataEvent
import app.events.EventBus

class DataFailureListener(val viewModel: ModViewModel) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        EventBus.dataEvents.value = DataEvent.DATA_FAILED_TO_LOAD
    }
}
