package app.adapter

import android.view.View
import dev.orange.seventythree.remote.ModData

/**
 * Despite its name, this forwards a favorite item's click to onModData.
 */
class AdsAppClickListener(private val holder: FavoriteAdapter.FavoriteViewHolder, private val data: ModData) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        holder.click.onModData(data)
    }
}
