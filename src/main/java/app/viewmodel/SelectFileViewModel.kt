/*
 * Copies one URL's body to a file on an RxJava IO thread. It posts the percent done to progress
 * while copying, then posts COMPLETE or ERROR to state. Observers should read fileName once
 * COMPLETE arrives, because it is written just before that value is posted.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URL

/**
 * Downloads one file over HTTP off the main thread, posting its percent and then how it ended.
 */
class SelectFileViewModel : ViewModel() {
    val progress = MutableLiveData<Int>()
    val state = MutableLiveData<DownloadState>()

    /**
     * Empty until a download completes, then the saved file's name.
     */
    @Volatile
    var fileName: String = ""
    var disposable: Disposable? = null

    fun download(url: String, name: String, dirPath: String) {
        // Any exception while connecting, reading or writing ends the action and posts ERROR. A
        // partial file may stay on disk.
        disposable = Completable.fromAction {
            val connection = URL(url).openConnection()
            // This is -1 when the server sends no length. In that case the loop below writes the
            // file but posts no progress.
            val total = connection.contentLengthLong
            val file = File(dirPath, name)
            connection.getInputStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var read = input.read(buffer)
                    while (read >= 0) {
                        output.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            // Example: 4096 of 8192 bytes gives 4096 * 100 / 8192 = 50. The Long
                            // math keeps large files from overflowing before the division.
                            // postValue from this thread may merge values, so observers can skip
                            // percents.
                            progress.postValue((done * 100 / total).toInt())
                        }
                        read = input.read(buffer)
                    }
                }
            }
            // Set only after both streams have closed without error, so a failed download leaves
            // the previous name.
            fileName = file.name
        }.subscribeOn(Schedulers.io()).subscribe(
            { state.postValue(DownloadState.COMPLETE) },
            { state.postValue(DownloadState.ERROR) }
        )
    }
}
