/*
 * Volley error listener for the ads app request; it ignores the error details and posts
 * ADS_APP_FAILED_TO_LOAD to the shared event bus.
 */
package app.viewmodel

import com.android.volley.Response
import com.android.volley.VolleyError

import app.events.AdsAppEvent
import app.events.EventBus

class AdsFailureListener(val viewModel: ModViewModel) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        EventBus.adsAppEvents.value = AdsAppEvent.ADS_APP_FAILED_TO_LOAD
    }
}
