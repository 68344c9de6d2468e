package unnamed;

/** Dagger-style members injector: sets the @Inject fields of ConversationItemView. */
public final class ConversationItemView_MembersInjector {
  private ConversationItemView_MembersInjector() {}

  public static void injectConversationRepository(ConversationItemView instance, ConversationApi value) {
    instance.conversationRepository = value;
  }

  public static void injectTitleFormatter(ConversationItemView instance, ConversationTitleFormatter value) {
    instance.titleFormatter = value;
  }
}
