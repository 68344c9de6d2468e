package unnamed

import androidx.fragment.app.DialogFragment

// The app's dialog fragments (NumberSelectionDialog) are androidx DialogFragments under this name.
typealias BaseDialogFragment = DialogFragment
