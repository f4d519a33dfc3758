/*
 * Single-method callback interface that is invoked with one received ModData value.
 */
package app.callback

import dev.orange.seventythree.remote.ModData

interface ModDataListener {
    fun onModDataReceived(modData: ModData)
}
