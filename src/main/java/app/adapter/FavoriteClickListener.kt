package app.adapter

import android.view.View
import dev.orange.seventythree.remote.ModData

/**
 * Forwards a favorite row's click to onModData.
 */
class FavoriteClickListener(private val holder: FavoriteAdapter.FavoriteViewHolder, private val data: ModData) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        holder.click.onModData(data)
    }
}
