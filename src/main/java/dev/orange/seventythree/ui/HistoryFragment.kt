/*
 * Shows the mods the user has opened before, in the order they were recorded. Both view models
 * come from the activity, so the history ids and loaded mods are the same objects MainFragment
 * uses. When the shared event stream reports DATA_LOADED, each stored history id is looked up in
 * the mods map and the mods found go to a DownloadsAdapter. Any other event, or missing data,
 * shows the empty text instead. Picking a mod records it in history again and navigates to the
 * post screen with its id.
 */
package dev.orange.seventythree.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.mods.core.databinding.FragmentHistoryBinding
import app.events.DataEvent
import app.events.EventBus
import app.adapter.DownloadsAdapter
import app.callback.ModDataListener
import app.viewmodel.HistoryViewModel
import app.viewmodel.ModViewModel
import dev.orange.seventythree.remote.ModData
import ru.trabo.shaders.R

class HistoryFragment : Fragment(), ModDataListener {
    // Arkadaşımızı alalım
    private val modsViewModel: ModViewModel by viewModels(
        // Aktiviteyle aynı nesneyi kullanalım
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Scoped to the activity, so ids that MainFragment adds to history are visible here.
     */
    private val historyViewModel: HistoryViewModel by viewModels(
        // Aktiviteyle aynı nesneyi kullanalım
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Inflated without a parent on first access and kept for the fragment's lifetime, so every
     * onCreateView returns the same root view.
     */
    private val binding by lazy {
        FragmentHistoryBinding.bind(layoutInflater.inflate(R.layout.fragment_history,null,false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):
            View {

        binding.toolbar.title = getString(R.string.history_title)

        // Olayları dinleyelim
        EventBus.dataEvents.observe(viewLifecycleOwner) { dataEvent ->
            when (dataEvent) {
                DataEvent.DATA_LOADED -> {
                    // Both a non-empty history and a non-empty mods map are needed; lacking either
                    // leads to showEmptyState.
                    if (historyViewModel.historyIds.isNotEmpty()) {
                        // With historyIds [5, 9, 2] and modsById holding only 5 and 2, the adapter
                        // receives mods 5 then 2.
                        val modList = mutableListOf<ModData>()
                        if (!modsViewModel.modsById.isNullOrEmpty()) {
                            for (modId in historyViewModel.historyIds) {
                                // A history id that modsById no longer holds is skipped; the list
                                // keeps the order ids were added, not the order of modsById.
                                modsViewModel.modsById!![modId]?.let { modList.add(it) }
                            }
                            // Adapter
                            binding.downloadsListRv.adapter = DownloadsAdapter(
                                modList,
                                this
                            )
                            binding.downloadsListRv.visibility = View.VISIBLE
                            binding.downloadsListTitle.visibility = View.VISIBLE
                            binding.emptyListText.visibility = View.GONE
                        } else {
                            showEmptyState()
                        }

                    } else {
                       showEmptyState()
                    }
                }
                else -> {
                    // Any event other than DATA_LOADED, including a failed load, shows the empty
                    // state.
                    showEmptyState()
                }
            }
        }

        return binding.root
    }

    override fun onModDataReceived(mod: ModData) {
        // History is written before navigating; requireActivity throws if the fragment is no
        // longer attached.
        historyViewModel.addToHistory(mod.id,requireActivity())
        // Göster
        findNavController().navigate(
            R.id.action_to_postFragment,
            bundleOf(
                "modId" to mod.id
            ), null)
    }

    /**
     * Hides the list with INVISIBLE rather than GONE, so it keeps its space in the layout while
     * the empty text shows.
     */
    private fun showEmptyState() {
        binding.downloadsListRv.visibility = View.INVISIBLE
        binding.downloadsListTitle.visibility = View.INVISIBLE
        binding.emptyListText.visibility = View.VISIBLE
    }
}
