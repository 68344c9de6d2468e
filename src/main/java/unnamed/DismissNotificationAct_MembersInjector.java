package unnamed;

import com.galsavik.messages.parser.DismissNotificationAct;

/** Dagger-style members injector: sets the @Inject fields of DismissNotificationAct. */
public final class DismissNotificationAct_MembersInjector {
  private DismissNotificationAct_MembersInjector() {}

  public static void injectNotifications(DismissNotificationAct instance, NotificationManager2 value) {
    instance.notificationManager = value;
  }
}
