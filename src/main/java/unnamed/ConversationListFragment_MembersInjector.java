/*
 * Holds static setters for three fields of OtpMessageFragment: the IntentNavigator goes into
 * screenShower, the EventTracker2 into analyticsHelper and the ConversationApi into
 * conversationRepo. The class keeps no state.
 */
package unnamed;

import com.galsavik.messages.util.EventTracker2;

/** Dagger-style members injector: sets the @Inject fields of OtpMessageFragment. */
public final class ConversationListFragment_MembersInjector {
  private ConversationListFragment_MembersInjector() {}

  public static void injectIntentNavigator(OtpMessageFragment instance, IntentNavigator value) {
    instance.screenShower = value;
  }

  public static void injectEventTracker(OtpMessageFragment instance, EventTracker2 value) {
    instance.analyticsHelper = value;
  }

  public static void injectConversationRepository(OtpMessageFragment instance, ConversationApi value) {
    instance.conversationRepo = value;
  }
}
