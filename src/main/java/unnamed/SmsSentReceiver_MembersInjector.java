/*
 * Static setters assign the receiver's markSent and markFailed fields directly, so those fields
 * must be accessible from this package. The private constructor leaves no instances.
 */
package unnamed;

import com.galsavik.messages.messager.SmsSentReceiver;

/** Dagger-style members injector: sets the @Inject fields of SmsSentReceiver. */
public final class SmsSentReceiver_MembersInjector {
  private SmsSentReceiver_MembersInjector() {}

  public static void injectMarkSentUseCase(SmsSentReceiver instance, MarkSentUseCase value) {
    instance.markSent = value;
  }

  public static void injectMarkFailedUseCase(SmsSentReceiver instance, MessageStatusUseCase value) {
    instance.markFailed = value;
  }
}
