/*
 * Lists the user's favorite mods when the event bus reports loaded data, and otherwise shows an
 * empty-state text. Each event rebuilds the list by looking up favorite ids in a mod cache shared
 * at activity scope. Tapping an item records its id in history and navigates to the post screen
 * with that id.
 */
package dev.orange.seventythree.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.core.common.databinding.FragmentFavoritesBinding
import app.events.DataEvent
import app.events.EventBus
import app.adapter.FavoriteAdapter
import app.callback.ModDataCallback
import app.viewmodel.HistoryViewModel
import app.viewmodel.IdListViewModel
import app.viewmodel.ModViewModel
import dev.orange.seventythree.remote.ModData
import ru.trabo.shaders.R

class FavoritesFragment : Fragment(), ModDataCallback {

    /**
     * Inflated with no parent on first access and then kept, so each onCreateView returns the same
     * view.
     */
    val binding by lazy {
        FragmentFavoritesBinding.bind(layoutInflater.inflate(R.layout.fragment_favorites, null, false))
    }

    /**
     * Activity-scoped, so these are shared with other fragments of the same activity.
     */
    private val favoritesViewModel by activityViewModels<IdListViewModel>()
    private val modCacheViewModel by activityViewModels<ModViewModel>()
    private val historyViewModel by activityViewModels<HistoryViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val toolbar = binding.toolbar
        toolbar.title = getString(R.string.favorites_title)
        // Tied to the view's lifecycle; any event other than DATA_LOADED, no favorites or an empty
        // cache shows the empty text.
        EventBus.dataEvents.observe(viewLifecycleOwner, Observer {
            if (it != DataEvent.DATA_LOADED) {
                showEmptyState()
                return@Observer
            }
            if (favoritesViewModel.ids.isEmpty()) {
                showEmptyState()
                return@Observer
            }
            val favoritesList = ArrayList<ModData>()
            val cache = modCacheViewModel.modsById
            if (cache.isNullOrEmpty()) {
                showEmptyState()
                return@Observer
            }

            // Keeps the order of the favorite ids; e.g. ids [5, 9] with only 9 cached give a
            // one-item list.
            favoritesViewModel.ids.forEach {
                // A favorite id that the cache no longer holds is skipped.
                val item = cache[it] ?: return@forEach
                favoritesList.add(item)
            }

            // A fresh adapter is set on each event, and item taps come back through onModData.
            binding.favoritesListRv.adapter = FavoriteAdapter(favoritesList, this@FavoritesFragment)
            binding.favoritesListRv.visibility = View.VISIBLE
            binding.emptyListText.visibility = View.GONE
        })
        return binding.root
    }

    override fun onModData(mod: ModData) {
        val modId = mod.id
        // The tapped id is added to history before navigation starts.
        historyViewModel.addToHistory(modId, requireActivity())

        NavHostFragment.findNavController(this@FavoritesFragment).navigate(
            R.id.action_to_postFragment,
            Bundle().apply {
                // The destination receives the id under the key "modId".
                putInt("modId", modId)
            })
    }

    /**
     * Only hides the list and shows the text; a later load with favorites shows the list again.
     */
    fun showEmptyState() {
        binding.favoritesListRv.visibility = View.INVISIBLE
        binding.emptyListText.visibility = View.VISIBLE
    }

    companion object {
        const val defaultState = 0
    }
}
