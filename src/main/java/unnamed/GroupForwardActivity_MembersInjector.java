/*
 * Static setters that assign four injected fields of a GroupForwardActivity: preferences,
 * permission checker, conversation store and sync manager. Each is a plain assignment with no null
 * check. Calling a setter again replaces the earlier value.
 */
package unnamed;

import com.galsavik.messages.messages.group.GroupForwardActivity;

/** Dagger-style members injector: sets the @Inject fields of GroupForwardActivity. */
public final class GroupForwardActivity_MembersInjector {
  private GroupForwardActivity_MembersInjector() {}

  public static void injectPreferences(GroupForwardActivity instance, AppPrefs value) {
    instance.preferences = value;
  }

  public static void injectPermissionManager(GroupForwardActivity instance, PermissionChecker value) {
    instance.permissionManager = value;
  }

  public static void injectConversationRepository(GroupForwardActivity instance, ConversationApi value) {
    instance.conversationRepo = value;
  }

  public static void injectSyncRepository(GroupForwardActivity instance, SyncManager value) {
    instance.syncManager = value;
  }
}
