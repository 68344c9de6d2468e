/*
 * Static setters that assign a HeadlessSmsSendService's conversation store and send use case
 * directly into its fields. There is no null check and no required order.
 */
package unnamed;

import com.galsavik.messages.service.HeadlessSmsSendService;

/** Dagger-style members injector: sets the @Inject fields of HeadlessSmsSendService. */
public final class HeadlessSmsSendService_MembersInjector {
  private HeadlessSmsSendService_MembersInjector() {}

  public static void injectConversationRepository(HeadlessSmsSendService instance, ConversationApi value) {
    instance.conversationRepository = value;
  }

  public static void injectSendSmsUseCase(HeadlessSmsSendService instance, SendMessageUseCase value) {
    instance.sendSmsUseCase = value;
  }
}
