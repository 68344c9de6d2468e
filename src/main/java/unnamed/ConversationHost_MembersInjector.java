/*
 * Holds static setters that write three injected fields of BaseConversationFragment. They keep no
 * state, and each touches one field.
 */
package unnamed;

/** Dagger-style members injector: sets the @Inject fields of BaseConversationFragment. */
public final class ConversationHost_MembersInjector {
  private ConversationHost_MembersInjector() {}

  public static void injectConversationRepository(BaseConversationFragment instance, ConversationApi value) {
    instance.conversationRepo = value;
  }

  public static void injectMessageRepository(BaseConversationFragment instance, MessageRepository value) {
    // The MessageRepository is stored in the field viewModelFactory, not in a field named after
    // the method.
    instance.viewModelFactory = value;
  }

  public static void injectPreferences(BaseConversationFragment instance, AppPrefs value) {
    instance.preferences = value;
  }
}
