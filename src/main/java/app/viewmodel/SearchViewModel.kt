/*
 * Holds a LiveData list typed as Any, so it can carry items of mixed types.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SearchViewModel : ViewModel() {
    var listLiveData: MutableLiveData<List<Any>> = MutableLiveData()
}
