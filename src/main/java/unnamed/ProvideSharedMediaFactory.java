/*
 * Supplies a List of Uri taken from an SMSActivity: get() fetches the activity from p0 and returns
 * the module's provideSharedMedia result through provide().
 */
package unnamed;

import com.galsavik.messages.messages.compose.SMSActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over SmsModule.provideSharedMedia. */
public final class ProvideSharedMediaFactory implements Factory<java.util.List<android.net.Uri>> {
  private final SmsModule module;
  private final Provider<SMSActivity> p0;

  public ProvideSharedMediaFactory(SmsModule module, Provider<SMSActivity> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public java.util.List<android.net.Uri> get() {
    return provide(module, p0.get());
  }

  public static ProvideSharedMediaFactory create(SmsModule module, Provider<SMSActivity> p0) {
    return new ProvideSharedMediaFactory(module, p0);
  }

  public static java.util.List<android.net.Uri> provide(SmsModule module, SMSActivity instance0) {
    // Only a null list is rejected, with NullPointerException; an empty list, or null elements
    // inside it, pass through unchecked.
    return Preconditions.checkNotNullFromProvides(module.provideSharedMedia(instance0));
  }
}
