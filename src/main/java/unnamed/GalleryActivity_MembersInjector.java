/*
 * Static setters that assign three injected fields of a GalleryActivity directly. The names do not
 * match the fields: injectThreadCache fills dateFormatter with a ThreadCache, and
 * injectMediaLoader fills pagerAdapter.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import com.galsavik.messages.gallery.GalleryActivity;

/** Dagger-style members injector: sets the @Inject fields of GalleryActivity. */
public final class GalleryActivity_MembersInjector {
  private GalleryActivity_MembersInjector() {}

  public static void injectThreadCache(GalleryActivity instance, ThreadCache value) {
    instance.dateFormatter = value;
  }

  public static void injectViewModelFactory(GalleryActivity instance, ViewModelProvider.Factory value) {
    instance.viewModelFactory = value;
  }

  public static void injectMediaLoader(GalleryActivity instance, GalleryPagerAdapter value) {
    instance.pagerAdapter = value;
  }
}
