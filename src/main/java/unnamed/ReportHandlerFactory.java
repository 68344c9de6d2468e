/*
 * Supplies a new DeliveryErrorStatus at each get, built from the MessageRepository provider;
 * RcsRegistrationFactory takes a DeliveryErrorStatus provider as its seventh input.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides DeliveryErrorStatus (the graph's ReportHandler) for JioMessageComponent. */
public final class ReportHandlerFactory implements Factory<DeliveryErrorStatus> {
  private final Provider<MessageRepository> p0;
  private final Provider<Context> p1;

  public ReportHandlerFactory(Provider<MessageRepository> p0, Provider<Context> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public DeliveryErrorStatus get() {
    return new DeliveryErrorStatus(p0.get());
  }

  /**
   * create only stores the providers; nothing is built or read until get.
   */
  public static ReportHandlerFactory create(Provider<MessageRepository> p0, Provider<Context> p1) {
    return new ReportHandlerFactory(p0, p1);
  }
}
