package app.download.ui

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.codemybrainsout.ratingdialog.RatingDialog

/**
 * A rating at or above the threshold opens the app's store page.
 */
class RatingListener(private val fragment: Fragment) : RatingDialog.Builder.RatingThresholdClearedListener {
    override fun onThresholdCleared(dialog: RatingDialog, rating: Float, thresholdCleared: Boolean) {
        // A market: link needs a store app to handle it; with none, startActivity throws
        // ActivityNotFoundException.
        val storePage = Uri.parse("market://details?id=" + fragment.requireContext().packageName)
        fragment.startActivity(Intent(Intent.ACTION_VIEW, storePage))
        dialog.dismiss()
    }
}
