/*
 * Static setters write dependencies into PreviewActivity's non-private fields; the private
 * constructor blocks instances.
 */
package unnamed;

import com.galsavik.messages.gallery.PreviewActivity;

/** Dagger-style members injector: sets the @Inject fields of PreviewActivity. */
public final class PreviewActivity_MembersInjector {
  private PreviewActivity_MembersInjector() {}

  /**
   * Stores into the field sessionHelper.
   */
  public static void injectUpdateMessageStatusUseCase(PreviewActivity instance, MarkStatusUseCase value) {
    instance.sessionHelper = value;
  }

  /**
   * Stores into the field sendChatMessage1.
   */
  public static void injectSendReplyUseCase(PreviewActivity instance, BroadcastMessageController value) {
    instance.sendChatMessage1 = value;
  }
}
