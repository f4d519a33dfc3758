package app.adapter

import android.view.View

/**
 * The code tells the image tap (0) from the button tap (1); both report the same position.
 */
class AdsAppItemClick(private val code: Int, private val position: Int, private val holder: AdsAppAdapter.AdsAppViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Both taps report the position fixed when this listener was built, through the holder's
        // click.
        holder.click.onIndexSelected(position)
    }
}
