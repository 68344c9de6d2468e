/*
 * Derives a Long from a GalleryActivity for injection: get() takes the activity from p0 and reads
 * the value through the module's providePartId inside provide().
 */
package unnamed;

import com.galsavik.messages.gallery.GalleryActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over GalleryModule.providePartId. */
public final class ProvideGalleryArgsFactory implements Factory<Long> {
  private final GalleryModule module;
  private final Provider<GalleryActivity> p0;

  public ProvideGalleryArgsFactory(GalleryModule module, Provider<GalleryActivity> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public Long get() {
    return provide(module, p0.get());
  }

  public static ProvideGalleryArgsFactory create(GalleryModule module, Provider<GalleryActivity> p0) {
    return new ProvideGalleryArgsFactory(module, p0);
  }

  public static Long provide(GalleryModule module, GalleryActivity instance0) {
    // A null Long from providePartId makes checkNotNullFromProvides throw NullPointerException, so
    // injected values are always present.
    return Preconditions.checkNotNullFromProvides(module.providePartId(instance0));
  }
}
