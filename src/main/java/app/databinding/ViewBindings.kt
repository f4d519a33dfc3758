/*
 * Wraps each row and sheet layout in a class that looks up its views once, when bind or inflate
 * receives the root. Callers pass an already inflated row to bind. Only FragmentSelectFileBinding
 * inflates its own layout. Each field is non-null and is filled from a platform-typed
 * findViewById, so a layout missing one of these ids fails while the binding is being built, not
 * when the field is first used.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.trabo.shaders.R

// View bindings of the app's list layouts, written by hand: Android's Gradle plugin generates
// these elsewhere. Each holds the layout's root and the views the code reads.

class ItemSelectFileListBinding private constructor(val root: View) {
    /**
     * Uses the same two ids as ItemDownloadsListBinding below, so both row layouts must keep those
     * ids for their text and image.
     */
    val itemDownloadsText: TextView = root.findViewById(R.id.item_downloads_text)
    val itemDownloadsImage: ImageView = root.findViewById(R.id.item_downloads_image)
    /**
     * This view is the only thing this row has that the plain downloads row lacks. It shows the
     * progress of a file download.
     */
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)

    companion object {
        fun bind(view: View) = ItemSelectFileListBinding(view)
    }
}

class ItemFavoriteListBinding private constructor(val root: View) {
    val itemFavorsText: TextView = root.findViewById(R.id.item_favors_text)
    val itemFavorsIcon: ImageView = root.findViewById(R.id.item_favors_icon)
    val itemFavorsImage: ImageView = root.findViewById(R.id.item_favors_image)

    companion object {
        fun bind(view: View) = ItemFavoriteListBinding(view)
    }
}

class ItemModListBinding private constructor(val root: View) {
    val modListItemTitle: TextView = root.findViewById(R.id.mod_list_item_title)
    val modListItemImage: ImageView = root.findViewById(R.id.mod_list_item_image)
    val modListItemBtn: Button = root.findViewById(R.id.mod_list_item_btn)

    companion object {
        fun bind(view: View) = ItemModListBinding(view)
    }
}

/**
 * The layout's root must itself be the ImageView. Any other root makes the cast in bind throw
 * ClassCastException, and the binding has no other fields.
 */
class ItemViewpagerImgBinding private constructor(val root: ImageView) {
    companion object {
        fun bind(view: View) = ItemViewpagerImgBinding(view as ImageView)
    }
}

class ItemAdsAppListBinding private constructor(val root: View) {
    val adsItemTitle: TextView = root.findViewById(R.id.ads_item_title)
    val adsItemImage: ImageView = root.findViewById(R.id.ads_item_image)
    val adsItemBtn: Button = root.findViewById(R.id.ads_item_btn)

    companion object {
        fun bind(view: View) = ItemAdsAppListBinding(view)
    }
}

class ItemDownloadsListBinding private constructor(val root: View) {
    val itemDownloadsText: TextView = root.findViewById(R.id.item_downloads_text)
    val itemDownloadsImage: ImageView = root.findViewById(R.id.item_downloads_image)

    companion object {
        fun bind(view: View) = ItemDownloadsListBinding(view)
    }
}

class FragmentSelectFileBinding private constructor(val root: RecyclerView) {
    val selectFileRv: RecyclerView = root

    companion object {
        /**
         * Inflates with no parent, so the root's layout_ attributes from the XML are not applied.
         * The root must be the RecyclerView itself, and selectFileRv is that same view.
         */
        fun inflate(inflater: LayoutInflater) =
            FragmentSelectFileBinding(inflater.inflate(R.layout.fragment_select_file, null, false) as RecyclerView)
    }
}
