/*
 * Makes a new ChatPartPresenter on each get() from seven providers and caches nothing. Every
 * provider is called each time, so a failure in any of them shows up when the view model is made.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ChatPartPresenter for JioMessageComponent. */
public final class GalleryViewModelFactory implements Factory<ChatPartPresenter> {
  private final Provider<ConversationApi> p0;
  private final Provider<IntentNavigator> p1;
  private final Provider<Context> p2;
  /**
   * Supplies the presenter's Long argument. In the gallery graph, GalleryModule provides a Long:
   * the intent's partId extra, or 0 when the extra is absent.
   */
  private final Provider<Long> p3;
  private final Provider<MessageRepository> p4;
  private final Provider<IdSequence> p5;
  private final Provider<BroadcastMessageController> p6;

  public GalleryViewModelFactory(Provider<ConversationApi> p0, Provider<IntentNavigator> p1, Provider<Context> p2, Provider<Long> p3, Provider<MessageRepository> p4, Provider<IdSequence> p5, Provider<BroadcastMessageController> p6) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
    this.p5 = p5;
    this.p6 = p6;
  }

  @Override
  public ChatPartPresenter get() {
    // Arguments follow ChatPartPresenter's constructor order, p0 through p6.
    return new ChatPartPresenter(p0.get(), p1.get(), p2.get(), p3.get(), p4.get(), p5.get(), p6.get());
  }

  public static GalleryViewModelFactory create(Provider<ConversationApi> p0, Provider<IntentNavigator> p1, Provider<Context> p2, Provider<Long> p3, Provider<MessageRepository> p4, Provider<IdSequence> p5, Provider<BroadcastMessageController> p6) {
    return new GalleryViewModelFactory(p0, p1, p2, p3, p4, p5, p6);
  }
}
