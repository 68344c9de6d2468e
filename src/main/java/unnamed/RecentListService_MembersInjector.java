package unnamed;

import com.galsavik.messages.utility.util.RecentListService;

/** Dagger-style members injector: sets the @Inject fields of RecentListService. */
public final class RecentListService_MembersInjector {
  private RecentListService_MembersInjector() {}

  public static void injectConversationRepository(RecentListService instance, ConversationApi value) {
    instance.conversationRepo = value;
  }
}
