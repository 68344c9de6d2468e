/*
 * Writes RMR's seven injected fields by plain assignment, one static method per field; the methods
 * share no state, so their order does not matter, but all must run before RMR uses its
 * repositories and use cases.
 */
package unnamed;

import com.galsavik.messages.parser.RMR;

/** Dagger-style members injector: sets the @Inject fields of RMR. */
public final class RMR_MembersInjector {
  /**
   * Private so the class stays a holder of static setters.
   */
  private RMR_MembersInjector() {}

  public static void injectConversationRepository(RMR instance, ConversationApi value) {
    instance.conversationRepository = value;
  }

  public static void injectMarkReadUseCase(RMR instance, ThreadsCleanupUseCase value) {
    instance.markReadUseCase = value;
  }

  public static void injectMessageRepository(RMR instance, MessageRepository value) {
    instance.messageRepository = value;
  }

  public static void injectSendSmsUseCase(RMR instance, SendMessageUseCase value) {
    instance.sendSmsUseCase = value;
  }

  public static void injectContactsReader(RMR instance, SubscriptionManager2 value) {
    instance.contactsReader = value;
  }

  public static void injectSendReplyUseCase(RMR instance, BroadcastMessageController value) {
    instance.sendReplyUseCase = value;
  }

  public static void injectIdSequence(RMR instance, IdSequence value) {
    instance.idSequence = value;
  }
}
