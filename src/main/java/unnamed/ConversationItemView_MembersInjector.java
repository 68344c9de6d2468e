/*
 * Holds static setters for two fields of BlockedContactsFragment: the ConversationApi goes into
 * conversationRepo and the UnblockListener into markUnBlocked.
 */
package unnamed;

/** Dagger-style members injector: sets the @Inject fields of BlockedContactsFragment. */
public final class ConversationItemView_MembersInjector {
  private ConversationItemView_MembersInjector() {}

  public static void injectConversationRepository(BlockedContactsFragment instance, ConversationApi value) {
    instance.conversationRepo = value;
  }

  public static void injectTitleFormatter(BlockedContactsFragment instance, UnblockListener value) {
    instance.markUnBlocked = value;
  }
}
