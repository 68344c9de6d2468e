package unnamed;

import com.galsavik.messages.messages.compose.DetailedChipView;

/** Dagger-style members injector: sets the @Inject fields of DetailedChipView. */
public final class DetailedChipView_MembersInjector {
  private DetailedChipView_MembersInjector() {}

  public static void injectThemeManager(DetailedChipView instance, ThemeManager value) {
    instance.colors = value;
  }
}
