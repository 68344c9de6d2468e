package unnamed;

import androidx.lifecycle.ViewModelProvider;
import com.galsavik.messages.group.ContactSelectionActivity;

/** Dagger-style members injector: sets the @Inject fields of ContactSelectionActivity. */
public final class ContactSelectionActivity_MembersInjector {
  private ContactSelectionActivity_MembersInjector() {}

  public static void injectContactPicker(ContactSelectionActivity instance, ContactPicker value) {
    instance.contactPicker = value;
  }

  public static void injectNumberFormatter(ContactSelectionActivity instance, NumberFormatter value) {
    instance.numberFormatter = value;
  }

  public static void injectViewModelFactory(ContactSelectionActivity instance, ViewModelProvider.Factory value) {
    instance.viewModelFactory = value;
  }
}
