/*
 * Two static setters that write a MessageItemBinder and a ViewModelProvider.Factory into an
 * SMSReplyActivity's fields; each only assigns its value, so they can be called in either order.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import com.galsavik.messages.messages.reply.SMSReplyActivity;

/** Dagger-style members injector: sets the @Inject fields of SMSReplyActivity. */
public final class SMSReplyActivity_MembersInjector {
  private SMSReplyActivity_MembersInjector() {}

  public static void injectMessageItemBinder(SMSReplyActivity instance, MessageItemBinder value) {
    instance.messageItemBinder = value;
  }

  public static void injectViewModelFactory(SMSReplyActivity instance, ViewModelProvider.Factory value) {
    instance.viewModelFactory = value;
  }
}
