/*
 * Static setters that store an AttachmentManager and an AppPrefs into a given
 * AttachmentCleanupWorker's fields; the private constructor keeps the class from being
 * instantiated.
 */
package unnamed;

/** Dagger-style members injector: sets the @Inject fields of AttachmentCleanupWorker. */
public final class AttachmentCleanupWorker_MembersInjector {
  private AttachmentCleanupWorker_MembersInjector() {}

  public static void injectAttachmentManager(AttachmentCleanupWorker instance, AttachmentManager value) {
    instance.attachmentManager = value;
  }

  public static void injectPreferences(AttachmentCleanupWorker instance, AppPrefs value) {
    instance.preferences = value;
  }
}
