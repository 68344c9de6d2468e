/*
 * Holds static setters, each writing one injected value straight into a field of ContactPhotoView.
 * They keep no state and touch separate fields, so their call order does not matter.
 */
package unnamed;

import com.galsavik.messages.messages.views.ContactPhotoView;

/** Dagger-style members injector: sets the @Inject fields of ContactPhotoView. */
public final class ContactPhotoView_MembersInjector {
  private ContactPhotoView_MembersInjector() {}

  /**
   * The AdLoaderFactory is stored in contactAddedListener, and the next setter fills screenShower.
   * The field names differ from the method names.
   */
  public static void injectContactPhotoLoader(ContactPhotoView instance, AdLoaderFactory value) {
    instance.contactAddedListener = value;
  }

  public static void injectIntentNavigator(ContactPhotoView instance, IntentNavigator value) {
    instance.screenShower = value;
  }

  public static void injectConversationRepository(ContactPhotoView instance, ConversationApi value) {
    instance.conversationRepo = value;
  }
}
