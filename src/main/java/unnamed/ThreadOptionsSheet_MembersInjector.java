/*
 * Static setters that put four dependencies into an existing SmsInfoController, two by direct
 * field writes and two through its setters. The private constructor keeps the class from being
 * instantiated.
 */
package unnamed;

/** Dagger-style members injector: sets the @Inject fields of SmsInfoController. */
public final class ThreadOptionsSheet_MembersInjector {
  private ThreadOptionsSheet_MembersInjector() {}

  public static void injectThreadActions(SmsInfoController instance, InfoPresenter value) {
    instance.presenter = value;
  }

  public static void injectIntentNavigator(SmsInfoController instance, IntentNavigator value) {
    instance.setHeaderAdapter(value);
  }

  public static void injectShareHelper(SmsInfoController instance, RecipientListAdapter value) {
    instance.recipientAdapter = value;
  }

  public static void injectClipboardHelper(SmsInfoController instance, GridSpacingItemDecoration value) {
    instance.setLayoutHelper(value);
  }
}
