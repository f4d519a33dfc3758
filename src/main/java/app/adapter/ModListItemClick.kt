package app.adapter

import android.view.View
import dev.orange.seventythree.remote.ModData

/**
 * The code tells the image tap (0) from the button tap (1); both open the same item.
 */
class ModListItemClick(private val code: Int, private val holder: ModListAdapter.ModListViewHolder, private val data: ModData) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Either tap opens the data given at construction, through the holder's click.
        holder.click.handleModData(data)
    }
}
