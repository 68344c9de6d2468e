/*
 * Static setters that store a ConversationApi and an EventTracker2 into the conversationRepo and
 * analyticsHelper fields of a JioMessageSearchActivity. The private constructor keeps the class
 * from being instantiated.
 */
package unnamed;

import com.galsavik.messages.messages.search.JioMessageSearchActivity;
import com.galsavik.messages.util.EventTracker2;

/** Dagger-style members injector: sets the @Inject fields of JioMessageSearchActivity. */
public final class JioMessageSearchActivity_MembersInjector {
  private JioMessageSearchActivity_MembersInjector() {}

  public static void injectConversationRepository(JioMessageSearchActivity instance, ConversationApi value) {
    instance.conversationRepo = value;
  }

  public static void injectEventTracker(JioMessageSearchActivity instance, EventTracker2 value) {
    instance.analyticsHelper = value;
  }
}
