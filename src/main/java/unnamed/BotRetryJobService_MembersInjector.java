package unnamed;

import com.galsavik.messages.job.BotRetryJobService;

/** Dagger-style members injector: sets the @Inject fields of BotRetryJobService. */
public final class BotRetryJobService_MembersInjector {
  private BotRetryJobService_MembersInjector() {}

  public static void injectBotRetryProcessor(BotRetryJobService instance, BotMessageProcessor value) {
    instance.profile = value;
  }
}
