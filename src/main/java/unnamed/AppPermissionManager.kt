package unnamed

// The permission checker injected into SingleContactSelectionActivity.permissionManager, which its
// MembersInjector fills with a PermissionManager.
typealias AppPermissionManager = PermissionManager
