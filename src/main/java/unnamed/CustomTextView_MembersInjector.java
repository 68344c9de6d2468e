package unnamed;

import com.galsavik.messages.messages.views.CustomTextView;

/** Dagger-style members injector: sets the @Inject fields of CustomTextView. */
public final class CustomTextView_MembersInjector {
  private CustomTextView_MembersInjector() {}

  public static void injectTypefaceHelper(CustomTextView instance, TextStyleApplier value) {
    instance.typefaceHelper = value;
  }
}
