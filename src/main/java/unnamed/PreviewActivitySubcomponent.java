/*
 * Gives PreviewActivity an AndroidInjector; the nested Builder takes the activity instance and
 * builds the injector that fills its fields.
 */
package unnamed;

import com.galsavik.messages.gallery.PreviewActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects PreviewActivity; JioMessageComponent implements it. */
@Subcomponent
public interface PreviewActivitySubcomponent extends AndroidInjector<PreviewActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<PreviewActivity> {}
}
