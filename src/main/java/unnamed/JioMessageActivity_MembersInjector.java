/*
 * Static setters that each store one dependency into a field of an existing JioMessageActivity.
 * They only assign, so whatever value is passed, null included, is stored as given.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import com.galsavik.messages.main.JioMessageActivity;
import com.galsavik.messages.util.EventTracker2;

/** Dagger-style members injector: sets the @Inject fields of JioMessageActivity. */
public final class JioMessageActivity_MembersInjector {
  /**
   * Private so the class stays a holder of static methods and is never instantiated.
   */
  private JioMessageActivity_MembersInjector() {}

  /**
   * Stores the navigator in the field screenShower, whose name differs from this method's.
   */
  public static void injectIntentNavigator(JioMessageActivity instance, IntentNavigator value) {
    instance.screenShower = value;
  }

  public static void injectViewModelFactory(JioMessageActivity instance, ViewModelProvider.Factory value) {
    instance.viewModelFactory = value;
  }

  public static void injectConversationListAdapter(JioMessageActivity instance, ConversationListAdapter value) {
    instance.conversationAdapter = value;
  }

  public static void injectPreferences(JioMessageActivity instance, AppPrefs value) {
    instance.preferences = value;
  }

  public static void injectEventTracker(JioMessageActivity instance, EventTracker2 value) {
    instance.analyticsHelper = value;
  }

  public static void injectSyncStarter(JioMessageActivity instance, SyncStarter value) {
    instance.syncMessages = value;
  }

  public static void injectConversationRepository(JioMessageActivity instance, ConversationApi value) {
    instance.conversationRepo = value;
  }

  public static void injectPermissionManager(JioMessageActivity instance, PermissionChecker value) {
    instance.permissionManager = value;
  }

  /**
   * Takes a SwipeActionCallback and stores it in the field itemTouchCallback, not in a field named
   * after the method.
   */
  public static void injectLaunchHelper(JioMessageActivity instance, SwipeActionCallback value) {
    instance.itemTouchCallback = value;
  }
}
