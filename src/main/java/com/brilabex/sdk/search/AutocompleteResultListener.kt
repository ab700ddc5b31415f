/*
 * Receives a list of AutocompleteResult suggestions, or a ResultStatus on error.
 */
package com.brilabex.sdk.search

interface AutocompleteResultListener {
    fun onAutocomplete(results: List<AutocompleteResult>)

    fun onAutocompleteError(status: ResultStatus)
}
