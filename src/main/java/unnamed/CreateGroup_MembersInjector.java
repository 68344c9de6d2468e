/*
 * Static setters that each assign one dependency straight into a field of a CreateGroup, with no
 * null check and no order between calls. The method names differ from the fields: injectIdSequence
 * fills manager, injectConversations fills messageRepo, injectMessageRepository fills inboxRepo
 * and injectNumberFormatter fills contactsAdapter.
 */
package unnamed;

import com.galsavik.messages.group.CreateGroup;

/** Dagger-style members injector: sets the @Inject fields of CreateGroup. */
public final class CreateGroup_MembersInjector {
  private CreateGroup_MembersInjector() {}

  public static void injectCreateGroupUseCase(CreateGroup instance, CreateGroupChatUseCase value) {
    instance.createGroupChat = value;
  }

  public static void injectConversationRepository(CreateGroup instance, ConversationApi value) {
    instance.conversationRepo = value;
  }

  public static void injectIdSequence(CreateGroup instance, IdSequence value) {
    instance.manager = value;
  }

  public static void injectConversations(CreateGroup instance, ConversationApi value) {
    instance.messageRepo = value;
  }

  public static void injectMessageRepository(CreateGroup instance, MessageRepository value) {
    instance.inboxRepo = value;
  }

  public static void injectNumberFormatter(CreateGroup instance, ContactListAdapter value) {
    instance.contactsAdapter = value;
  }
}
