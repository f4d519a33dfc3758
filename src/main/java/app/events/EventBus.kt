package app.events

import androidx.lifecycle.MutableLiveData

/**
 * Holds the app's event streams; observers added late still get the last value published.
 */
object EventBus {

    // Data loading events.
    val dataEvents = MutableLiveData<DataEvent>()

    // Ads app loading events.
    val adsAppEvents = MutableLiveData<AdsAppEvent>()
}
