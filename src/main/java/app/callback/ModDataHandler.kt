/*
 * Single-method interface that is given one ModData value to handle.
 */
package app.callback

import dev.orange.seventythree.remote.ModData

interface ModDataHandler {
    fun handleModData(modData: ModData)
}
