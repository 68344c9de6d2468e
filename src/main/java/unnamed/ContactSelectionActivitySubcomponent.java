/*
 * Declares the injector for ContactSelectionActivity. ContactSelectionModule supplies its query
 * string, address string and view model binding from the activity's intent, and the nested Builder
 * creates the subcomponent for one activity instance.
 */
package unnamed;

import com.galsavik.messages.group.ContactSelectionActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects ContactSelectionActivity; JioMessageComponent implements it. */
@Subcomponent(modules = ContactSelectionModule.class)
public interface ContactSelectionActivitySubcomponent extends AndroidInjector<ContactSelectionActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<ContactSelectionActivity> {}
}
