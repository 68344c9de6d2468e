package unnamed

import com.galsavik.messages.messages.group.BroadcastGroupActivity

class BroadcastGroupHelper {

    fun getThreadId(activity: BroadcastGroupActivity): Long {
        // Returns 0 both when extras are absent and when no threadId key is present.
        return activity.intent.extras?.getLong("threadId") ?: 0L
    }

    fun asViewModel(
        viewModel: RecipientPickerViewModel
    ): androidx.lifecycle.ViewModel {

        return viewModel
    }
}
