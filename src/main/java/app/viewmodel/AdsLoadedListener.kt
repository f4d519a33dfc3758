/*
 * Handles a Volley ads list response: it stores a usable list on the shared ModViewModel and
 * announces the outcome on the event bus.
 */
package app.viewmodel

import dev.orange.seventythree.remote.AdsAppPojoList

import com.android.volley.Response

import app.events.AdsAppEvent
import app.events.EventBus

class AdsLoadedListener(val viewModel: ModViewModel) : Response.Listener<AdsAppPojoList> {

    override fun onResponse(adsAppPojoList: AdsAppPojoList?) {
        // A null or empty list is reported as a failure, the same as a network error.
        if (adsAppPojoList == null || adsAppPojoList.size == 0) {
            EventBus.adsAppEvents.value = AdsAppEvent.ADS_APP_FAILED_TO_LOAD
        } else {
            // This is set before the event is posted, so observers of ADS_APP_LOADED can read
            // adsApps.
            viewModel.adsApps = adsAppPojoList
            EventBus.adsAppEvents.value = AdsAppEvent.ADS_APP_LOADED
        }
    }
}
