/*
 * Static setters that write a MarkDeliveredUseCase and a MarkDeliveryFailedUseCase into an SDR's
 * fields; each only assigns its value, so they can run in either order.
 */
package unnamed;

import com.galsavik.messages.parser.SDR;

/** Dagger-style members injector: sets the @Inject fields of SDR. */
public final class SDR_MembersInjector {
  private SDR_MembersInjector() {}

  public static void injectMarkDeliveredUseCase(SDR instance, MarkDeliveredUseCase value) {
    instance.markDeliveredUseCase = value;
  }

  public static void injectMarkDeliveryFailedUseCase(SDR instance, MarkDeliveryFailedUseCase value) {
    instance.markDeliveryFailedUseCase = value;
  }
}
