package app.viewmodel

/**
 * How a file download ended.
 */
enum class DownloadState {
    /**
     * There is no in-progress value; percentages go through the view model's separate progress
     * stream.
     */
    COMPLETE, ERROR
}
