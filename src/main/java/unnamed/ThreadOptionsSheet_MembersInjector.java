package unnamed;

/** Dagger-style members injector: sets the @Inject fields of SmsInfoController. */
public final class ThreadOptionsSheet_MembersInjector {
  private ThreadOptionsSheet_MembersInjector() {}

  public static void injectThreadActions(SmsInfoController instance, ThreadActions value) {
    instance.threadActions = value;
  }

  public static void injectIntentNavigator(SmsInfoController instance, IntentNavigator value) {
    instance.intentNavigator = value;
  }

  public static void injectShareHelper(SmsInfoController instance, ShareHelper value) {
    instance.shareHelper = value;
  }

  public static void injectClipboardHelper(SmsInfoController instance, ClipboardHelper value) {
    instance.clipboardHelper = value;
  }
}
