/*
 * Shows one mod's detail screen. It looks up the mod by the navigation argument's id in the
 * activity-scoped mod view model and marks it as a favorite if the id appears in the shared
 * favorites list. It then fills the top bar, an image pager built from URLs found in the mod's
 * rendered content, and an HTML description made from its excerpt. The download button opens a
 * file picker only once storage permission is held. A rating dialog appears when the mod view
 * model's just-downloaded flag is set.
 */
package dev.orange.seventythree.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs

import com.codemybrainsout.ratingdialog.RatingDialog
import com.google.android.material.tabs.TabLayoutMediator

import app.mods.core.databinding.FragmentPostBinding
import app.download.ui.PostArgs
import app.download.ui.RatingListener
import app.download.ui.SelectFileFragment
import app.download.ui.TabConfigurator
import app.adapter.ImagePagerAdapter
import app.viewmodel.IdListViewModel
import app.viewmodel.ModViewModel

import dev.orange.seventythree.remote.ModData

import java.util.regex.Matcher
import java.util.regex.Pattern

import ru.trabo.shaders.R

class PostFragment : Fragment() {

    private val modsViewModel: ModViewModel by activityViewModels()
    private val favoritesViewModel: IdListViewModel by activityViewModels()
    private val args: PostArgs by navArgs()

    /**
     * Assigned at the start of onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentMod: ModData
    var isFavorite = false

    companion object {
        const val PERMISSION_REQUEST_CODE: Int = 0
    }

    /**
     * Being lazy, the binding is inflated once per fragment instance, and later onCreateView calls
     * return that same view tree.
     */
    private val binding: FragmentPostBinding by lazy {
        FragmentPostBinding.inflate(layoutInflater)
    }

    val urlPattern: Pattern = Pattern.compile(
        "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
        Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
    );

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both non-null assertions throw NullPointerException if the map is not loaded or the id
        // is missing from it.
        currentMod = modsViewModel.modsById!![args.postId]!!

        // Every id is checked, and isFavorite is only ever set to true here, so a duplicate id
        // just sets the filled icon again.
        favoritesViewModel.ids.forEach { id ->
            if (id == currentMod.id) {
                isFavorite = true
                setFavoriteIcon()
            }
        }
        binding.postTopBarTitle.text = currentMod.title.rendered
        binding.postTopBarBackBtn.setOnClickListener(PostClickListener(0, this))
        binding.postTopBarAddToFav.setOnClickListener(PostClickListener(1, this))

        // The pager gets one page per URL found in the rendered content, or no pages if none
        // match.
        binding.postViewPager.adapter =
            ImagePagerAdapter(extractUrls(currentMod.content.rendered))
        TabLayoutMediator(binding.postTabSelector, binding.postViewPager, TabConfigurator).attach()
        binding.postModTitle.text = currentMod.title.rendered
        val modDescription = binding.postModDescription
        modDescription.movementMethod = ScrollingMovementMethod()
        val exerpt = currentMod.excerpt.rendered
        // The escaped pattern matches the literal text "&hellip;", so the excerpt loses its
        // ellipsis entity.
        val delimiter = "\\&hellip\\;".toRegex()
        val strippedExcerpt = exerpt.replace(delimiter, "")
        // The match is greedy and "." does not cross line breaks. Everything from the first "<a"
        // to the last "</a>" on a line is removed, so "Text <a href=x>more</a>" becomes "Text ".
        val validExerpt = strippedExcerpt.replace("\\<a.*<\\/a>".toRegex(), "")
        // On API 24 and up, the mode-taking overload is used; older versions only have the
        // single-argument form.
        binding.postModDescription.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(validExerpt, Html.FROM_HTML_MODE_COMPACT);
            } else {
                Html.fromHtml(validExerpt);
            }
        binding.postDownloadBtn.setOnClickListener {
            // Without storage access only the permission request is made; the file dialog opens on a later tap
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                       ActivityCompat.requestPermissions(requireActivity(), arrayOf(
                           Manifest.permission.WRITE_EXTERNAL_STORAGE,
                           Manifest.permission.READ_EXTERNAL_STORAGE), 1)
            }
            else {
                // The picker is shown when at least one of the two storage permissions is granted.
                // It receives the mod's download files and its featured image URL.
                SelectFileFragment(
                    currentMod.meta_box.download_files,
                    currentMod.jetpack_featured_media_url
                ).show(requireActivity().supportFragmentManager, "selectFile")
            }
        }

        // The dialog is shown once per view creation while the flag is set;
        // setAppNotJustDownloaded is then called with the activity.
        if (modsViewModel.appJustDownloaded) {
            // Rating dialog builder
            val ratingBuilder = RatingDialog.Builder(requireContext())
                .icon(requireContext().applicationInfo.loadIcon(requireContext().packageManager))
                .threshold(4.0f)
                .title(getString(R.string.rating_title))
                .titleTextColor(R.color.black)
                .negativeButtonText(getString(R.string.rating_cancel))
                .negativeButtonTextColor(R.color.grey_500)
                .ratingBarColor(R.color.accent)
                .onThresholdCleared(RatingListener(this))
            ratingBuilder.build().show()
            modsViewModel.setAppNotJustDownloaded(requireActivity())
        }
        return binding.root
    }

    fun extractUrls(input: String): List<String> {
        return try {
            val result: MutableList<String> = ArrayList()
            val m: Matcher = urlPattern.matcher(input)
            while (m.find()) {
                val url: String = input.substring(m.start(1), m.end())
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    result.add("https://$url")
                }
                else {
                    result.add(url)
                }
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
    /**
     * Replaces the heart with the filled accent drawable, loaded with a null theme.
     */
    private fun setFavoriteIcon() {
        binding.postTopBarAddToFav.setImageDrawable(
            resources.getDrawable(
                R.drawable.ic_heart_fill_accent,
                null
            )
        )
    }
}
