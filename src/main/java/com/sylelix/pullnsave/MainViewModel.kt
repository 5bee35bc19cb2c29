package com.sylelix.pullnsave

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Activity-wide state shared by MainActivity and its section fragments: the header (text or logo,
 * which buttons show), the selected bottom-navigation section, and the header buttons' events.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    enum class Section { FITMENT, GARAGE, LOYALTY, VEHICLES, PROFILE }

    /** Header text; null or empty shows the logo. */
    val query = MutableLiveData<String?>(null)

    /** Shows the header's back button. */
    val isLoading = MutableLiveData(false)

    /** Shows the header's sort (yard filter) button. */
    val isRefreshing = MutableLiveData(false)

    /** Shows the header's add-to-garage star. */
    val isSaved = MutableLiveData(false)

    val selectedSection = MutableLiveData(Section.FITMENT)

    private val addToGarageClicks = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** One emission per tap on the add-to-garage star, collected by the screen that shows it. */
    val tabs: SharedFlow<Unit> = addToGarageClicks

    private val yardFilterClicks = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** One emission per tap on the sort button; MainActivity opens the yard filter for it. */
    val yardFilterRequests: SharedFlow<Unit> = yardFilterClicks

    fun menuItemSelected(section: Section) {
        selectedSection.value = section
    }

    fun onStarClicked() {
        addToGarageClicks.tryEmit(Unit)
    }

    fun onRefreshClicked() {
        yardFilterClicks.tryEmit(Unit)
    }
}
