/*
 * Single-method callback interface that receives one ModData value from its caller.
 */
package app.callback

import dev.orange.seventythree.remote.ModData

interface ModDataCallback {
    fun onModData(modData: ModData)
}
