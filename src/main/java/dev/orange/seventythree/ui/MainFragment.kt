/*
 * Shows the full mod list and a row of promoted apps, each filled from the activity-scoped
 * ModViewModel when its event arrives on the shared EventBus. DATA_LOADED either fills the mod
 * list or shows the empty text, and in both cases hides the progress. ADS_APP_LOADED and
 * ADS_APP_FAILED_TO_LOAD both end the ads loading views, and only a non-empty list gets an
 * AdsAppAdapter. The fragment is the callback for both adapters: a picked mod is added to the
 * shared history and opened on the post screen, and a picked app index opens that app's url in
 * another app.
 */
package dev.orange.seventythree.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.mods.core.databinding.FragmentMainBinding
import app.events.AdsAppEvent
import app.events.DataEvent
import app.events.EventBus
import app.adapter.AdsAppAdapter
import app.adapter.ModListAdapter
import app.callback.IndexListener
import app.callback.ModDataHandler
import app.viewmodel.HistoryViewModel
import app.viewmodel.ModViewModel
import dev.orange.seventythree.remote.ModData
import ru.trabo.shaders.R

class MainFragment : Fragment(), ModDataHandler, IndexListener {
    // Arkadaşımızı alalım
    private val modsViewModel: ModViewModel by viewModels(
        // Aktiviteyle aynı nesneyi kullanalım
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Same activity-scoped instance that HistoryFragment reads, so mods picked here appear in its
     * list.
     */
    private val historyViewModel: HistoryViewModel by viewModels(
        // Aktiviteyle aynı nesneyi kullanalım
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Inflated without a parent on first access and reused, so every onCreateView returns the same
     * root view.
     */
    private val binding by lazy {
        FragmentMainBinding.bind(layoutInflater.inflate(R.layout.fragment_main,null,false))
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

        binding.toolbar.title = getString(R.string.main_title)

        // Olayları dinleyelim
        EventBus.dataEvents.observe(viewLifecycleOwner) { dataEvent ->
            when (dataEvent) {
                DataEvent.DATA_LOADED -> {
                    // Both the map and the list must hold data; a null or empty value in either
                    // shows the empty text instead of setting an adapter.
                    if (modsViewModel.modsById.isNullOrEmpty() ||
                        modsViewModel.modList.isNullOrEmpty()) {
                        binding.modListRv.visibility = View.INVISIBLE
                        binding.emptyListText.visibility = View.VISIBLE
                    } else {
                        // Adapter
                        binding.modListRv.adapter = ModListAdapter(
                            modsViewModel.modList!!,
                            this
                        )
                        // The !! above relies on the isNullOrEmpty check in the condition of this
                        // branch.
                        binding.modListRv.visibility = View.VISIBLE
                        binding.emptyListText.visibility = View.GONE
                    }
                    // Runs after either branch, so the progress is hidden once loading finishes.
                    binding.emptyListProgress.visibility = View.GONE
                }
                // A failed load leaves the loading views as they are.
                else -> {}
            }
        }

        // Olayları dinleyelim
        EventBus.adsAppEvents.observe(viewLifecycleOwner) { adsAppEvent ->
            when (adsAppEvent) {
                AdsAppEvent.ADS_APP_LOADED -> {
                    // A null or empty adsApps shows the empty ads text; otherwise that list is
                    // handed to a new adapter with this fragment as its callback.
                    if (modsViewModel.adsApps.isNullOrEmpty()) {
                        binding.modListAdsAppRv.visibility = View.INVISIBLE
                        binding.emptyAdsAppListText.visibility = View.VISIBLE
                    } else {
                        // Adapter
                        binding.modListAdsAppRv.adapter = AdsAppAdapter(
                            modsViewModel.adsApps!!,
                            this
                        )
                    }
                    // Both loading views are hidden whichever branch ran.
                    binding.loadingAdsAppProgress.visibility = View.GONE
                    binding.loadingAdsAppText.visibility = View.GONE
                }
                // On failure no adapter is set; the loading views are hidden and the empty ads
                // text is shown.
                AdsAppEvent.ADS_APP_FAILED_TO_LOAD -> {
                    binding.loadingAdsAppProgress.visibility = View.GONE
                    binding.loadingAdsAppText.visibility = View.GONE
                    binding.emptyAdsAppListText.visibility = View.VISIBLE
                }
            }
        }

        return binding.root
    }

    override fun handleModData(mod: ModData) {
        // Same steps as HistoryFragment.onModDataReceived: the id is recorded in history first,
        // then the post screen opens with the id under the key modId.
        historyViewModel.addToHistory(mod.id,requireActivity())
        // Göster
        findNavController().navigate(R.id.action_to_postFragment,
            bundleOf(
            "modId" to mod.id
        ), null)
    }

    /**
     * The index is read as a position in adsApps, so it must lie within that list; a null adsApps
     * or an out-of-range index throws.
     */
    override fun onIndexSelected(index:Int) {
        // Diziden indiğimizi alalım
        val appUrl = Uri.parse(modsViewModel.adsApps!![index].url)
        // ACTION_VIEW lets the system choose which installed app opens the url.
        val openURL = Intent(Intent.ACTION_VIEW,appUrl)
        startActivity(openURL)
    }
}
