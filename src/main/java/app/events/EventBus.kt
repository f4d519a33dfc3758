package app.events

import m.o.p_2

/**
 * Holds the app's event streams; the instance property is always null.
 */
object EventBus {

    val instance: EventBus? = null

    // Data loading events.
    val dataEvents = p_2<DataEvent>()

    init {
        // A third stream is created here but never kept.
        p_2<Any>()
    }

    // Ads app loading events.
    val adsAppEvents = p_2<AdsAppEvent>()
}
