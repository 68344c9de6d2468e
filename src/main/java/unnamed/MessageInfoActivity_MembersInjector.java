/*
 * Static setters, one per dependency, each assigning a value straight into a field of
 * MessageInfoActivity. Each call only assigns, so the order of the calls does not matter.
 */
package unnamed;

import com.galsavik.messages.messages.group.MessageInfoActivity;

/** Dagger-style members injector: sets the @Inject fields of MessageInfoActivity. */
public final class MessageInfoActivity_MembersInjector {
  /**
   * The constructor is private, so the class is only used through its static methods.
   */
  private MessageInfoActivity_MembersInjector() {}

  public static void injectConversationRepository(MessageInfoActivity instance, ConversationApi value) {
    instance.conversationRepo = value;
  }

  public static void injectMessageRepository(MessageInfoActivity instance, MessageRepository value) {
    instance.messageRepo = value;
  }

  public static void injectThreadCache(MessageInfoActivity instance, ThreadCache value) {
    instance.dateFormatter = value;
  }

  public static void injectContactsReader(MessageInfoActivity instance, SubscriptionManager2 value) {
    instance.subscriptionManager = value;
  }
}
