/*
 * Outcomes of data loading, which also repeat both ads app outcomes.
 */
package app.events

enum class DataEvent {
    DATA_LOADED, DATA_FAILED_TO_LOAD, ADS_APP_LOADED, ADS_APP_FAILED_TO_LOAD
}
