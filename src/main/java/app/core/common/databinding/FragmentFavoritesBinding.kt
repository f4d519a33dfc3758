package app.core.common.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ru.trabo.shaders.R

/**
 * View binding of fragment_favorites, written by hand: Android's Gradle plugin generates these
 * elsewhere. Holds the layout's root and the views the code reads.
 */
class FragmentFavoritesBinding private constructor(val root: View) {
    /**
     * Each view is found once, at construction. An id missing from the layout throws here, since
     * these types are non-null.
     */
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val favoritesListRv: RecyclerView = root.findViewById(R.id.favorites_list_rv)
    val emptyListText: TextView = root.findViewById(R.id.empty_list_text)

    companion object {
        fun bind(view: View) = FragmentFavoritesBinding(view)
    }
}
