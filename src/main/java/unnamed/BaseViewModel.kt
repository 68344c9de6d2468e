package unnamed

import androidx.lifecycle.ViewModel

// The app's view models and presenters are androidx ViewModels under this name.
typealias BaseViewModel = ViewModel
