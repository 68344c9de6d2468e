/*
 * Static setters that write straight into BroadcastGroupActivity's fields: an IntentNavigator goes
 * into screenShower, a ViewModelProvider.Factory into viewModelFactory and an AppPrefs into
 * preferences. Each call only assigns, and the private constructor means the class is never
 * instantiated.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import com.galsavik.messages.messages.group.BroadcastGroupActivity;

/** Dagger-style members injector: sets the @Inject fields of BroadcastGroupActivity. */
public final class BroadcastGroupActivity_MembersInjector {
  private BroadcastGroupActivity_MembersInjector() {}

  public static void injectIntentNavigator(BroadcastGroupActivity instance, IntentNavigator value) {
    instance.screenShower = value;
  }

  public static void injectViewModelFactory(BroadcastGroupActivity instance, ViewModelProvider.Factory value) {
    instance.viewModelFactory = value;
  }

  public static void injectPreferences(BroadcastGroupActivity instance, AppPrefs value) {
    instance.preferences = value;
  }
}
