package unnamed;

import com.galsavik.messages.messages.views.CustomEditText;

/** Dagger-style members injector: sets the @Inject fields of CustomEditText. */
public final class CustomEditText_MembersInjector {
  private CustomEditText_MembersInjector() {}

  public static void injectTypefaceHelper(CustomEditText instance, TextStyleApplier value) {
    instance.textViewStyler = value;
  }
}
