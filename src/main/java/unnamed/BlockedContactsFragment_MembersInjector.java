package unnamed;

/** Dagger-style members injector: sets the @Inject fields of BlockedContactsFragment. */
public final class BlockedContactsFragment_MembersInjector {
  private BlockedContactsFragment_MembersInjector() {}

  public static void injectConversationRepo(BlockedContactsFragment instance, ConversationApi value) {
    instance.conversationRepo = value;
  }
}
