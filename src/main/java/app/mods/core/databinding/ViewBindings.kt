/*
 * Binds the post, history and main screens. Each binding looks up its views once from the root it
 * is given. The history and main screens are bound from views their fragments already have. The
 * post screen inflates its own layout. A layout missing any id listed here fails at bind or
 * inflate time, because every field is non-null and comes from findViewById.
 */
package app.mods.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ru.trabo.shaders.R

// View bindings of the mod screens' layouts, written by hand: Android's Gradle plugin generates
// these elsewhere. Each holds the layout's root and the views the code reads.

class FragmentPostBinding private constructor(val root: View) {
    val postTopBarTitle: TextView = root.findViewById(R.id.post_top_bar_title)
    val postTopBarBackBtn: ImageButton = root.findViewById(R.id.post_top_bar_back_btn)
    /**
     * Its tap goes to PostClickListener with code 1, which swaps this button's image between the
     * filled and the empty heart.
     */
    val postTopBarAddToFav: ImageButton = root.findViewById(R.id.post_top_bar_add_to_fav)
    val postViewPager: ViewPager2 = root.findViewById(R.id.post_view_pager)
    val postTabSelector: TabLayout = root.findViewById(R.id.post_tab_selector)
    val postModTitle: TextView = root.findViewById(R.id.post_mod_title)
    val postModDescription: TextView = root.findViewById(R.id.post_mod_description)
    val postDownloadBtn: Button = root.findViewById(R.id.post_download_btn)

    companion object {
        // Inflates with no parent, so the root's layout_ attributes are ignored until the caller
        // attaches the view.
        fun inflate(inflater: LayoutInflater) =
            FragmentPostBinding(inflater.inflate(R.layout.fragment_post, null, false))
    }
}

class FragmentHistoryBinding private constructor(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val downloadsListRv: RecyclerView = root.findViewById(R.id.downloads_list_rv)
    val downloadsListTitle: TextView = root.findViewById(R.id.downloads_list_title)
    val emptyListText: TextView = root.findViewById(R.id.empty_list_text)

    companion object {
        fun bind(view: View) = FragmentHistoryBinding(view)
    }
}

/**
 * Holds two lists, the mods and the apps. Each list has its own empty-text and progress views, so
 * the state of one list can be shown without touching the other.
 */
class FragmentMainBinding private constructor(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val modListRv: RecyclerView = root.findViewById(R.id.mod_list_rv)
    val emptyListText: TextView = root.findViewById(R.id.empty_list_text)
    val emptyListProgress: ProgressBar = root.findViewById(R.id.empty_list_progress)
    val modListAdsAppRv: RecyclerView = root.findViewById(R.id.mod_list_ads_app_rv)
    val emptyAdsAppListText: TextView = root.findViewById(R.id.empty_ads_app_list_text)
    val loadingAdsAppProgress: ProgressBar = root.findViewById(R.id.loading_ads_app_progress)
    val loadingAdsAppText: TextView = root.findViewById(R.id.loading_ads_app_text)

    companion object {
        fun bind(view: View) = FragmentMainBinding(view)
    }
}
