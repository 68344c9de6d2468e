package unnamed;

import com.galsavik.messages.group.CreateGroup;

/** Dagger-style members injector: sets the @Inject fields of CreateGroup. */
public final class CreateGroup_MembersInjector {
  private CreateGroup_MembersInjector() {}

  public static void injectCreateGroupUseCase(CreateGroup instance, CreateGroupChatUseCase value) {
    instance.createGroupUseCase = value;
  }

  public static void injectConversationRepository(CreateGroup instance, ConversationApi value) {
    instance.conversationRepository = value;
  }

  public static void injectIdSequence(CreateGroup instance, IdSequence value) {
    instance.idSequence = value;
  }

  public static void injectConversations(CreateGroup instance, ConversationApi value) {
    instance.conversations = value;
  }

  public static void injectMessageRepository(CreateGroup instance, MessageRepository value) {
    instance.messageRepository = value;
  }

  public static void injectNumberFormatter(CreateGroup instance, NumberFormatter value) {
    instance.numberFormatter = value;
  }
}
