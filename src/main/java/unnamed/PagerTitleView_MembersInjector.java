package unnamed;

import com.galsavik.messages.messages.views.PagerTitleView;

/** Dagger-style members injector: sets the @Inject fields of PagerTitleView. */
public final class PagerTitleView_MembersInjector {
  private PagerTitleView_MembersInjector() {}

  public static void injectThemeManager(PagerTitleView instance, ThemeManager value) {
    instance.themeManager = value;
  }
}
