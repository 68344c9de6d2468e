/*
 * The GalleryActivity subcomponent installs GalleryModule, so its graph gets the intent's partId
 * and the view model binding.
 */
package unnamed;

import com.galsavik.messages.gallery.GalleryActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects GalleryActivity; JioMessageComponent implements it. */
@Subcomponent(modules = GalleryModule.class)
public interface GalleryActivitySubcomponent extends AndroidInjector<GalleryActivity> {
  /**
   * Seeded with the activity before building.
   */
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<GalleryActivity> {}
}
