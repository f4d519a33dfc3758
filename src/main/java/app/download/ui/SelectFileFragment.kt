/*
 * Runs a bottom sheet that lists downloadable files and walks the chosen one through a chain of
 * confirmation dialogs. A tap in the list arrives in showProgress, which stores the row's progress
 * bar and file and asks to download. The view model's progress and state then drive the bar and,
 * on completion, the next dialog. startProgress then fills the bar twice in timed steps before the
 * file is opened through a FileProvider URI. isDownloading, progressBar and downloadFile carry the
 * chosen row across these steps, and any cancelled dialog resets them.
 */
package app.download.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import app.adapter.SelectFileAdapter
import app.callback.DownloadProgressListener
import app.databinding.FragmentSelectFileBinding
import app.viewmodel.DownloadState
import app.viewmodel.SelectFileViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dev.orange.seventythree.remote.DownloadFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.trabo.shaders.R

class SelectFileFragment() : BottomSheetDialogFragment(),
    DownloadProgressListener {

    /**
     * The list is copied into an ArrayList because a Bundle can only hold a list that is
     * Serializable.
     */
    constructor(downloadFiles: List<DownloadFile>, iconUrl: String) : this() {
        arguments = bundleOf("downloadFiles" to ArrayList(downloadFiles), "iconUrl" to iconUrl)
    }

    // Kept in the arguments, so a sheet that the system recreates gets its files back.
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val downloadFiles by lazy { requireArguments().getSerializable("downloadFiles") as List<DownloadFile> }
    /**
     * Throws if the sheet was created without arguments.
     */
    private val iconUrl by lazy { requireArguments().getString("iconUrl")!! }

    /**
     * Inflated once from the fragment's own inflater, so later onCreateView calls return the same
     * root view.
     */
    private val binding by lazy { FragmentSelectFileBinding.inflate(layoutInflater) }
    private val viewModel = SelectFileViewModel()

    /**
     * Set by showProgress to the bar of the row being processed; both the download progress and
     * startProgress write into it.
     */
    var progressBar: ProgressBar? = null
    lateinit var downloadFile: DownloadFile
    /**
     * Stays true from the first confirmation until the file is opened, an error arrives or a
     * dialog is cancelled, so only one file is handled at a time.
     */
    var isDownloading: Boolean = false
    private var job = Job()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The adapter receives this fragment as its DownloadProgressListener, which is how a tap
        // reaches showProgress.
        binding.selectFileRv.adapter = SelectFileAdapter(downloadFiles, iconUrl, this)

        viewModel.progress.observe(viewLifecycleOwner, Observer { progress ->
            progressBar?.progress = progress
        })

        viewModel.state.observe(viewLifecycleOwner, Observer {
            // Null states are ignored, and so is any state other than the two handled below.
            when (it ?: return@Observer) {
                DownloadState.COMPLETE -> {
                    showDialog(1)
                }
                DownloadState.ERROR ->{
                    Toast.makeText(requireContext(), getString(R.string.select_file_error_download), Toast.LENGTH_LONG).show()
                    // Clearing the flag lets the user pick a file again after a failed download.
                    isDownloading = false
                }
            }
        })
        return binding.root
    }

    /**
     * Stops the download subscription and the timer coroutine so neither shows a dialog after the
     * sheet is gone; only the job from the latest startProgress call is cancelled.
     */
    override fun onDetach() {
        viewModel.disposable?.dispose()
        job.cancelChildren()
        job.cancel()
        super.onDetach()
    }

    override fun showProgress(file: DownloadFile, progressBar: ProgressBar) {
        // A second tap during an active flow only shows a toast and keeps the first file and bar.
        if(!isDownloading) {
            isDownloading = true
            this.progressBar = progressBar
            downloadFile = file
            showDialog(0)
        } else {
            Toast.makeText(requireContext(), getString(R.string.select_file_process_block), Toast.LENGTH_LONG).show() }
    }

    // type: 0 download, 1 check, 2 install, 3 open
    fun showDialog(type: Int){
        val builder = AlertDialog.Builder(requireContext())
        when(type){
            0 -> {
                builder.setTitle(getString(R.string.process_download_title))
                builder.setMessage(getString(R.string.process_download_body))
            }
            1 -> {
                builder.setTitle(getString(R.string.process_check_title))
                builder.setMessage(getString(R.string.process_check_body))
            }
            2 -> {
                builder.setTitle(getString(R.string.process_install_title))
                builder.setMessage(getString(R.string.process_install_body))
            }
            3 -> {
                builder.setTitle(getString(R.string.process_open_title))
                builder.setMessage(getString(R.string.process_open_body))
            }
        }

        // Calling cancel on the dialog runs the cancel listener below, so "no" resets the same
        // state as backing out.
        builder.setNegativeButton(getString(R.string.process_btn_no), CancelClickListener)
        builder.setPositiveButton(getString(R.string.process_btn_yes), object: DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, which: Int) {
                when(type){
                    0 -> {
                        progressBar?.visibility = View.VISIBLE
                        viewModel.download(
                            downloadFile.url,
                            downloadFile.name,
                            requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path
                        )
                    }
                    1 -> {
                        startProgress(1)
                    }
                    2 -> {
                        startProgress(2)

                    }
                    3 -> {
                        // Opening happens only once the view model has recorded a file name for
                        // the download.
                        if (viewModel.fileName.isNotEmpty()) {
                            val fileName = viewModel.fileName
                            // The flow ends here, so another file may be chosen.
                            isDownloading = false

                            val intent = Intent(Intent.ACTION_VIEW)
                            val uri: Uri = FileProvider.getUriForFile(
                                requireContext(), "ru.trabo.shaders" + ".provider",
                                File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
                            )
                            intent.type = ".mcpack"
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            val mimeType = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
                            // The MIME type comes from the URI's extension and falls back to
                            // text/plain when the extension is unknown.
                            intent.setDataAndType(uri, mimeType ?: "text/plain")
                            // Restricts the chooser to a single target package.
                            intent.setPackage("com.mojang.minecraftpe")
                            requireContext().startActivity(Intent.createChooser(intent, "Open with"))
                            dismiss()
                        }
                    }
                }
                di?.dismiss()
            }
        })

        // Hides the bar and releases the isDownloading guard, whatever step the cancelled dialog
        // belonged to.
        builder.setOnCancelListener(object: DialogInterface.OnCancelListener{
            override fun onCancel(di: DialogInterface?) {
                progressBar?.visibility = View.INVISIBLE
                isDownloading = false
            }
        })
        builder.create().show()
    }

    /**
     * Counts the bar from 1 to 100 on the main thread and then opens the next dialog: step 1 leads
     * to dialog 2 and step 2 to dialog 3.
     */
    fun startProgress(state: Int){
        val progressTime = resources.getInteger(R.integer.install_time)
        // Each of the 100 steps waits ten times the resource value, so for a value of 3 each step
        // is 30 ms and the whole fill takes about 3 seconds; a value of 0 or less fills it at
        // once.
        val intervalMillis = 10L * progressTime

        // A fresh job replaces the old one, so onDetach cancels this run.
        job = Job()
        CoroutineScope(Dispatchers.Main + job).launch {
            var value = 0
            while (value < 100) {
                value++
                progressBar?.progress = value

                if(intervalMillis > 0) {
                    delay(intervalMillis)
                }
            }

            if(value == 100) {
                when(state){
                    1 -> {
                        showDialog(2)
                    }
                    2 -> {
                        showDialog(3)
                    }
                }
            }
        }
    }

    /**
     * Shared by every dialog, because it keeps no state of its own.
     */
    object CancelClickListener : DialogInterface.OnClickListener{
        override fun onClick(di: DialogInterface?, which: Int) {
            di?.cancel()
        }
    }
}
