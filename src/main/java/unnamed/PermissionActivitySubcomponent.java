/*
 * Gives PermissionActivity an AndroidInjector; its nested Builder receives the activity instance
 * and builds the injector that fills the activity's fields.
 */
package unnamed;

import com.galsavik.messages.messages.sync.PermissionActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects PermissionActivity; JioMessageComponent implements it. */
@Subcomponent
public interface PermissionActivitySubcomponent extends AndroidInjector<PermissionActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<PermissionActivity> {}
}
