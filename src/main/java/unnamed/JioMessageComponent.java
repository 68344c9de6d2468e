/*
 * Builds and holds the object graph for the messaging app, and injects activities, receivers,
 * services, views, fragments and workers from it. Builder takes an AppModule, the constructor runs
 * initialize, and initialize assigns the shared provider and factory fields in dependency order.
 * DoubleCheck providers hold the one-per-component objects, while direct methods such as
 * conversationRepository() or contactsReader() build new wrappers on every call. The application
 * gets three DispatchingAndroidInjector instances whose class-keyed maps point at anonymous
 * providers; each provider hands out a new inner builder that is seeded with the target, built,
 * and then injects members read from the outer fields. Views, fragments and workers are injected
 * through the inject overloads, and the thread-options sheet goes through getBuilder(),
 * withConfig, build and onEvent.
 */
package unnamed;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.galsavik.messages.JioMessageApplication;
import com.galsavik.messages.gallery.GalleryActivity;
import com.galsavik.messages.gallery.PreviewActivity;
import com.galsavik.messages.group.ContactSelectionActivity;
import com.galsavik.messages.group.CreateGroup;
import com.galsavik.messages.job.BotRetryJobService;
import com.galsavik.messages.job.CellIdInfoService;
import com.galsavik.messages.job.RCSClientJobService;
import com.galsavik.messages.job.RCSConfigFetchWorker;
import com.galsavik.messages.job.SmsUpdateWorker;
import com.galsavik.messages.main.BotActivity;
import com.galsavik.messages.main.JioMessageActivity;
import com.galsavik.messages.messager.DataSmsReceiver;
import com.galsavik.messages.messager.SmsChangedReceiver;
import com.galsavik.messages.messager.SmsReceiver;
import com.galsavik.messages.messager.SmsReceiverNotDefaultApp;
import com.galsavik.messages.messager.SmsSentReceiver;
import com.galsavik.messages.messages.compose.DetailedChipView;
import com.galsavik.messages.messages.compose.SMSActivity;
import com.galsavik.messages.messages.compose.SingleContactSelectionActivity;
import com.galsavik.messages.messages.group.BroadcastGroupActivity;
import com.galsavik.messages.messages.group.GroupForwardActivity;
import com.galsavik.messages.messages.group.MessageInfoActivity;
import com.galsavik.messages.messages.info.SMSInfoActivity;
import com.galsavik.messages.messages.reply.SMSReplyActivity;
import com.galsavik.messages.messages.search.JioMessageSearchActivity;
import com.galsavik.messages.messages.settings.SettingsActivity;
import com.galsavik.messages.messages.sync.PermissionActivity;
import com.galsavik.messages.messages.sync.SyncActivity;
import com.galsavik.messages.messages.views.ContactPhotoView;
import com.galsavik.messages.messages.views.CustomEditText;
import com.galsavik.messages.messages.views.CustomSwitch;
import com.galsavik.messages.messages.views.CustomTextView;
import com.galsavik.messages.messages.views.PagerTitleView;
import com.galsavik.messages.messages.views.PreferenceView;
import com.galsavik.messages.parser.BotStoreServiceReceiver;
import com.galsavik.messages.parser.CopyOtpAct;
import com.galsavik.messages.parser.DMR;
import com.galsavik.messages.parser.DismissNotificationAct;
import com.galsavik.messages.parser.MRR;
import com.galsavik.messages.parser.RMR;
import com.galsavik.messages.parser.SDR;
import com.galsavik.messages.parser.SPCR;
import com.galsavik.messages.parser.SSR;
import com.galsavik.messages.service.HeadlessSmsSendService;
import com.galsavik.messages.support.BotMediaDownloadStatusReceiver;
import com.galsavik.messages.util.EventTracker2;
import com.galsavik.messages.utility.util.RecentListService;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Public fields hold the bindings that initialize creates once. Inner subcomponents and their
 * ViewModel factories read these fields when they are built. A factory created in initialize keeps
 * the value a field had at that moment, so reassigning a field later would not reach factories
 * that already captured it.
 */
public final class JioMessageComponent implements InjectionComponent {
  /**
   * Fields typed Provider of some Subcomponent.Builder are the anonymous providers assigned at the
   * top of initialize. Each one is a value in one of the three injector maps below, keyed by the
   * class it injects.
   */
  public Provider<SmsReceiverSubcomponent.Builder> smsReceiverBuilder;
  /**
   * Factory counterpart of updateMessageStatusUseCase(), built over chatMessageRepo. It feeds
   * botRetryProcessorFactory, RcsRegistrationManager, the gallery and SMS reply use-case
   * factories, and the SMS view model.
   */
  public UpdateMessageStatusUseCaseFactory updateMessageStatusFactory;
  public Provider<SmsSentReceiverSubcomponent.Builder> smsSentReceiverBuilder;
  /**
   * Holds the notifications provider factory. It is passed wherever a use-case factory needs
   * NotificationManager2.
   */
  public ProvideNotificationsFactory contactModule;
  public Provider<SmsChangedReceiverSubcomponent.Builder> smsChangedReceiverBuilder;
  /**
   * Factory whose four inputs are, in order, conversation API, message repository, event tracker
   * and notifications, the same inputs as sendMessageUseCase(). It is passed to the bot retry
   * processor factory, to RcsRegistrationManager and to the main screen's view model factory.
   */
  public SendMessageUseCaseFactory sendMessageFactory;
  public Provider<BotStoreServiceReceiverSubcomponent.Builder> botStoreReceiverBuilder;
  public BotRetryProcessorFactory botRetryProcessorFactory;
  public Provider<DataSmsReceiverSubcomponent.Builder> dataSmsReceiverBuilder;
  /**
   * Built from the message repository and context, and passed only to the RcsRegistrationManager
   * factory.
   */
  public ReportHandlerFactory reportHandlerFactory;
  public Provider<SSRSubcomponent.Builder> ssrReceiverBuilder;
  /**
   * Cached ThreadCache built from context. The same instance goes to the gallery, message info,
   * SMS and main screens, to both message item binders, to the message preview factory and to
   * RcsRegistrationManager.
   */
  public Provider<ThreadCache> threadCacheProvider;
  public Provider<HeadlessSmsSendServiceSubcomponent.Builder> headlessSmsBuilder;
  /**
   * Built from AppPrefs and context, and consumed only by RcsRegistrationManager.
   */
  public SettingsSyncFactory settingsSyncFactory;
  public Provider<RCSClientJobServiceSubcomponent.Builder> rcsClientJobBuilder;
  /**
   * Cached RcsRegistrationManager. The config fetch worker, the cell-id and RCS client job
   * services and the SmsChangedReceiver subcomponent all receive this one instance.
   */
  public Provider<RcsRegistrationManager> rcsRegistrationProvider;
  public Provider<BotRetryJobServiceSubcomponent.Builder> botRetryJobBuilder;
  /**
   * Factory form of syncRepository(), wrapping syncRepositoryProvider. It is read by the contact
   * photo loader factory, by the sync use-case factories of the SMS and main screens, and by the
   * single-contact selection view model.
   */
  public ProvideSyncRepositoryFactory syncRepositoryModule;
  public Provider<CellIdInfoServiceSubcomponent.Builder> cellIdInfoBuilder;
  /**
   * Cached contact info store built from context and AppPrefs. Through contactInfoStoreModule it
   * feeds the contact selection, single-contact selection and SMS view models.
   */
  public Provider<ContactRepository> contactInfoStoreProvider;
  /**
   * Cached LongValueHolder with no inputs. syncModule exposes it to the message repository factory
   * and to the SMS view model factory.
   */
  public Provider<LongValueHolder> longValueHolderProvider;
  public ProvideContactInfoStoreFactory contactInfoStoreModule;
  public ProvideLongValueFactory syncModule;
  /**
   * Factory form of contactPhotoLoaderImpl(), taking context and the sync repository.
   * contactPhotoLoaderModule wraps it, and it becomes the last input of the SMS view model.
   */
  public ContactPhotoLoaderImplFactory contactPhotoLoaderFactory;
  /**
   * Cached Context obtained from the AppModule. Nearly every factory and direct constructor here
   * takes it, so initialize assigns it before anything that reads it.
   */
  public Provider<Context> context;
  public ProvideContactPhotoLoaderFactory contactPhotoLoaderModule;
  /**
   * One cached TimeSequenceGenerator. idSequence() and idSequenceModule both read this instance,
   * so direct and factory-built consumers draw ids from the same generator object.
   */
  public Provider<TimeSequenceGenerator> idSequenceProvider;
  public ProvideIdSequenceFactory idSequenceModule;
  public Provider<RxSharedPreferences> preferencesProvider;
  /**
   * Yields AppPrefs. preferencesProvider below yields the RxSharedPreferences it is built over.
   */
  public Provider<AppPrefs> messageProvider;
  /**
   * Factory form of permissionManagerImpl(). Unlike context it is not wrapped in DoubleCheck, so
   * permission checks are not pinned to one cached object.
   */
  public PermissionManagerImplFactory contextBoundFactory;
  public ProvidePermissionManagerFactory permissionModule;
  /**
   * Factory form of contactsReader(), taking context and the permission binding. It is passed to
   * the message repository, the message preview factory, and the reply and SMS view models.
   */
  public ContactsReaderFactory contactsReaderFactory;
  /**
   * Cached EventTracker2 from the AppModule. The same tracker is handed to screens, receivers, use
   * cases and view model factories.
   */
  public Provider<EventTracker2> eventTrackerProvider;
  /**
   * Cached recent-contacts store. recentContacts() hands it to the single-contact screen, and
   * recentContactModule hands it to the message repository factory.
   */
  public Provider<RecentContactRepositoryImpl> recentContactProvider;
  public ProvideRecentContactsFactory recentContactModule;
  /**
   * Factory form of recipientMapper(). Besides the resolver, it feeds the contact selection,
   * single-contact selection and SMS view models.
   */
  public RecipientMapperFactory recipientMapperFactory;
  public RecipientResolverFactory recipientResolverFactory;
  /**
   * Factory form of conversationQuery(), which is a ContactRecipientFilter over the resolver. Only
   * the conversation repository factory takes it.
   */
  public ConversationQueryFactory conversationQueryFactory;
  /**
   * Module supplied to Builder. Every provide call and every module-backed factory in this
   * component passes it along.
   */
  public AppModule appModule;
  /**
   * Factory form of recentMessageStorageImpl(), taking context and permissions.
   */
  public RecentMessageStorageImplFactory recentMessageStorageFactory;
  public Provider<JioMessageActivitySubcomponent.Builder> jioMessageActivityBuilder;
  public ProvideRecentMessageStorageFactory recentMessageStorageModule;
  public Provider<SMSActivitySubcomponent.Builder> smsActivityBuilder;
  /**
   * Factory form of messagesContractImpl(), taking context and permissions.
   */
  public MessagesContractImplFactory messagesContractFactory;
  public Provider<BotActivitySubcomponent.Builder> botActivityBuilder;
  public ProvideMessagesContractFactory messagesContractModule;
  public Provider<PermissionActivitySubcomponent.Builder> permissionActivityBuilder;
  /**
   * Factory form of conversationRepositoryImpl(), with the same four inputs in the same order. A
   * constructor change has to be repeated on both paths.
   */
  public ConversationRepositoryImplFactory conversationRepoImplFactory;
  public Provider<MessageInfoActivitySubcomponent.Builder> messageInfoActivityBuilder;
  public ProvideConversationRepositoryFactory conversationApiModule;
  public Provider<SettingsActivitySubcomponent.Builder> settingsActivityBuilder;
  /**
   * Cached ThemeManager built from context and AppPrefs. Every activity injection in this
   * component begins by handing it to BaseActivity.
   */
  public Provider<ThemeManager> themeProvider;
  public Provider<SMSInfoActivitySubcomponent.Builder> smsInfoActivityBuilder;
  /**
   * Cached NotificationManager3Impl built from context, ThemeManager, AppPrefs and the
   * conversation API. The message repository reaches it through conversationDataSourceModule.
   */
  public Provider<NotificationManager3Impl> conversationDataSourceProvider;
  public Provider<SMSReplyActivitySubcomponent.Builder> smsReplyActivityBuilder;
  public ProvideConversationDataSourceFactory conversationDataSourceModule;
  public Provider<SyncActivitySubcomponent.Builder> syncActivityBuilder;
  /**
   * Cached message repository. messageRepository() and chatMessageRepo both read this one
   * instance, so use cases built on either path work against the same repository object.
   */
  public Provider<ChatMessageRepository> chatMessageRepoProvider;
  public Provider<GalleryActivitySubcomponent.Builder> galleryActivityBuilder;
  /**
   * Context binding that only the sync repository factory takes.
   */
  public ProvideAppContextFactory appContextModule;
  public Provider<ContactSelectionActivitySubcomponent.Builder> contactSelectionActivityBuilder;
  /**
   * Factory of ClockImpl over context. addressParserModule wraps it and passes it to the SMS
   * service handler.
   */
  public ClockImplFactory clockProvider;
  public Provider<SingleContactSelectionActivitySubcomponent.Builder> singleContactSelectionActivityBuilder;
  public ProvideClockFactory addressParserModule;
  public Provider<CreateGroupSubcomponent.Builder> createGroupBuilder;
  /**
   * Factory of the SMS service handler, built from context, clock, id sequence, permissions and
   * AppPrefs. It reaches only the sync repository, through smsServiceHandlerModule.
   */
  public SmsServiceHandlerImplFactory smsServiceHandler;
  public Provider<PreviewActivitySubcomponent.Builder> previewActivityBuilder;
  public ProvideSmsServiceHandlerFactory smsServiceHandlerModule;
  public Provider<BroadcastGroupActivitySubcomponent.Builder> broadcastGroupActivityBuilder;
  public SmsDispatcherImplFactory smsDispatcherFactory;
  public Provider<GroupForwardActivitySubcomponent.Builder> groupForwardActivityBuilder;
  public ProvideSmsDispatcherFactory smsDispatcherModule;
  public Provider<SmsReceiverNotDefaultAppSubcomponent.Builder> smsReceiverNotDefaultAppBuilder;
  /**
   * Cached sync manager with nine inputs. syncRepository() wraps it on each call, and
   * syncRepositoryModule wraps it for factories.
   */
  public Provider<SyncManagerImpl> syncRepositoryProvider;
  public Provider<DMRSubcomponent.Builder> deleteMessagesReceiverBuilder;
  /**
   * Cached attachment repository. attachmentLoader() receives the cached instance as it is, while
   * attachmentRepository() first passes it through the AppModule.
   */
  public Provider<DataRepositoryImpl> attachmentRepositoryProvider;
  public Provider<MRRSubcomponent.Builder> markReadReceiverBuilder;
  /**
   * Cached intent navigator built from context and permissions. It is injected into views,
   * screens, the thread-options sheet and several view models.
   */
  public Provider<IntentNavigator> intentNavigatorImplProvider;
  public Provider<DismissNotificationActSubcomponent.Builder> dismissNotificationBuilder;
  public ProvideMessageRepositoryFactory chatMessageRepo;
  public Provider<CopyOtpActSubcomponent.Builder> copyOtpBuilder;
  /**
   * Cached notifications implementation. notifications() reads it on the direct path, and
   * contactModule reads it on the factory path.
   */
  public Provider<MessageNotifier> notificationManagerProvider;
  public Provider<RMRSubcomponent.Builder> rmrBuilder;
  /**
   * notificationHelperFactory, simHelper, simStateHelperFactory and networkHelper each take only
   * the message repository binding. They are consumed only by the RcsRegistrationManager factory.
   */
  public NotificationHelperFactory notificationHelperFactory;
  public Provider<SDRSubcomponent.Builder> sdrBuilder;
  public SimHelperFactory simHelper;
  public Provider<BotMediaDownloadStatusReceiverSubcomponent.Builder> botMediaDownloadBuilder;
  public SimStateHelperFactory simStateHelperFactory;
  public Provider<SPCRSubcomponent.Builder> spcrBuilder;
  public NetworkHelperFactory networkHelper;

  /**
   * Entry point of the component. appModule(...) must be called before build(), which throws
   * otherwise.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call builds a new ResetComposeStatusUseCase over the cached message repository. The
   * application receives it as the last member set during its injection.
   */
  public final ResetComposeStatusUseCase appInitializer() {
    return new ResetComposeStatusUseCase(messageRepository());
  }

  /**
   * Direct-path counterpart of the ConversationApi binding that conversationApiModule supplies to
   * factories. Both paths end in ProvideConversationRepositoryFactory with the same implementation
   * inputs.
   */
  public final ConversationApi conversationRepository() {
    return ProvideConversationRepositoryFactory.provide(appModule, conversationRepositoryImpl());
  }

  /**
   * Uncached, so each call constructs a new ConversationRepositoryImpl. Its query filter brings
   * two new PhoneNumberFilters, and its storage and contract each build their own
   * PermissionChecker, so every call also creates those four objects.
   */
  public final ConversationRepositoryImpl conversationRepositoryImpl() {
    return new ConversationRepositoryImpl(context.get(), conversationQuery(), recentMessageStorage(), messagesContract());
  }

  /**
   * Each call builds an AttachmentManager from context, a new AttachmentLoader over the cached
   * attachment repository, and that repository passed through the AppModule. Only the attachment
   * cleanup worker receives it.
   */
  public final AttachmentManager attachmentManager() {
    return new AttachmentManager(context.get(), attachmentLoader(), attachmentRepository());
  }

  /**
   * A new PermissionChecker is built for every reader.
   */
  public final SubscriptionManager2 contactsReader() {
    return new SubscriptionManager2(context.get(), permissionManager());
  }

  /**
   * New SyncStarter per call over the sync manager. syncController() builds one of these for every
   * controller it creates.
   */
  public final SyncStarter syncScheduler() {
    return new SyncStarter(syncRepository());
  }

  /**
   * Calls syncRepository() twice, once inside the SyncStarter and once directly. Both calls take
   * their manager from syncRepositoryProvider's cached instance.
   */
  public final SyncViewModel syncController() {
    return new SyncViewModel(context.get(), syncScheduler(), messageProvider.get(), syncRepository());
  }

  /**
   * Passes the cached SyncManagerImpl through the AppModule on each call. Activities, use cases
   * and the sync controller all receive the result of this method.
   */
  public final SyncManager syncRepository() {
    return ProvideSyncRepositoryFactory.provide(appModule, syncRepositoryProvider.get());
  }

  /**
   * New TextStyleApplier per call over the cached ThemeManager. Each CustomTextView and
   * CustomEditText gets its own applier.
   */
  public final TextStyleApplier typefaceHelper() {
    return new TextStyleApplier(themeProvider.get());
  }

  /**
   * Builds an UnblockListener over a new conversation repository. BlockedContactsFragment receives
   * it as its title formatter.
   */
  public final UnblockListener conversationTitleFormatter() {
    return new UnblockListener(conversationRepository());
  }

  /**
   * Five inputs, the same set as ReceiveSmsUseCase2 in the receiver subcomponents.
   */
  public final ReceiveSmsUseCase2 smsUpdateUseCase() {
    // Each call builds a new use case with its own conversation repository and contacts reader.
    // Only SmsUpdateWorker receives it.
    return new ReceiveSmsUseCase2(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
        contactsReader(), notifications());
  }

  /**
   * Runs once, from the constructor, before any inject, getBuilder or injector call. Every other
   * method reads fields assigned here, and a field read earlier would still be null.
   */
  public final void initialize(Builder builder) {
    // Each Provider here returns a new builder object on every get(), so no builder state carries over
    // from one injection to the next. These wrappers touch no other field until get() runs, which
    // is why they can be set before anything else. get() must not run before initialize has
    // finished, because the subcomponents it leads to read fields assigned further down.
    jioMessageActivityBuilder = new Provider<JioMessageActivitySubcomponent.Builder>() {
      @Override
      public JioMessageActivitySubcomponent.Builder get() {
        return new JioMessageSubcomponentBuilder();
      }
    };
    smsActivityBuilder = new Provider<SMSActivitySubcomponent.Builder>() {
      @Override
      public SMSActivitySubcomponent.Builder get() {
        return new SmsSubcomponentBuilder();
      }
    };
    botActivityBuilder = new Provider<BotActivitySubcomponent.Builder>() {
      @Override
      public BotActivitySubcomponent.Builder get() {
        return new BotSubcomponentBuilder();
      }
    };
    permissionActivityBuilder = new Provider<PermissionActivitySubcomponent.Builder>() {
      @Override
      public PermissionActivitySubcomponent.Builder get() {
        return new PermissionSubcomponentBuilder();
      }
    };
    messageInfoActivityBuilder = new Provider<MessageInfoActivitySubcomponent.Builder>() {
      @Override
      public MessageInfoActivitySubcomponent.Builder get() {
        return new MessageInfoSubcomponentBuilder();
      }
    };
    settingsActivityBuilder = new Provider<SettingsActivitySubcomponent.Builder>() {
      @Override
      public SettingsActivitySubcomponent.Builder get() {
        return new SettingsSubcomponentBuilder();
      }
    };
    smsInfoActivityBuilder = new Provider<SMSInfoActivitySubcomponent.Builder>() {
      @Override
      public SMSInfoActivitySubcomponent.Builder get() {
        return new SmsInfoSubcomponentBuilder();
      }
    };
    smsReplyActivityBuilder = new Provider<SMSReplyActivitySubcomponent.Builder>() {
      @Override
      public SMSReplyActivitySubcomponent.Builder get() {
        return new SmsReplySubcomponentBuilder();
      }
    };
    syncActivityBuilder = new Provider<SyncActivitySubcomponent.Builder>() {
      @Override
      public SyncActivitySubcomponent.Builder get() {
        return new SyncSubcomponentBuilder();
      }
    };
    galleryActivityBuilder = new Provider<GalleryActivitySubcomponent.Builder>() {
      @Override
      public GalleryActivitySubcomponent.Builder get() {
        return new GallerySubcomponentBuilder();
      }
    };
    contactSelectionActivityBuilder = new Provider<ContactSelectionActivitySubcomponent.Builder>() {
      @Override
      public ContactSelectionActivitySubcomponent.Builder get() {
        return new ContactSelectionSubcomponentBuilder();
      }
    };
    singleContactSelectionActivityBuilder = new Provider<SingleContactSelectionActivitySubcomponent.Builder>() {
      @Override
      public SingleContactSelectionActivitySubcomponent.Builder get() {
        return new SingleContactSelectionSubcomponentBuilder();
      }
    };
    createGroupBuilder = new Provider<CreateGroupSubcomponent.Builder>() {
      @Override
      public CreateGroupSubcomponent.Builder get() {
        return new CreateGroupSubcomponentBuilder();
      }
    };
    previewActivityBuilder = new Provider<PreviewActivitySubcomponent.Builder>() {
      @Override
      public PreviewActivitySubcomponent.Builder get() {
        return new PreviewSubcomponentBuilder();
      }
    };
    broadcastGroupActivityBuilder = new Provider<BroadcastGroupActivitySubcomponent.Builder>() {
      @Override
      public BroadcastGroupActivitySubcomponent.Builder get() {
        return new BroadcastGroupSubcomponentBuilder();
      }
    };
    groupForwardActivityBuilder = new Provider<GroupForwardActivitySubcomponent.Builder>() {
      @Override
      public GroupForwardActivitySubcomponent.Builder get() {
        return new GroupForwardSubcomponentBuilder();
      }
    };
    smsReceiverNotDefaultAppBuilder = new Provider<SmsReceiverNotDefaultAppSubcomponent.Builder>() {
      @Override
      public SmsReceiverNotDefaultAppSubcomponent.Builder get() {
        return new SmsReceiverNotDefaultAppSubcomponentBuilder();
      }
    };
    deleteMessagesReceiverBuilder = new Provider<DMRSubcomponent.Builder>() {
      @Override
      public DMRSubcomponent.Builder get() {
        return new DMRSubcomponentBuilder();
      }
    };
    markReadReceiverBuilder = new Provider<MRRSubcomponent.Builder>() {
      @Override
      public MRRSubcomponent.Builder get() {
        return new MRRSubcomponentBuilder();
      }
    };
    dismissNotificationBuilder = new Provider<DismissNotificationActSubcomponent.Builder>() {
      @Override
      public DismissNotificationActSubcomponent.Builder get() {
        return new DismissNotificationSubcomponentBuilder();
      }
    };
    copyOtpBuilder = new Provider<CopyOtpActSubcomponent.Builder>() {
      @Override
      public CopyOtpActSubcomponent.Builder get() {
        return new CopyOtpSubcomponentBuilder();
      }
    };
    rmrBuilder = new Provider<RMRSubcomponent.Builder>() {
      @Override
      public RMRSubcomponent.Builder get() {
        return new RMRSubcomponentBuilder();
      }
    };
    sdrBuilder = new Provider<SDRSubcomponent.Builder>() {
      @Override
      public SDRSubcomponent.Builder get() {
        return new SDRSubcomponentBuilder();
      }
    };
    botMediaDownloadBuilder = new Provider<BotMediaDownloadStatusReceiverSubcomponent.Builder>() {
      @Override
      public BotMediaDownloadStatusReceiverSubcomponent.Builder get() {
        return new BotMediaDownloadSubcomponentBuilder();
      }
    };
    spcrBuilder = new Provider<SPCRSubcomponent.Builder>() {
      @Override
      public SPCRSubcomponent.Builder get() {
        return new SPCRSubcomponentBuilder();
      }
    };
    smsReceiverBuilder = new Provider<SmsReceiverSubcomponent.Builder>() {
      @Override
      public SmsReceiverSubcomponent.Builder get() {
        return new SmsReceiverSubcomponentBuilder();
      }
    };
    smsSentReceiverBuilder = new Provider<SmsSentReceiverSubcomponent.Builder>() {
      @Override
      public SmsSentReceiverSubcomponent.Builder get() {
        return new SmsSentSubcomponentBuilder();
      }
    };
    smsChangedReceiverBuilder = new Provider<SmsChangedReceiverSubcomponent.Builder>() {
      @Override
      public SmsChangedReceiverSubcomponent.Builder get() {
        return new SmsChangedSubcomponentBuilder();
      }
    };
    botStoreReceiverBuilder = new Provider<BotStoreServiceReceiverSubcomponent.Builder>() {
      @Override
      public BotStoreServiceReceiverSubcomponent.Builder get() {
        return new BotStoreSubcomponentBuilder();
      }
    };
    dataSmsReceiverBuilder = new Provider<DataSmsReceiverSubcomponent.Builder>() {
      @Override
      public DataSmsReceiverSubcomponent.Builder get() {
        return new DataSmsSubcomponentBuilder();
      }
    };
    ssrReceiverBuilder = new Provider<SSRSubcomponent.Builder>() {
      @Override
      public SSRSubcomponent.Builder get() {
        return new SsrSubcomponentBuilder();
      }
    };
    headlessSmsBuilder = new Provider<HeadlessSmsSendServiceSubcomponent.Builder>() {
      @Override
      public HeadlessSmsSendServiceSubcomponent.Builder get() {
        return new HeadlessSmsSubcomponentBuilder();
      }
    };
    rcsClientJobBuilder = new Provider<RCSClientJobServiceSubcomponent.Builder>() {
      @Override
      public RCSClientJobServiceSubcomponent.Builder get() {
        return new RcsClientJobSubcomponentBuilder();
      }
    };
    botRetryJobBuilder = new Provider<BotRetryJobServiceSubcomponent.Builder>() {
      @Override
      public BotRetryJobServiceSubcomponent.Builder get() {
        return new BotRetryJobSubcomponentBuilder();
      }
    };
    cellIdInfoBuilder = new Provider<CellIdInfoServiceSubcomponent.Builder>() {
      @Override
      public CellIdInfoServiceSubcomponent.Builder get() {
        return new CellIdInfoSubcomponentBuilder();
      }
    };
    // The rest of initialize reads builder.appModule directly rather than this field. Both refer
    // to the same module object.
    appModule = builder.appModule;
    // DoubleCheck.provider makes the first get create the instance and every later get return it.
    // Every factory that takes this wrapper therefore shares one LongValueHolder.
    longValueHolderProvider = DoubleCheck.provider(LongValueHolderFactory.create());
    // Each create(...) receives the value its argument fields hold right now. A field passed
    // before its own assignment would be captured as null, which is why the statements below
    // follow dependency order.
    syncModule = ProvideLongValueFactory.create(builder.appModule, longValueHolderProvider);
    context = DoubleCheck.provider(ProvideContextFactory.create(builder.appModule));
    // One generator for the whole component. idSequenceModule on the next statement exposes it to
    // factories, and idSequence() exposes it to direct callers.
    idSequenceProvider = DoubleCheck.provider(IdSequenceImplFactory.create());
    idSequenceModule = ProvideIdSequenceFactory.create(builder.appModule, idSequenceProvider);
    // preferencesProvider is assigned inside the argument, so it is set before messageProvider.
    // The two differ in type: messageProvider yields AppPrefs built over the RxSharedPreferences
    // that preferencesProvider yields. The SMS dispatcher below takes the raw RxSharedPreferences, while
    // most other factories take AppPrefs.
    messageProvider = DoubleCheck.provider(AppPreferencesFactory.create(
        preferencesProvider = DoubleCheck.provider(ProvidePreferencesFactory.create(builder.appModule, context))));
    // Built directly over the context provider. permissionModule, derived on the next statement,
    // is the permission input of nearly every factory from here on.
    contextBoundFactory = PermissionManagerImplFactory.create(context);
    // The local permissionFactory and the field permissionModule are the same object. The contacts
    // reader factory uses the local, and later statements use the field.
    ProvidePermissionManagerFactory permissionFactory = permissionModule =
        ProvidePermissionManagerFactory.create(builder.appModule, contextBoundFactory);
    contactsReaderFactory = ContactsReaderFactory.create(context, permissionFactory);
    // Cached here so that screens, receivers and use cases log through one tracker instance.
    eventTrackerProvider = DoubleCheck.provider(ProvideEventTrackerFactory.create(builder.appModule));
    // Cached store with no inputs. recentContactModule exposes it to the message repository
    // factory below.
    recentContactProvider = DoubleCheck.provider(RecentContactsImplFactory.create());
    recentContactModule = ProvideRecentContactsFactory.create(builder.appModule, recentContactProvider);
    // The mapper and resolver factories are assigned inside this call, innermost first:
    // recipientMapperFactory, then recipientResolverFactory, then conversationQueryFactory. The
    // two TextUtilFactory.create() calls mirror recipientResolver(), which also builds one
    // PhoneNumberFilter for the mapper and another for the resolver.
    conversationQueryFactory = ConversationQueryFactory.create(recipientResolverFactory = RecipientResolverFactory.create(
        recipientMapperFactory = RecipientMapperFactory.create(TextUtilFactory.create()), TextUtilFactory.create()));
    // Storage and contract factories both take context and permissionModule, so they must follow
    // its assignment. Both feed the conversation repository factory that follows them.
    recentMessageStorageFactory = RecentMessageStorageImplFactory.create(context, permissionModule);
    recentMessageStorageModule = ProvideRecentMessageStorageFactory.create(builder.appModule, recentMessageStorageFactory);
    messagesContractFactory = MessagesContractImplFactory.create(context, permissionModule);
    ProvideMessagesContractFactory contractFactory = messagesContractModule =
        ProvideMessagesContractFactory.create(builder.appModule, messagesContractFactory);
    // Same four inputs, in the same order, as conversationRepositoryImpl(): context, query filter,
    // recent message storage and messages contract.
    conversationRepoImplFactory = ConversationRepositoryImplFactory.create(context, conversationQueryFactory,
        recentMessageStorageModule, contractFactory);
    // conversationApiModule is the ConversationApi binding. The data source, message
    // repository, sync repository, attachments, notifications and most use-case factories below
    // take it, so it must stay above all of them.
    conversationApiModule = ProvideConversationRepositoryFactory.create(builder.appModule, conversationRepoImplFactory);
    // themes is an untyped alias of themeProvider. It is used only as the ThemeManager input of
    // the data source on the next statement.
    Provider themes = themeProvider = DoubleCheck.provider(ThemeManagerFactory.create(context, messageProvider));
    // Takes conversationApiModule, so it has to follow that assignment. It is cached, and its
    // factory wrapper is assigned right after.
    conversationDataSourceProvider = DoubleCheck.provider(ConversationDataSourceFactory.create(context, themes, messageProvider,
        conversationApiModule));
    ProvideConversationDataSourceFactory dataSourceFactory = conversationDataSourceModule =
        ProvideConversationDataSourceFactory.create(builder.appModule, conversationDataSourceProvider);
    // The message repository takes nine factory inputs, all assigned above, including
    // dataSourceFactory from the previous statement. Moving this statement above any of them would
    // capture a null input.
    chatMessageRepoProvider = DoubleCheck.provider(MessageRepositoryImplFactory.create(syncModule, context, idSequenceModule,
        messageProvider, contactsReaderFactory, eventTrackerProvider, recentContactModule, conversationApiModule,
        dataSourceFactory));
    // Context binding, clock and SMS service handler are only needed by the sync repository, so
    // they are built just before it.
    appContextModule = ProvideAppContextFactory.create(builder.appModule, context);
    clockProvider = ClockImplFactory.create(context);
    ProvideClockFactory clockFactory = addressParserModule = ProvideClockFactory.create(builder.appModule, clockProvider);
    smsServiceHandler = SmsServiceHandlerImplFactory.create(context, clockFactory, idSequenceModule, permissionModule,
        messageProvider);
    smsServiceHandlerModule = ProvideSmsServiceHandlerFactory.create(builder.appModule, smsServiceHandler);
    // The dispatcher takes preferencesProvider, the raw RxSharedPreferences, not the AppPrefs in
    // messageProvider.
    smsDispatcherFactory = SmsDispatcherImplFactory.create(context, permissionModule, preferencesProvider);
    ProvideSmsDispatcherFactory dispatcherFactory = smsDispatcherModule =
        ProvideSmsDispatcherFactory.create(builder.appModule, smsDispatcherFactory);
    // Nine inputs: app context, conversation API, recent storage, SMS service handler, messages
    // contract, dispatcher, id sequence, AppPrefs and the raw RxSharedPreferences. It is the only
    // factory here that takes both preference forms besides what the dispatcher already holds.
    syncRepositoryProvider = DoubleCheck.provider(SyncRepositoryImplFactory.create(appContextModule, conversationApiModule,
        recentMessageStorageModule, smsServiceHandlerModule, messagesContractModule, dispatcherFactory,
        idSequenceModule, messageProvider, preferencesProvider));
    // Both providers are cached. The attachment repository needs the conversation API, and the
    // navigator needs permissions.
    attachmentRepositoryProvider = DoubleCheck.provider(AttachmentRepositoryImplFactory.create(context, conversationApiModule));
    intentNavigatorImplProvider = DoubleCheck.provider(IntentNavigatorFactory.create(context, permissionModule));
    // repositoryFactory and chatMessageRepo are the same object. NotificationManager2 is the first
    // consumer, so this assignment has to stay above it.
    ProvideMessageRepositoryFactory repositoryFactory = chatMessageRepo =
        ProvideMessageRepositoryFactory.create(builder.appModule, chatMessageRepoProvider);
    // Takes repositoryFactory, so it must come after the message repository binding. ThemeManager
    // is passed here through the themeProvider field rather than the themes alias.
    notificationManagerProvider = DoubleCheck.provider(NotificationsImplFactory.create(context, themeProvider, conversationApiModule,
        messageProvider, repositoryFactory, permissionModule));
    // These four helpers and the update-status factory all wrap chatMessageRepo. They have to
    // follow its assignment and precede the RcsRegistrationManager that consumes them.
    notificationHelperFactory = NotificationHelperFactory.create(chatMessageRepo);
    simHelper = SimHelperFactory.create(chatMessageRepo);
    simStateHelperFactory = SimStateHelperFactory.create(chatMessageRepo);
    networkHelper = NetworkHelperFactory.create(chatMessageRepo);
    updateMessageStatusFactory = UpdateMessageStatusUseCaseFactory.create(chatMessageRepo);
    // contactModule holds the ProvideNotificationsFactory. It is the NotificationManager2 input passed to
    // the delete and mark-read use-case factories in the subcomponents.
    ProvideNotificationsFactory notificationsFactory = contactModule =
        ProvideNotificationsFactory.create(builder.appModule, notificationManagerProvider);
    // Needs notificationsFactory, which is assigned on the statement just above. The bot retry
    // processor on the next statement then takes sendFactory.
    SendMessageUseCaseFactory sendFactory = sendMessageFactory = SendMessageUseCaseFactory.create(conversationApiModule,
        chatMessageRepo, eventTrackerProvider, notificationsFactory);
    // Same six inputs, in the same order, as botRetryProcessor(): message repository, context, id
    // sequence, AppPrefs, update-status use case, send-message use case.
    botRetryProcessorFactory = BotRetryProcessorFactory.create(chatMessageRepo, context, idSequenceModule,
        messageProvider, updateMessageStatusFactory, sendFactory);
    // Consumed only by RcsRegistrationManager, together with the thread cache and settings sync
    // built just after it.
    reportHandlerFactory = ReportHandlerFactory.create(chatMessageRepo, context);
    threadCacheProvider = DoubleCheck.provider(ThreadCacheFactory.create(context));
    SettingsSyncFactory settingsFactory = settingsSyncFactory = SettingsSyncFactory.create(messageProvider, context);
    // RcsRegistrationManager takes 15 inputs matched by position: the four helpers, messageProvider, the
    // bot retry processor, the report handler, context, the send-message use case, the event
    // tracker, the id sequence, the update-status use case, the thread cache, settings sync and
    // the permission manager. Every one of them is assigned above, and none of the later
    // assignments is needed here.
    rcsRegistrationProvider = DoubleCheck.provider(RcsRegistrationFactory.create(notificationHelperFactory, simHelper,
        simStateHelperFactory, networkHelper, messageProvider, botRetryProcessorFactory, reportHandlerFactory, context,
        sendMessageFactory, eventTrackerProvider, idSequenceModule, updateMessageStatusFactory, threadCacheProvider,
        settingsFactory, permissionModule));
    // Assigned after RcsRegistrationManager because none of its inputs changed there. The contact
    // photo loader factory below is the first reader that needs it.
    syncRepositoryModule = ProvideSyncRepositoryFactory.create(builder.appModule, syncRepositoryProvider);
    // Cached contact info store. Its factory wrapper is only read by ViewModel factories that
    // subcomponents create later.
    contactInfoStoreProvider = DoubleCheck.provider(ContactInfoStoreImplFactory.create(context, messageProvider));
    contactInfoStoreModule = ProvideContactInfoStoreFactory.create(builder.appModule, contactInfoStoreProvider);
    // Same inputs as contactPhotoLoaderImpl(): context and the sync repository. The SMS view model
    // receives the wrapped result.
    contactPhotoLoaderFactory = ContactPhotoLoaderImplFactory.create(context, syncRepositoryModule);
    contactPhotoLoaderModule = ProvideContactPhotoLoaderFactory.create(builder.appModule, contactPhotoLoaderFactory);
  }

  /**
   * Injects BlockedContactsFragment through ConversationItemView's injector. It receives a new
   * conversation repository, then an UnblockListener built over a second, separate one.
   */
  public final BlockedContactsFragment injectConversationItemView(BlockedContactsFragment view) {
    ConversationItemView_MembersInjector.injectConversationRepository(view, conversationRepository());
    ConversationItemView_MembersInjector.injectTitleFormatter(view, conversationTitleFormatter());
    return view;
  }

  /**
   * Sets the loader first, then the cached navigator, then a new conversation repository. Each
   * injection builds a new loader and a new repository.
   */
  public final ContactPhotoView injectContactPhotoView(ContactPhotoView view) {
    ContactPhotoView_MembersInjector.injectContactPhotoLoader(view, contactPhotoLoader());
    ContactPhotoView_MembersInjector.injectIntentNavigator(view, intentNavigatorImplProvider.get());
    ContactPhotoView_MembersInjector.injectConversationRepository(view, conversationRepository());
    return view;
  }

  /**
   * BaseConversationFragment is injected through ConversationHost's injector. It receives a new
   * conversation repository, the cached message repository and AppPrefs, in that order.
   */
  public final BaseConversationFragment injectConversationHost(BaseConversationFragment host) {
    ConversationHost_MembersInjector.injectConversationRepository(host, conversationRepository());
    ConversationHost_MembersInjector.injectMessageRepository(host, messageRepository());
    ConversationHost_MembersInjector.injectPreferences(host, messageProvider.get());
    return host;
  }

  /**
   * The edit text gets its own TextStyleApplier, built over the shared ThemeManager.
   */
  public final CustomEditText injectCustomEditText(CustomEditText text) {
    CustomEditText_MembersInjector.injectTypefaceHelper(text, typefaceHelper());
    return text;
  }

  /**
   * Receives the cached ThemeManager and the cached AppPrefs, in that order.
   */
  public final CustomSwitch injectCustomSwitch(CustomSwitch customSwitch) {
    CustomSwitch_MembersInjector.injectThemeManager(customSwitch, themeProvider.get());
    CustomSwitch_MembersInjector.injectPreferences(customSwitch, messageProvider.get());
    return customSwitch;
  }

  /**
   * Same single member as CustomEditText: a new TextStyleApplier per view.
   */
  public final CustomTextView injectCustomTextView(CustomTextView view) {
    CustomTextView_MembersInjector.injectTypefaceHelper(view, typefaceHelper());
    return view;
  }

  /**
   * The chip view only needs the cached ThemeManager.
   */
  public final DetailedChipView injectDetailedChipView(DetailedChipView view) {
    DetailedChipView_MembersInjector.injectThemeManager(view, themeProvider.get());
    return view;
  }

  /**
   * Each of the three dispatching injectors is built new here, with a map of builder providers
   * created on that call. The app initializer is set last, after the injectors.
   */
  public final JioMessageApplication injectJioMessageApplication(JioMessageApplication application) {
    JioMessageApplication_MembersInjector.injectActivityInjector(application, activityInjector());
    JioMessageApplication_MembersInjector.injectReceiverInjector(application, receiverInjector());
    JioMessageApplication_MembersInjector.injectServiceInjector(application, serviceInjector());
    JioMessageApplication_MembersInjector.injectAppInitializer(application, appInitializer());
    return application;
  }

  /**
   * Base-class members come first, then a new conversation repository and the cached event
   * tracker.
   */
  public final JioMessageSearchActivity injectJioMessageSearchActivity(JioMessageSearchActivity activity) {
    BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
    BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
    JioMessageSearchActivity_MembersInjector.injectConversationRepository(activity, conversationRepository());
    JioMessageSearchActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
    return activity;
  }

  /**
   * ShareSettingsFragment is injected through SettingsFragment's injector, and AppPrefs is its
   * only member.
   */
  public final ShareSettingsFragment injectSettingsFragment(ShareSettingsFragment fragment) {
    SettingsFragment_MembersInjector.injectPreferences(fragment, messageProvider.get());
    return fragment;
  }

  /**
   * OtpMessageFragment is injected through ConversationListFragment's injector. injectOtpFragment
   * routes here as well, so both entry points set the same three members.
   */
  public final OtpMessageFragment injectConversationListFragment(OtpMessageFragment fragment) {
    ConversationListFragment_MembersInjector.injectIntentNavigator(fragment, intentNavigatorImplProvider.get());
    ConversationListFragment_MembersInjector.injectEventTracker(fragment, eventTrackerProvider.get());
    ConversationListFragment_MembersInjector.injectConversationRepository(fragment, conversationRepository());
    return fragment;
  }

  /**
   * The pager title only needs the cached ThemeManager.
   */
  public final PagerTitleView injectPagerTitleView(PagerTitleView view) {
    PagerTitleView_MembersInjector.injectThemeManager(view, themeProvider.get());
    return view;
  }

  /**
   * The worker receives the RcsRegistrationManager instance held in rcsRegistrationProvider.
   */
  public final RCSConfigFetchWorker injectRCSConfigFetchWorker(RCSConfigFetchWorker worker) {
    RCSConfigFetchWorker_MembersInjector.injectRcsRegistration(worker, rcsRegistrationProvider.get());
    return worker;
  }

  /**
   * Each service injection gets a new conversation repository.
   */
  public final RecentListService injectRecentListService(RecentListService service) {
    RecentListService_MembersInjector.injectConversationRepository(service, conversationRepository());
    return service;
  }

  /**
   * Each inject overload below forwards to its matching inject method. That method sets the
   * members in a fixed order and returns the same object it was given.
   */
  @Override
  public void inject(CustomSwitch customSwitch) {
    injectCustomSwitch(customSwitch);
  }

  /**
   * Builds a ReceiveSmsUseCase from the conversation repository, message repository, event tracker
   * and notifications. botRetryProcessor() passes it as the processor's sixth argument.
   */
  public final ReceiveSmsUseCase sendMessageUseCase() {
    return new ReceiveSmsUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
        notifications());
  }

  /**
   * NotificationSettingsFragment is injected through SimSelector's injector and receives only
   * AppPrefs.
   */
  public final NotificationSettingsFragment injectSimSelector(NotificationSettingsFragment selector) {
    SimSelector_MembersInjector.injectPreferences(selector, messageProvider.get());
    return selector;
  }

  @Override
  public void injectOtpFragment(OtpMessageFragment fragment) {
    injectConversationListFragment(fragment);
  }

  /**
   * Used by the bot retry job subcomponent. The factory form in initialize feeds RcsRegistrationManager
   * instead.
   */
  public final BotMessageProcessor botRetryProcessor() {
    // Each call builds its own MarkStatusUseCase and ReceiveSmsUseCase. Two processors therefore
    // share only the cached repositories, context, id sequence and AppPrefs.
    return new BotMessageProcessor(messageRepository(), context.get(), idSequence(), messageProvider.get(),
        updateMessageStatusUseCase(), sendMessageUseCase());
  }

  /**
   * The worker gets a new AttachmentManager on each injection, plus the cached AppPrefs.
   */
  public final AttachmentCleanupWorker injectAttachmentCleanupWorker(AttachmentCleanupWorker worker) {
    AttachmentCleanupWorker_MembersInjector.injectAttachmentManager(worker, attachmentManager());
    AttachmentCleanupWorker_MembersInjector.injectPreferences(worker, messageProvider.get());
    return worker;
  }

  @Override
  public void inject(CustomTextView view) {
    injectCustomTextView(view);
  }

  /**
   * Passes a new ContactsObserverRepo through the AppModule. Each ContactPhotoView injection gets
   * its own loader.
   */
  public final AdLoaderFactory contactPhotoLoader() {
    return ProvideContactPhotoLoaderFactory.provide(appModule, contactPhotoLoaderImpl());
  }

  /**
   * The worker's single member is a new ReceiveSmsUseCase2 built by smsUpdateUseCase().
   */
  public final SmsUpdateWorker injectSmsUpdateWorker(SmsUpdateWorker worker) {
    SmsUpdateWorker_MembersInjector.injectSmsUpdateUseCase(worker, smsUpdateUseCase());
    return worker;
  }

  @Override
  public void inject(RCSConfigFetchWorker worker) {
    injectRCSConfigFetchWorker(worker);
  }

  /**
   * Same two inputs as contactPhotoLoaderFactory, so the direct path and the factory path build
   * the loader the same way.
   */
  public final ContactsObserverRepo contactPhotoLoaderImpl() {
    return new ContactsObserverRepo(context.get(), syncRepository());
  }

  /**
   * SyncFragment is injected through SyncWorker's injector. Each injection builds a new
   * SyncViewModel, which holds its own SyncStarter.
   */
  public final SyncFragment injectSyncWorker(SyncFragment worker) {
    SyncWorker_MembersInjector.injectSyncController(worker, syncController());
    return worker;
  }

  @Override
  public void inject(JioMessageApplication application) {
    injectJioMessageApplication(application);
  }

  /**
   * A ContactFilter over its own new PhoneNumberFilter. recipientResolver() calls this and then
   * adds a second filter of its own.
   */
  public final ContactFilter recipientMapper() {
    return new ContactFilter(new PhoneNumberFilter());
  }

  @Override
  public void inject(SmsUpdateWorker worker) {
    injectSmsUpdateWorker(worker);
  }

  /**
   * New ContactRecipientFilter per call. It wraps a new resolver, so each call creates one
   * resolver, one mapper and two PhoneNumberFilters.
   */
  public final ContactRecipientFilter conversationQuery() {
    return new ContactRecipientFilter(recipientResolver());
  }

  @Override
  public void inject(BaseConversationFragment host) {
    injectConversationHost(host);
  }

  /**
   * Passes the directly built storage through the AppModule on each call.
   * conversationRepositoryImpl() takes the result as its third argument.
   */
  public final ConversationCursorProvider recentMessageStorage() {
    return ProvideRecentMessageStorageFactory.provide(appModule, recentMessageStorageImpl());
  }

  /**
   * Builds a ConversationDataSource over context and a new PermissionChecker from
   * permissionManager().
   */
  public final ConversationDataSource recentMessageStorageImpl() {
    return new ConversationDataSource(context.get(), permissionManager());
  }

  @Override
  public void inject(BlockedContactsFragment view) {
    injectConversationItemView(view);
  }

  /**
   * Passes the contract implementation through the AppModule as a CursorQuery.
   * conversationRepositoryImpl() takes it as its fourth argument.
   */
  public final CursorQuery messagesContract() {
    return ProvideMessagesContractFactory.provide(appModule, messagesContractImpl());
  }

  @Override
  public void inject(CustomEditText text) {
    injectCustomEditText(text);
  }

  /**
   * Builds a CanonicalAddressProvider over context and a new PermissionChecker, mirroring
   * recentMessageStorageImpl().
   */
  public final CanonicalAddressProvider messagesContractImpl() {
    return new CanonicalAddressProvider(context.get(), permissionManager());
  }

  @Override
  public void inject(NotificationSettingsFragment selector) {
    injectSimSelector(selector);
  }

  /**
   * Builds a new DispatchingAndroidInjector on every call. The class-keyed map decides which
   * subcomponent builder handles an activity, and the empty second map adds no name-keyed entries.
   */
  public final DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(activityInjectorFactories(), Collections.emptyMap());
  }

  @Override
  public void inject(DetailedChipView view) {
    injectDetailedChipView(view);
  }

  /**
   * Receiver counterpart of activityInjector(). It looks up a receiver's builder provider by its
   * class in receiverInjectorFactories().
   */
  public final DispatchingAndroidInjector<BroadcastReceiver> receiverInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(receiverInjectorFactories(), Collections.emptyMap());
  }

  @Override
  public void inject(AttachmentCleanupWorker worker) {
    injectAttachmentCleanupWorker(worker);
  }

  /**
   * Service counterpart of activityInjector(), built over serviceInjectorFactories().
   */
  public final DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(serviceInjectorFactories(), Collections.emptyMap());
  }

  @Override
  public void inject(SyncFragment worker) {
    injectSyncWorker(worker);
  }

  /**
   * Passes the cached TimeSequenceGenerator through the AppModule on each call.
   */
  public final IdSequence idSequence() {
    return ProvideIdSequenceFactory.provide(appModule, idSequenceProvider.get());
  }

  /**
   * Returns a new ThreadOptionsComponentBuilder on each call. The caller must set a
   * ControllerIdHolder with withConfig before build, then inject the sheet with onEvent.
   */
  @Override
  public ViewListener.Builder getBuilder() {
    return new ThreadOptionsComponentBuilder();
  }

  /**
   * Sixteen activity classes map to the providers from initialize, and the capacity argument
   * equals the number of put calls. Adding an activity means adding a put here and raising the
   * number. An activity whose class is not a key finds no factory in activityInjector().
   */
  public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorFactories() {
    return ((MapBuilder) MapBuilder.newMapBuilder(16))
        .put(JioMessageActivity.class, jioMessageActivityBuilder).put(SMSActivity.class, smsActivityBuilder)
        .put(BotActivity.class, botActivityBuilder).put(PermissionActivity.class, permissionActivityBuilder)
        .put(MessageInfoActivity.class, messageInfoActivityBuilder).put(SettingsActivity.class, settingsActivityBuilder)
        .put(SMSInfoActivity.class, smsInfoActivityBuilder).put(SMSReplyActivity.class, smsReplyActivityBuilder)
        .put(SyncActivity.class, syncActivityBuilder).put(GalleryActivity.class, galleryActivityBuilder)
        .put(ContactSelectionActivity.class, contactSelectionActivityBuilder)
        .put(SingleContactSelectionActivity.class, singleContactSelectionActivityBuilder)
        .put(CreateGroup.class, createGroupBuilder).put(PreviewActivity.class, previewActivityBuilder)
        .put(BroadcastGroupActivity.class, broadcastGroupActivityBuilder)
        .put(GroupForwardActivity.class, groupForwardActivityBuilder).build();
  }

  @Override
  public void inject(ShareSettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  /**
   * Fifteen receiver classes, including DismissNotificationAct and CopyOtpAct, are keyed here. The
   * capacity again equals the number of put calls.
   */
  public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> receiverInjectorFactories() {
    return ((MapBuilder) MapBuilder.newMapBuilder(15))
        .put(SmsReceiverNotDefaultApp.class, smsReceiverNotDefaultAppBuilder).put(DMR.class, deleteMessagesReceiverBuilder)
        .put(MRR.class, markReadReceiverBuilder).put(DismissNotificationAct.class, dismissNotificationBuilder)
        .put(CopyOtpAct.class, copyOtpBuilder).put(RMR.class, rmrBuilder).put(SDR.class, sdrBuilder)
        .put(BotMediaDownloadStatusReceiver.class, botMediaDownloadBuilder).put(SPCR.class, spcrBuilder)
        .put(SmsReceiver.class, smsReceiverBuilder).put(SmsSentReceiver.class, smsSentReceiverBuilder)
        .put(SmsChangedReceiver.class, smsChangedReceiverBuilder)
        .put(BotStoreServiceReceiver.class, botStoreReceiverBuilder).put(DataSmsReceiver.class, dataSmsReceiverBuilder)
        .put(SSR.class, ssrReceiverBuilder).build();
  }

  @Override
  public void inject(PagerTitleView view) {
    injectPagerTitleView(view);
  }

  /**
   * Four service classes, with the capacity matching the four put calls.
   */
  public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> serviceInjectorFactories() {
    return ((MapBuilder) MapBuilder.newMapBuilder(4))
        .put(HeadlessSmsSendService.class, headlessSmsBuilder).put(RCSClientJobService.class, rcsClientJobBuilder)
        .put(BotRetryJobService.class, botRetryJobBuilder).put(CellIdInfoService.class, cellIdInfoBuilder).build();
  }

  @Override
  public void inject(RecentListService service) {
    injectRecentListService(service);
  }

  /**
   * New MarkStatusUseCase per call over the cached message repository. Bot retry, preview, reply
   * and SMS screens each get their own.
   */
  public final MarkStatusUseCase updateMessageStatusUseCase() {
    return new MarkStatusUseCase(messageRepository());
  }

  @Override
  public void inject(ContactPhotoView view) {
    injectContactPhotoView(view);
  }

  /**
   * Passes the cached repository through the AppModule. Every use case in this component that
   * needs messages goes through this method or through chatMessageRepo.
   */
  public final MessageRepository messageRepository() {
    return ProvideMessageRepositoryFactory.provide(appModule, chatMessageRepoProvider.get());
  }

  @Override
  public void inject(JioMessageSearchActivity activity) {
    injectJioMessageSearchActivity(activity);
  }

  /**
   * Reads the cached notifications implementation and passes it through the AppModule on each
   * call.
   */
  public final NotificationManager2 notifications() {
    return ProvideNotificationsFactory.provide(appModule, notificationManagerProvider.get());
  }

  /**
   * Takes the cached repository straight from its provider, skipping the AppModule step that
   * attachmentRepository() applies.
   */
  public final AttachmentLoader attachmentLoader() {
    return new AttachmentLoader(attachmentRepositoryProvider.get());
  }

  /**
   * AppModule-provided counterpart of the attachment repository. attachmentManager() takes it as
   * its third argument.
   */
  public final DataRepository attachmentRepository() {
    return ProvideAttachmentRepositoryFactory.provide(appModule, attachmentRepositoryProvider.get());
  }

  /**
   * Constructs a new PermissionChecker from context on every call.
   */
  public final PermissionChecker permissionManager() {
    return ProvidePermissionManagerFactory.provide(appModule, permissionManagerImpl());
  }

  /**
   * The one place that constructs PermissionChecker directly. permissionManager(),
   * contactsReader(), recentMessageStorageImpl() and messagesContractImpl() all reach it, so each
   * of their calls makes a new checker.
   */
  public final PermissionChecker permissionManagerImpl() {
    return new PermissionChecker(context.get());
  }

  /**
   * Passes the cached recent-contacts store through the AppModule. Only the single-contact
   * selection screen receives it.
   */
  public final RecentContactRepository recentContacts() {
    return ProvideRecentContactsFactory.provide(appModule, recentContactProvider.get());
  }

  /**
   * Builds one PhoneNumberFilter inside recipientMapper() and a second one passed directly.
   */
  public final RecipientResolver recipientResolver() {
    return new RecipientResolver(recipientMapper(), new PhoneNumberFilter());
  }

  /**
   * Called by Builder.build after the AppModule check. initialize runs here, so the component is
   * fully wired once construction returns.
   */
  public JioMessageComponent(Builder builder) {
    initialize(builder);
  }

  @Override
  public void inject(PreferenceView view) {}

  /**
   * Sets the presenter field directly with a new SyncProgressPresenter over the sync manager, and
   * only then passes AppPrefs through the injector.
   */
  @Override
  public void inject(SyncProgressController controller) {
    controller.presenter = new SyncProgressPresenter(syncRepository());
    SyncProgressController_MembersInjector.injectPreferences(controller, messageProvider.get());
  }

  /**
   * Has no fields of its own. inject takes the cached RcsRegistrationManager and the event tracker
   * straight from the outer component, so it only works after the outer initialize has finished.
   */
  public final class CellIdInfoSubcomponentImpl implements CellIdInfoServiceSubcomponent {
    @Override
    public void inject(CellIdInfoService service) {
      injectCellIdInfoService(service);
    }

    public final CellIdInfoService injectCellIdInfoService(CellIdInfoService service) {
      CellIdInfoService_MembersInjector.injectRcsRegistration(service, rcsRegistrationProvider.get());
      CellIdInfoService_MembersInjector.injectEventTracker(service, eventTrackerProvider.get());
      return service;
    }

    public CellIdInfoSubcomponentImpl(CellIdInfoSubcomponentBuilder builder) {}
  }

  /**
   * Every subcomponent builder here follows the same order. AndroidInjector.Builder's create calls
   * seedInstance, which rejects null through checkNotNull, and then build, which throws
   * IllegalStateException naming the class if nothing was seeded. Only after that is the
   * implementation created.
   */
  public final class CellIdInfoSubcomponentBuilder extends CellIdInfoServiceSubcomponent.Builder {
    public CellIdInfoService service;

    public CellIdInfoSubcomponentBuilder() {}

    @Override
    public CellIdInfoServiceSubcomponent build() {
      if (service == null) {
        throw new IllegalStateException(CellIdInfoService.class.getCanonicalName() + " must be set");
      }
      return new CellIdInfoSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CellIdInfoService service) {
      this.service = Preconditions.checkNotNull(service);
    }
  }

  /**
   * Builds BotMessageProcessor through botRetryProcessor() with the same six inputs that
   * botRetryProcessorFactory uses.
   */
  public final class BotRetryJobSubcomponentImpl implements BotRetryJobServiceSubcomponent {
    @Override
    public void inject(BotRetryJobService service) {
      injectBotRetryJobService(service);
    }

    public final BotRetryJobService injectBotRetryJobService(BotRetryJobService service) {
      BotRetryJobService_MembersInjector.injectBotRetryProcessor(service, botRetryProcessor());
      return service;
    }

    public BotRetryJobSubcomponentImpl(BotRetryJobSubcomponentBuilder builder) {}
  }

  public final class BotRetryJobSubcomponentBuilder extends BotRetryJobServiceSubcomponent.Builder {
    public BotRetryJobService service;

    public BotRetryJobSubcomponentBuilder() {}

    @Override
    public BotRetryJobServiceSubcomponent build() {
      if (service == null) {
        throw new IllegalStateException(BotRetryJobService.class.getCanonicalName() + " must be set");
      }
      return new BotRetryJobSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BotRetryJobService service) {
      this.service = Preconditions.checkNotNull(service);
    }
  }

  /**
   * The job service receives the RcsRegistrationManager instance together with AppPrefs.
   */
  public final class RcsClientJobSubcomponentImpl implements RCSClientJobServiceSubcomponent {
    @Override
    public void inject(RCSClientJobService service) {
      injectRCSClientJobService(service);
    }

    /**
     * The RCS job service gets the cached RcsRegistrationManager first, then AppPrefs.
     */
    public final RCSClientJobService injectRCSClientJobService(RCSClientJobService service) {
      RCSClientJobService_MembersInjector.injectRcsRegistration(service, rcsRegistrationProvider.get());
      RCSClientJobService_MembersInjector.injectPreferences(service, messageProvider.get());
      return service;
    }

    public RcsClientJobSubcomponentImpl(RcsClientJobSubcomponentBuilder builder) {}
  }

  public final class RcsClientJobSubcomponentBuilder extends RCSClientJobServiceSubcomponent.Builder {
    public RCSClientJobService service;

    public RcsClientJobSubcomponentBuilder() {}

    @Override
    public RCSClientJobServiceSubcomponent build() {
      if (service == null) {
        throw new IllegalStateException(RCSClientJobService.class.getCanonicalName() + " must be set");
      }
      return new RcsClientJobSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RCSClientJobService service) {
      this.service = Preconditions.checkNotNull(service);
    }
  }

  public final class HeadlessSmsSubcomponentImpl implements HeadlessSmsSendServiceSubcomponent {
    /**
     * Built new for each injection, from four inputs ending with the id sequence. The reply and
     * SMS screens' sendSmsUseCaseFactory takes the same four inputs on the factory path.
     */
    public final SendMessageUseCase sendSmsUseCase() {
      return new SendMessageUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          idSequence());
    }

    @Override
    public void inject(HeadlessSmsSendService service) {
      injectHeadlessSmsSendService(service);
    }

    /**
     * The service receives two separate conversation repositories, one set directly and one held
     * inside the send use case.
     */
    public final HeadlessSmsSendService injectHeadlessSmsSendService(HeadlessSmsSendService service) {
      HeadlessSmsSendService_MembersInjector.injectConversationRepository(service, conversationRepository());
      HeadlessSmsSendService_MembersInjector.injectSendSmsUseCase(service, sendSmsUseCase());
      return service;
    }

    public HeadlessSmsSubcomponentImpl(HeadlessSmsSubcomponentBuilder builder) {}
  }

  public final class HeadlessSmsSubcomponentBuilder extends HeadlessSmsSendServiceSubcomponent.Builder {
    public HeadlessSmsSendService service;

    public HeadlessSmsSubcomponentBuilder() {}

    @Override
    public HeadlessSmsSendServiceSubcomponent build() {
      if (service == null) {
        throw new IllegalStateException(HeadlessSmsSendService.class.getCanonicalName() + " must be set");
      }
      return new HeadlessSmsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HeadlessSmsSendService service) {
      this.service = Preconditions.checkNotNull(service);
    }
  }

  public final class SsrSubcomponentImpl implements SSRSubcomponent {
    /**
     * SmsStatusUseCase takes only the message repository, and a new one is built per injection.
     */
    public final SmsStatusUseCase smsStatusUseCase() {
      return new SmsStatusUseCase(messageRepository());
    }

    @Override
    public void inject(SSR ssr) {
      injectSSR(ssr);
    }

    /**
     * SSR gets the message repository directly and again inside the status use case. Both take
     * their repository from chatMessageRepoProvider's cached instance.
     */
    public final SSR injectSSR(SSR ssr) {
      SSR_MembersInjector.injectMessageRepository(ssr, messageRepository());
      SSR_MembersInjector.injectSmsStatusUseCase(ssr, smsStatusUseCase());
      return ssr;
    }

    public SsrSubcomponentImpl(SsrSubcomponentBuilder builder) {}
  }

  public final class SsrSubcomponentBuilder extends SSRSubcomponent.Builder {
    public SSR receiver;

    public SsrSubcomponentBuilder() {}

    @Override
    public SSRSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(SSR.class.getCanonicalName() + " must be set");
      }
      return new SsrSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SSR ssr) {
      receiver = Preconditions.checkNotNull(ssr);
    }
  }

  /**
   * ReceiveSmsUseCase2 is built with the same five inputs here, in SmsReceiverSubcomponentImpl and
   * in SmsReceiverNotDefaultAppSubcomponentImpl. A change to its constructor has to be made in all
   * three places.
   */
  public final class DataSmsSubcomponentImpl implements DataSmsReceiverSubcomponent {
    public final ReceiveSmsUseCase2 receiveSmsUseCase() {
      return new ReceiveSmsUseCase2(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          contactsReader(), notifications());
    }

    @Override
    public void inject(DataSmsReceiver receiver) {
      injectDataSmsReceiver(receiver);
    }

    /**
     * The receiver's only member is a new ReceiveSmsUseCase2, which brings its own conversation
     * repository and contacts reader.
     */
    public final DataSmsReceiver injectDataSmsReceiver(DataSmsReceiver receiver) {
      DataSmsReceiver_MembersInjector.injectReceiveSmsUseCase(receiver, receiveSmsUseCase());
      return receiver;
    }

    public DataSmsSubcomponentImpl(DataSmsSubcomponentBuilder builder) {}
  }

  public final class DataSmsSubcomponentBuilder extends DataSmsReceiverSubcomponent.Builder {
    public DataSmsReceiver receiver;

    public DataSmsSubcomponentBuilder() {}

    @Override
    public DataSmsReceiverSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(DataSmsReceiver.class.getCanonicalName() + " must be set");
      }
      return new DataSmsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DataSmsReceiver receiver) {
      this.receiver = Preconditions.checkNotNull(receiver);
    }
  }

  /**
   * The receiver needs only AppPrefs.
   */
  public final class BotStoreSubcomponentImpl implements BotStoreServiceReceiverSubcomponent {
    @Override
    public void inject(BotStoreServiceReceiver receiver) {
      injectBotStoreServiceReceiver(receiver);
    }

    public final BotStoreServiceReceiver injectBotStoreServiceReceiver(BotStoreServiceReceiver receiver) {
      // AppPrefs comes from the cached messageProvider, so this receiver sees the same preferences
      // object as the screens.
      BotStoreServiceReceiver_MembersInjector.injectPreferences(receiver, messageProvider.get());
      return receiver;
    }

    public BotStoreSubcomponentImpl(BotStoreSubcomponentBuilder builder) {}
  }

  public final class BotStoreSubcomponentBuilder extends BotStoreServiceReceiverSubcomponent.Builder {
    public BotStoreServiceReceiver receiver;

    public BotStoreSubcomponentBuilder() {}

    @Override
    public BotStoreServiceReceiverSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(BotStoreServiceReceiver.class.getCanonicalName() + " must be set");
      }
      return new BotStoreSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BotStoreServiceReceiver receiver) {
      this.receiver = Preconditions.checkNotNull(receiver);
    }
  }

  /**
   * The receiver needs only the RcsRegistrationManager instance.
   */
  public final class SmsChangedSubcomponentImpl implements SmsChangedReceiverSubcomponent {
    @Override
    public void inject(SmsChangedReceiver receiver) {
      injectSmsChangedReceiver(receiver);
    }

    public final SmsChangedReceiver injectSmsChangedReceiver(SmsChangedReceiver receiver) {
      SmsChangedReceiver_MembersInjector.injectRcsRegistration(receiver, rcsRegistrationProvider.get());
      return receiver;
    }

    public SmsChangedSubcomponentImpl(SmsChangedSubcomponentBuilder builder) {}
  }

  public final class SmsChangedSubcomponentBuilder extends SmsChangedReceiverSubcomponent.Builder {
    public SmsChangedReceiver receiver;

    public SmsChangedSubcomponentBuilder() {}

    @Override
    public SmsChangedReceiverSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(SmsChangedReceiver.class.getCanonicalName() + " must be set");
      }
      return new SmsChangedSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SmsChangedReceiver receiver) {
      this.receiver = Preconditions.checkNotNull(receiver);
    }
  }

  /**
   * MessageStatusUseCase also takes NotificationManager2, while MarkSentUseCase needs only the message
   * repository.
   */
  public final class SmsSentSubcomponentImpl implements SmsSentReceiverSubcomponent {
    /**
     * Two inputs: message repository and notifications. It is injected after the mark-sent use
     * case.
     */
    public final MessageStatusUseCase markFailedUseCase() {
      return new MessageStatusUseCase(messageRepository(), notifications());
    }

    public final MarkSentUseCase markSentUseCase() {
      return new MarkSentUseCase(messageRepository());
    }

    @Override
    public void inject(SmsSentReceiver receiver) {
      injectSmsSentReceiver(receiver);
    }

    /**
     * Mark-sent is set before mark-failed, and each use case is built new for this receiver.
     */
    public final SmsSentReceiver injectSmsSentReceiver(SmsSentReceiver receiver) {
      SmsSentReceiver_MembersInjector.injectMarkSentUseCase(receiver, markSentUseCase());
      SmsSentReceiver_MembersInjector.injectMarkFailedUseCase(receiver, markFailedUseCase());
      return receiver;
    }

    public SmsSentSubcomponentImpl(SmsSentSubcomponentBuilder builder) {}
  }

  public final class SmsSentSubcomponentBuilder extends SmsSentReceiverSubcomponent.Builder {
    public SmsSentReceiver receiver;

    public SmsSentSubcomponentBuilder() {}

    @Override
    public SmsSentReceiverSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(SmsSentReceiver.class.getCanonicalName() + " must be set");
      }
      return new SmsSentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SmsSentReceiver receiver) {
      this.receiver = Preconditions.checkNotNull(receiver);
    }
  }

  public final class SmsReceiverSubcomponentImpl implements SmsReceiverSubcomponent {
    public final ReceiveSmsUseCase2 receiveSmsUseCase() {
      return new ReceiveSmsUseCase2(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          contactsReader(), notifications());
    }

    @Override
    public void inject(SmsReceiver receiver) {
      injectSmsReceiver(receiver);
    }

    /**
     * Same single member as the data SMS receiver, built through this subcomponent's own
     * receiveSmsUseCase().
     */
    public final SmsReceiver injectSmsReceiver(SmsReceiver receiver) {
      SmsReceiver_MembersInjector.injectReceiveSmsUseCase(receiver, receiveSmsUseCase());
      return receiver;
    }

    public SmsReceiverSubcomponentImpl(SmsReceiverSubcomponentBuilder builder) {}
  }

  public final class SmsReceiverSubcomponentBuilder extends SmsReceiverSubcomponent.Builder {
    public SmsReceiver receiver;

    public SmsReceiverSubcomponentBuilder() {}

    @Override
    public SmsReceiverSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(SmsReceiver.class.getCanonicalName() + " must be set");
      }
      return new SmsReceiverSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SmsReceiver receiver) {
      this.receiver = Preconditions.checkNotNull(receiver);
    }
  }

  public final class SPCRSubcomponentImpl implements SPCRSubcomponent {
    public final SyncConversationUseCase syncConversationUseCase() {
      // Combines a new conversation repository with the sync manager. SPCR receives nothing else.
      return new SyncConversationUseCase(conversationRepository(), syncRepository());
    }

    @Override
    public void inject(SPCR spcr) {
      injectSPCR(spcr);
    }

    public final SPCR injectSPCR(SPCR spcr) {
      SPCR_MembersInjector.injectSyncConversationUseCase(spcr, syncConversationUseCase());
      return spcr;
    }

    public SPCRSubcomponentImpl(SPCRSubcomponentBuilder builder) {}
  }

  public final class SPCRSubcomponentBuilder extends SPCRSubcomponent.Builder {
    public SPCR receiver;

    public SPCRSubcomponentBuilder() {}

    @Override
    public SPCRSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(SPCR.class.getCanonicalName() + " must be set");
      }
      return new SPCRSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SPCR spcr) {
      receiver = Preconditions.checkNotNull(spcr);
    }
  }

  /**
   * The status use case needs only the message repository. AppPrefs is injected after it.
   */
  public final class BotMediaDownloadSubcomponentImpl implements BotMediaDownloadStatusReceiverSubcomponent {
    public final ComposeParamsUseCase updateMediaStatusUseCase() {
      return new ComposeParamsUseCase(messageRepository());
    }

    @Override
    public void inject(BotMediaDownloadStatusReceiver receiver) {
      injectBotMediaDownloadStatusReceiver(receiver);
    }

    public final BotMediaDownloadStatusReceiver injectBotMediaDownloadStatusReceiver(BotMediaDownloadStatusReceiver receiver) {
      BotMediaDownloadStatusReceiver_MembersInjector.injectUpdateMediaStatusUseCase(receiver, updateMediaStatusUseCase());
      BotMediaDownloadStatusReceiver_MembersInjector.injectPreferences(receiver, messageProvider.get());
      return receiver;
    }

    public BotMediaDownloadSubcomponentImpl(BotMediaDownloadSubcomponentBuilder builder) {}
  }

  public final class BotMediaDownloadSubcomponentBuilder extends BotMediaDownloadStatusReceiverSubcomponent.Builder {
    public BotMediaDownloadStatusReceiver receiver;

    public BotMediaDownloadSubcomponentBuilder() {}

    @Override
    public BotMediaDownloadStatusReceiverSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(BotMediaDownloadStatusReceiver.class.getCanonicalName() + " must be set");
      }
      return new BotMediaDownloadSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BotMediaDownloadStatusReceiver receiver) {
      this.receiver = Preconditions.checkNotNull(receiver);
    }
  }

  public final class SDRSubcomponentImpl implements SDRSubcomponent {
    /**
     * Delivered and delivery-failed use cases each wrap the same cached message repository, and
     * the delivered one is set first.
     */
    public final MarkDeliveredUseCase markDeliveredUseCase() {
      return new MarkDeliveredUseCase(messageRepository());
    }

    public final MarkDeliveryFailedUseCase markDeliveryFailedUseCase() {
      return new MarkDeliveryFailedUseCase(messageRepository());
    }

    @Override
    public void inject(SDR sdr) {
      injectSDR(sdr);
    }

    public final SDR injectSDR(SDR sdr) {
      SDR_MembersInjector.injectMarkDeliveredUseCase(sdr, markDeliveredUseCase());
      SDR_MembersInjector.injectMarkDeliveryFailedUseCase(sdr, markDeliveryFailedUseCase());
      return sdr;
    }

    public SDRSubcomponentImpl(SDRSubcomponentBuilder builder) {}
  }

  public final class SDRSubcomponentBuilder extends SDRSubcomponent.Builder {
    public SDR receiver;

    public SDRSubcomponentBuilder() {}

    @Override
    public SDRSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(SDR.class.getCanonicalName() + " must be set");
      }
      return new SDRSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SDR sdr) {
      receiver = Preconditions.checkNotNull(sdr);
    }
  }

  public final class RMRSubcomponentImpl implements RMRSubcomponent {
    /**
     * Each call builds a ThreadsCleanupUseCase with its own conversation repository.
     */
    public final ThreadsCleanupUseCase markReadUseCase() {
      return new ThreadsCleanupUseCase(conversationRepository(), messageRepository(), notifications());
    }

    /**
     * Five inputs, the same set and order used by PreviewSubcomponentImpl and SmsSubcomponentImpl,
     * and matched by SendReplyUseCaseFactory on the factory path. Its fourth input is a new
     * MarkStatusUseCase.
     */
    public final BroadcastMessageController sendReplyUseCase() {
      return new BroadcastMessageController(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          updateMessageStatusUseCase(), idSequence());
    }

    /**
     * Four inputs and no NotificationManager2. HeadlessSmsSubcomponentImpl builds the same use case with
     * the same inputs.
     */
    public final SendMessageUseCase sendSmsUseCase() {
      return new SendMessageUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          idSequence());
    }

    @Override
    public void inject(RMR rmr) {
      injectRMR(rmr);
    }

    /**
     * Seven members in this order. Four separate conversation repositories are created per
     * injection: one set directly, and one each inside the mark-read, send-SMS and send-reply use
     * cases.
     */
    public final RMR injectRMR(RMR rmr) {
      RMR_MembersInjector.injectConversationRepository(rmr, conversationRepository());
      RMR_MembersInjector.injectMarkReadUseCase(rmr, markReadUseCase());
      RMR_MembersInjector.injectMessageRepository(rmr, messageRepository());
      RMR_MembersInjector.injectSendSmsUseCase(rmr, sendSmsUseCase());
      RMR_MembersInjector.injectContactsReader(rmr, contactsReader());
      RMR_MembersInjector.injectSendReplyUseCase(rmr, sendReplyUseCase());
      RMR_MembersInjector.injectIdSequence(rmr, idSequence());
      return rmr;
    }

    public RMRSubcomponentImpl(RMRSubcomponentBuilder builder) {}
  }

  public final class RMRSubcomponentBuilder extends RMRSubcomponent.Builder {
    public RMR receiver;

    public RMRSubcomponentBuilder() {}

    @Override
    public RMRSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(RMR.class.getCanonicalName() + " must be set");
      }
      return new RMRSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RMR rmr) {
      receiver = Preconditions.checkNotNull(rmr);
    }
  }

  public final class CopyOtpSubcomponentImpl implements CopyOtpActSubcomponent {
    public CopyOtpSubcomponentImpl(CopyOtpSubcomponentBuilder builder) {}

    @Override
    public void inject(CopyOtpAct act) {}
  }

  public final class CopyOtpSubcomponentBuilder extends CopyOtpActSubcomponent.Builder {
    public CopyOtpAct act;

    public CopyOtpSubcomponentBuilder() {}

    @Override
    public CopyOtpActSubcomponent build() {
      if (act == null) {
        throw new IllegalStateException(CopyOtpAct.class.getCanonicalName() + " must be set");
      }
      return new CopyOtpSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CopyOtpAct act) {
      this.act = Preconditions.checkNotNull(act);
    }
  }

  /**
   * The act receives NotificationManager2 through notifications(), which reads
   * notificationManagerProvider.
   */
  public final class DismissNotificationSubcomponentImpl implements DismissNotificationActSubcomponent {
    @Override
    public void inject(DismissNotificationAct act) {
      injectDismissNotificationAct(act);
    }

    public final DismissNotificationAct injectDismissNotificationAct(DismissNotificationAct act) {
      DismissNotificationAct_MembersInjector.injectNotifications(act, notifications());
      return act;
    }

    public DismissNotificationSubcomponentImpl(DismissNotificationSubcomponentBuilder builder) {}
  }

  public final class DismissNotificationSubcomponentBuilder extends DismissNotificationActSubcomponent.Builder {
    public DismissNotificationAct act;

    public DismissNotificationSubcomponentBuilder() {}

    @Override
    public DismissNotificationActSubcomponent build() {
      if (act == null) {
        throw new IllegalStateException(DismissNotificationAct.class.getCanonicalName() + " must be set");
      }
      return new DismissNotificationSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DismissNotificationAct act) {
      this.act = Preconditions.checkNotNull(act);
    }
  }

  /**
   * ThreadsCleanupUseCase takes the same three inputs as in RMRSubcomponentImpl: conversation
   * repository, message repository and notifications.
   */
  public final class MRRSubcomponentImpl implements MRRSubcomponent {
    public final ThreadsCleanupUseCase markReadUseCase() {
      return new ThreadsCleanupUseCase(conversationRepository(), messageRepository(), notifications());
    }

    @Override
    public void inject(MRR mrr) {
      injectMRR(mrr);
    }

    /**
     * MRR's only member is a new ThreadsCleanupUseCase.
     */
    public final MRR injectMRR(MRR mrr) {
      MRR_MembersInjector.injectMarkReadUseCase(mrr, markReadUseCase());
      return mrr;
    }

    public MRRSubcomponentImpl(MRRSubcomponentBuilder builder) {}
  }

  public final class MRRSubcomponentBuilder extends MRRSubcomponent.Builder {
    public MRR receiver;

    public MRRSubcomponentBuilder() {}

    @Override
    public MRRSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(MRR.class.getCanonicalName() + " must be set");
      }
      return new MRRSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MRR mrr) {
      receiver = Preconditions.checkNotNull(mrr);
    }
  }

  /**
   * MessageCleanupUseCase takes conversation repository, message repository and notifications.
   */
  public final class DMRSubcomponentImpl implements DMRSubcomponent {
    public final MessageCleanupUseCase deleteMessageUseCase() {
      return new MessageCleanupUseCase(conversationRepository(), messageRepository(), notifications());
    }

    @Override
    public void inject(DMR dmr) {
      injectDMR(dmr);
    }

    /**
     * DMR's only member is a new MessageCleanupUseCase.
     */
    public final DMR injectDMR(DMR dmr) {
      DMR_MembersInjector.injectDeleteMessageUseCase(dmr, deleteMessageUseCase());
      return dmr;
    }

    public DMRSubcomponentImpl(DMRSubcomponentBuilder builder) {}
  }

  public final class DMRSubcomponentBuilder extends DMRSubcomponent.Builder {
    public DMR receiver;

    public DMRSubcomponentBuilder() {}

    @Override
    public DMRSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(DMR.class.getCanonicalName() + " must be set");
      }
      return new DMRSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DMR dmr) {
      receiver = Preconditions.checkNotNull(dmr);
    }
  }

  /**
   * Same ReceiveSmsUseCase2 inputs as the other SMS receivers. AppPrefs is injected after it.
   */
  public final class SmsReceiverNotDefaultAppSubcomponentImpl implements SmsReceiverNotDefaultAppSubcomponent {
    public final ReceiveSmsUseCase2 receiveSmsUseCase() {
      return new ReceiveSmsUseCase2(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          contactsReader(), notifications());
    }

    @Override
    public void inject(SmsReceiverNotDefaultApp app) {
      injectSmsReceiverNotDefaultApp(app);
    }

    public final SmsReceiverNotDefaultApp injectSmsReceiverNotDefaultApp(SmsReceiverNotDefaultApp app) {
      // The use case is set before AppPrefs, and each injection builds its own use case.
      SmsReceiverNotDefaultApp_MembersInjector.injectReceiveSmsUseCase(app, receiveSmsUseCase());
      SmsReceiverNotDefaultApp_MembersInjector.injectPreferences(app, messageProvider.get());
      return app;
    }

    public SmsReceiverNotDefaultAppSubcomponentImpl(SmsReceiverNotDefaultAppSubcomponentBuilder builder) {}
  }

  public final class SmsReceiverNotDefaultAppSubcomponentBuilder extends SmsReceiverNotDefaultAppSubcomponent.Builder {
    public SmsReceiverNotDefaultApp receiver;

    public SmsReceiverNotDefaultAppSubcomponentBuilder() {}

    @Override
    public SmsReceiverNotDefaultAppSubcomponent build() {
      if (receiver == null) {
        throw new IllegalStateException(SmsReceiverNotDefaultApp.class.getCanonicalName() + " must be set");
      }
      return new SmsReceiverNotDefaultAppSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SmsReceiverNotDefaultApp app) {
      receiver = Preconditions.checkNotNull(app);
    }
  }

  /**
   * Base-class members are injected first. The subclass then takes AppPrefs again, plus the
   * permission manager and the conversation and sync repositories.
   */
  public final class GroupForwardSubcomponentImpl implements GroupForwardActivitySubcomponent {
    @Override
    public void inject(GroupForwardActivity activity) {
      injectGroupForwardActivity(activity);
    }

    public final GroupForwardActivity injectGroupForwardActivity(GroupForwardActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      GroupForwardActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      GroupForwardActivity_MembersInjector.injectPermissionManager(activity, permissionManager());
      GroupForwardActivity_MembersInjector.injectConversationRepository(activity, conversationRepository());
      GroupForwardActivity_MembersInjector.injectSyncRepository(activity, syncRepository());
      return activity;
    }

    public GroupForwardSubcomponentImpl(GroupForwardSubcomponentBuilder builder) {}
  }

  public final class GroupForwardSubcomponentBuilder extends GroupForwardActivitySubcomponent.Builder {
    public GroupForwardActivity activity;

    public GroupForwardSubcomponentBuilder() {}

    @Override
    public GroupForwardActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(GroupForwardActivity.class.getCanonicalName() + " must be set");
      }
      return new GroupForwardSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GroupForwardActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Unlike the receiver subcomponents, this one keeps state. initialize builds a small factory
   * chain that starts at the seeded activity and ends at the single view model provider.
   */
  public final class BroadcastGroupSubcomponentImpl implements BroadcastGroupActivitySubcomponent {
    public Provider<BroadcastGroupActivity> activityProvider;
    public ProvideBroadcastGroupArgsFactory argsFactory;
    public BroadcastGroupViewModelFactory broadcastGroupViewModelFactory;
    public ProvideBroadcastGroupViewModelFactory provideViewModelFactory;

    /**
     * Wraps a new ViewModelFactory over a one-entry map. RecipientPickerViewModel is the only class
     * it holds a provider for.
     */
    public final ViewModelProvider.Factory androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    /**
     * Collections.singletonMap is immutable and holds exactly one entry. A second view model class
     * for this screen would need a different map here.
     */
    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
      return Collections.singletonMap(RecipientPickerViewModel.class, provideViewModelFactory);
    }

    /**
     * A new ViewModelFactory per call, wrapping a new singleton map over the same
     * provideViewModelFactory.
     */
    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    /**
     * InstanceFactory returns the seeded activity on every get. argsFactory is assigned inside the
     * next call, before the view model factory receives it.
     */
    public final void initialize(BroadcastGroupSubcomponentBuilder builder) {
      activityProvider = InstanceFactory.create(builder.activity);
      // The view model factory takes the activity-derived args, the cached event tracker and the
      // conversation API binding.
      broadcastGroupViewModelFactory = BroadcastGroupViewModelFactory.create(
          argsFactory = ProvideBroadcastGroupArgsFactory.create(builder.module, activityProvider),
          eventTrackerProvider, conversationApiModule);
      provideViewModelFactory = ProvideBroadcastGroupViewModelFactory.create(builder.module, broadcastGroupViewModelFactory);
    }

    @Override
    public void inject(BroadcastGroupActivity activity) {
      injectBroadcastGroupActivity(activity);
    }

    /**
     * AppPrefs is set twice, once by the base-class injector and once by the subclass injector
     * after the view model factory.
     */
    public final BroadcastGroupActivity injectBroadcastGroupActivity(BroadcastGroupActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      BroadcastGroupActivity_MembersInjector.injectIntentNavigator(activity, intentNavigatorImplProvider.get());
      BroadcastGroupActivity_MembersInjector.injectViewModelFactory(activity, androidViewModelFactory());
      BroadcastGroupActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      return activity;
    }

    public BroadcastGroupSubcomponentImpl(BroadcastGroupSubcomponentBuilder builder) {
      initialize(builder);
    }
  }

  /**
   * b() fills in a default BroadcastGroupHelper when none was set, but the activity is required.
   * The default module is created before the activity check, so it is created even when b() then
   * throws.
   */
  public final class BroadcastGroupSubcomponentBuilder extends BroadcastGroupActivitySubcomponent.Builder {
    public BroadcastGroupHelper module;
    public BroadcastGroupActivity activity;

    public BroadcastGroupSubcomponentBuilder() {}

    @Override
    public BroadcastGroupActivitySubcomponent build() {
      if (module == null) {
        module = new BroadcastGroupHelper();
      }
      if (activity == null) {
        throw new IllegalStateException(BroadcastGroupActivity.class.getCanonicalName() + " must be set");
      }
      return new BroadcastGroupSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BroadcastGroupActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  public final class PreviewSubcomponentImpl implements PreviewActivitySubcomponent {
    /**
     * Same five-input BroadcastMessageController as in RMRSubcomponentImpl, built new per
     * injection.
     */
    public final BroadcastMessageController sendReplyUseCase() {
      return new BroadcastMessageController(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          updateMessageStatusUseCase(), idSequence());
    }

    @Override
    public void inject(PreviewActivity activity) {
      injectPreviewActivity(activity);
    }

    /**
     * After the base members, the update-status use case is set before the send-reply use case.
     * Each gets its own MarkStatusUseCase.
     */
    public final PreviewActivity injectPreviewActivity(PreviewActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      PreviewActivity_MembersInjector.injectUpdateMessageStatusUseCase(activity, updateMessageStatusUseCase());
      PreviewActivity_MembersInjector.injectSendReplyUseCase(activity, sendReplyUseCase());
      return activity;
    }

    public PreviewSubcomponentImpl(PreviewSubcomponentBuilder builder) {}
  }

  public final class PreviewSubcomponentBuilder extends PreviewActivitySubcomponent.Builder {
    public PreviewActivity activity;

    public PreviewSubcomponentBuilder() {}

    @Override
    public PreviewActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(PreviewActivity.class.getCanonicalName() + " must be set");
      }
      return new PreviewSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PreviewActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Each conversationRepository() call here constructs its own ConversationRepositoryImpl.
   * The contact list adapter is created with new on every injection.
   */
  public final class CreateGroupSubcomponentImpl implements CreateGroupSubcomponent {
    /**
     * Wraps only the cached message repository and is built new per injection.
     */
    public final CreateGroupChatUseCase createGroupUseCase() {
      return new CreateGroupChatUseCase(messageRepository());
    }

    @Override
    public void inject(CreateGroup group) {
      injectCreateGroup(group);
    }

    /**
     * Seven members follow the base class. The id sequence and message repository come from cached
     * providers, while the use case, both conversation repositories and the ContactListAdapter are
     * new objects.
     */
    public final CreateGroup injectCreateGroup(CreateGroup group) {
      BaseActivity_MembersInjector.injectThemeManager(group, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(group, messageProvider.get());
      CreateGroup_MembersInjector.injectCreateGroupUseCase(group, createGroupUseCase());
      CreateGroup_MembersInjector.injectConversationRepository(group, conversationRepository());
      CreateGroup_MembersInjector.injectIdSequence(group, idSequence());
      CreateGroup_MembersInjector.injectConversations(group, conversationRepository());
      CreateGroup_MembersInjector.injectMessageRepository(group, messageRepository());
      CreateGroup_MembersInjector.injectNumberFormatter(group, new ContactListAdapter());
      return group;
    }

    public CreateGroupSubcomponentImpl(CreateGroupSubcomponentBuilder builder) {}
  }

  public final class CreateGroupSubcomponentBuilder extends CreateGroupSubcomponent.Builder {
    public CreateGroup group;

    public CreateGroupSubcomponentBuilder() {}

    @Override
    public CreateGroupSubcomponent build() {
      if (group == null) {
        throw new IllegalStateException(CreateGroup.class.getCanonicalName() + " must be set");
      }
      return new CreateGroupSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CreateGroup group) {
      this.group = Preconditions.checkNotNull(group);
    }
  }

  /**
   * Keeps a factory chain like the broadcast group screen. Here the view model draws on both args
   * and a selection mode read from the activity.
   */
  public final class SingleContactSelectionSubcomponentImpl implements SingleContactSelectionActivitySubcomponent {
    public Provider<SingleContactSelectionActivity> activityProvider;
    public ProvideSingleSelectionArgsFactory argsFactory;
    public ProvideSingleSelectionModeFactory modeFactory;
    public SingleContactSelectionViewModelFactory singleContactSelectionViewModelFactory;
    public ProvideSingleContactSelectionViewModelFactory provideViewModelFactory;

    public final ViewModelProvider.Factory androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
      // One entry only, so ContactSearchPresenter is the single class this screen's
      // ViewModelFactory can create.
      return Collections.singletonMap(ContactSearchPresenter.class, provideViewModelFactory);
    }

    /**
     * New SmsAddItemAdapter over context per injection. The contact selection and SMS
     * subcomponents build the same adapter the same way.
     */
    public final SmsAddItemAdapter contactPicker() {
      return new SmsAddItemAdapter(context.get());
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    /**
     * activityProvider comes first because args and mode both read the seeded activity. The view
     * model factory then adds the mapper, contact info store and sync repository factories, and
     * provideViewModelFactory becomes the map's value.
     */
    public final void initialize(SingleContactSelectionSubcomponentBuilder builder) {
      activityProvider = InstanceFactory.create(builder.activity);
      argsFactory = ProvideSingleSelectionArgsFactory.create(builder.module, activityProvider);
      ProvideSingleSelectionModeFactory selectionModeFactory = modeFactory =
          ProvideSingleSelectionModeFactory.create(builder.module, activityProvider);
      singleContactSelectionViewModelFactory = SingleContactSelectionViewModelFactory.create(argsFactory,
          selectionModeFactory, recipientMapperFactory, contactInfoStoreModule, syncRepositoryModule);
      provideViewModelFactory = ProvideSingleContactSelectionViewModelFactory.create(builder.module,
          singleContactSelectionViewModelFactory);
    }

    @Override
    public void inject(SingleContactSelectionActivity activity) {
      injectSingleContactSelectionActivity(activity);
    }

    /**
     * Eight members follow the base class, and ContactListAdapter2 is built new as the selection
     * adapter. recentContacts() supplies the cached store through the AppModule.
     */
    public final SingleContactSelectionActivity injectSingleContactSelectionActivity(SingleContactSelectionActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      SingleContactSelectionActivity_MembersInjector.injectContactPicker(activity, contactPicker());
      SingleContactSelectionActivity_MembersInjector.injectPermissionManager(activity, permissionManager());
      SingleContactSelectionActivity_MembersInjector.injectSelectionAdapter(activity, new ContactListAdapter2());
      SingleContactSelectionActivity_MembersInjector.injectViewModelFactory(activity, androidViewModelFactory());
      SingleContactSelectionActivity_MembersInjector.injectRecentContacts(activity, recentContacts());
      SingleContactSelectionActivity_MembersInjector.injectConversationRepository(activity, conversationRepository());
      return activity;
    }

    public SingleContactSelectionSubcomponentImpl(SingleContactSelectionSubcomponentBuilder builder) {
      initialize(builder);
    }
  }

  public final class SingleContactSelectionSubcomponentBuilder extends SingleContactSelectionActivitySubcomponent.Builder {
    public SingleContactSelectionModule module;
    public SingleContactSelectionActivity activity;

    public SingleContactSelectionSubcomponentBuilder() {}

    @Override
    public SingleContactSelectionActivitySubcomponent build() {
      // A missing SingleContactSelectionModule is replaced with a new one, so only the activity
      // has to be seeded.
      if (module == null) {
        module = new SingleContactSelectionModule();
      }
      if (activity == null) {
        throw new IllegalStateException(SingleContactSelectionActivity.class.getCanonicalName() + " must be set");
      }
      return new SingleContactSelectionSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SingleContactSelectionActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  public final class ContactSelectionSubcomponentImpl implements ContactSelectionActivitySubcomponent {
    public Provider<ContactSelectionActivity> activityProvider;
    public ProvideContactSelectionArgsFactory argsFactory;
    public ProvideContactSelectionModeFactory modeFactory;
    public ContactSelectionViewModelFactory contactSelectionViewModelFactory;
    public ProvideContactSelectionViewModelFactory provideViewModelFactory;

    public final ViewModelProvider.Factory androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
      return Collections.singletonMap(ContactSuggestionsPresenter.class, provideViewModelFactory);
    }

    public final SmsAddItemAdapter contactPicker() {
      return new SmsAddItemAdapter(context.get());
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    public final void initialize(ContactSelectionSubcomponentBuilder builder) {
      activityProvider = InstanceFactory.create(builder.activity);
      argsFactory = ProvideContactSelectionArgsFactory.create(builder.module, activityProvider);
      ProvideContactSelectionModeFactory selectionModeFactory = modeFactory =
          ProvideContactSelectionModeFactory.create(builder.module, activityProvider);
      // Four inputs, the single-contact list minus the sync repository factory.
      contactSelectionViewModelFactory = ContactSelectionViewModelFactory.create(argsFactory, selectionModeFactory,
          recipientMapperFactory, contactInfoStoreModule);
      provideViewModelFactory = ProvideContactSelectionViewModelFactory.create(builder.module,
          contactSelectionViewModelFactory);
    }

    @Override
    public void inject(ContactSelectionActivity activity) {
      injectContactSelectionActivity(activity);
    }

    /**
     * After the base members come a new contact picker, a new ContactListAdapter as the number
     * formatter, and a new ViewModelFactory.
     */
    public final ContactSelectionActivity injectContactSelectionActivity(ContactSelectionActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      ContactSelectionActivity_MembersInjector.injectContactPicker(activity, contactPicker());
      ContactSelectionActivity_MembersInjector.injectNumberFormatter(activity, new ContactListAdapter());
      ContactSelectionActivity_MembersInjector.injectViewModelFactory(activity, androidViewModelFactory());
      return activity;
    }

    public ContactSelectionSubcomponentImpl(ContactSelectionSubcomponentBuilder builder) {
      initialize(builder);
    }
  }

  public final class ContactSelectionSubcomponentBuilder extends ContactSelectionActivitySubcomponent.Builder {
    public ContactSelectionModule module;
    public ContactSelectionActivity activity;

    public ContactSelectionSubcomponentBuilder() {}

    @Override
    public ContactSelectionActivitySubcomponent build() {
      if (module == null) {
        module = new ContactSelectionModule();
      }
      if (activity == null) {
        throw new IllegalStateException(ContactSelectionActivity.class.getCanonicalName() + " must be set");
      }
      return new ContactSelectionSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ContactSelectionActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  public final class GallerySubcomponentImpl implements GalleryActivitySubcomponent {
    public Provider<GalleryActivity> activityProvider;
    public ProvideGalleryArgsFactory argsFactory;
    /**
     * Factory form of the five-input BroadcastMessageController: conversation API, message
     * repository, event tracker, update-status factory and id sequence, in that order.
     */
    public SendReplyUseCaseFactory sendReplyUseCaseFactory;
    public GalleryViewModelFactory galleryViewModelFactory;
    public ProvideGalleryViewModelFactory provideViewModelFactory;

    public final ViewModelProvider.Factory androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    public final GalleryPagerAdapter mediaLoader() {
      return new GalleryPagerAdapter(context.get());
    }

    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
      return Collections.singletonMap(ChatPartPresenter.class, provideViewModelFactory);
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    public final void initialize(GallerySubcomponentBuilder builder) {
      activityProvider = InstanceFactory.create(builder.activity);
      argsFactory = ProvideGalleryArgsFactory.create(builder.module, activityProvider);
      // The gallery's send-reply factory has to exist before galleryViewModelFactory, which takes
      // it as its seventh input.
      sendReplyUseCaseFactory = SendReplyUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          eventTrackerProvider, updateMessageStatusFactory, idSequenceModule);
      // Seven inputs: conversation API, navigator, context, args, message repository, id sequence
      // and the send-reply factory.
      galleryViewModelFactory = GalleryViewModelFactory.create(conversationApiModule, intentNavigatorImplProvider,
          context, argsFactory, chatMessageRepo, idSequenceModule, sendReplyUseCaseFactory);
      provideViewModelFactory = ProvideGalleryViewModelFactory.create(builder.module, galleryViewModelFactory);
    }

    @Override
    public void inject(GalleryActivity activity) {
      injectGalleryActivity(activity);
    }

    /**
     * The thread cache is set before the view model factory, and a new GalleryPagerAdapter is set
     * last as the media loader.
     */
    public final GalleryActivity injectGalleryActivity(GalleryActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      GalleryActivity_MembersInjector.injectThreadCache(activity, threadCacheProvider.get());
      GalleryActivity_MembersInjector.injectViewModelFactory(activity, androidViewModelFactory());
      GalleryActivity_MembersInjector.injectMediaLoader(activity, mediaLoader());
      return activity;
    }

    public GallerySubcomponentImpl(GallerySubcomponentBuilder builder) {
      initialize(builder);
    }
  }

  public final class GallerySubcomponentBuilder extends GalleryActivitySubcomponent.Builder {
    public GalleryModule module;
    public GalleryActivity activity;

    public GallerySubcomponentBuilder() {}

    @Override
    public GalleryActivitySubcomponent build() {
      if (module == null) {
        module = new GalleryModule();
      }
      if (activity == null) {
        throw new IllegalStateException(GalleryActivity.class.getCanonicalName() + " must be set");
      }
      return new GallerySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GalleryActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  public final class SyncSubcomponentImpl implements SyncActivitySubcomponent {
    @Override
    public void inject(SyncActivity activity) {
      injectSyncActivity(activity);
    }

    /**
     * Base members plus the cached event tracker.
     */
    public final SyncActivity injectSyncActivity(SyncActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      SyncActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
      return activity;
    }

    public SyncSubcomponentImpl(SyncSubcomponentBuilder builder) {}
  }

  public final class SyncSubcomponentBuilder extends SyncActivitySubcomponent.Builder {
    public SyncActivity activity;

    public SyncSubcomponentBuilder() {}

    @Override
    public SyncActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(SyncActivity.class.getCanonicalName() + " must be set");
      }
      return new SyncSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SyncActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  public final class SmsReplySubcomponentImpl implements SMSReplyActivitySubcomponent {
    public Provider<SMSReplyActivity> activityProvider;
    public ProvideReplyArgsFactory argsFactory;
    public DeleteMessageUseCaseFactory deleteMessageUseCaseFactory;
    public MarkReadUseCaseFactory markReadUseCaseFactory;
    public SendSmsUseCaseFactory sendSmsUseCaseFactory;
    public SmsReplyViewModelFactory smsReplyViewModelFactory;
    public ProvideSmsReplyViewModelFactory provideViewModelFactory;

    public final ViewModelProvider.Factory androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
      return Collections.singletonMap(SmsReplyViewModel.class, provideViewModelFactory);
    }

    /**
     * Six inputs: context, thread cache, a new contacts reader, event tracker, message repository
     * and AppPrefs. The SMS subcomponent builds its binder the same way.
     */
    public final MessageItemBinder messageItemBinder() {
      return new MessageItemBinder(context.get(), threadCacheProvider.get(), contactsReader(),
          eventTrackerProvider.get(), messageRepository(), messageProvider.get());
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    public final void initialize(SmsReplySubcomponentBuilder builder) {
      activityProvider = InstanceFactory.create(builder.activity);
      argsFactory = ProvideReplyArgsFactory.create(builder.module, activityProvider);
      // The delete and mark-read factories take contactModule, the notifications binding, as their
      // last input.
      deleteMessageUseCaseFactory = DeleteMessageUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          contactModule);
      markReadUseCaseFactory = MarkReadUseCaseFactory.create(conversationApiModule, chatMessageRepo, contactModule);
      // Same four inputs as the direct sendSmsUseCase() in HeadlessSmsSubcomponentImpl and
      // RMRSubcomponentImpl, ending with the id sequence.
      sendSmsUseCaseFactory = SendSmsUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          eventTrackerProvider, idSequenceModule);
      // Eight inputs matched by position: args, conversation API, delete, mark-read, message
      // repository, navigator, send-SMS and contacts reader.
      smsReplyViewModelFactory = SmsReplyViewModelFactory.create(argsFactory, conversationApiModule,
          deleteMessageUseCaseFactory, markReadUseCaseFactory, chatMessageRepo, intentNavigatorImplProvider,
          sendSmsUseCaseFactory, contactsReaderFactory);
      provideViewModelFactory = ProvideSmsReplyViewModelFactory.create(builder.module, smsReplyViewModelFactory);
    }

    @Override
    public void inject(SMSReplyActivity activity) {
      injectSMSReplyActivity(activity);
    }

    /**
     * Only two members follow the base class: a new message item binder and a new
     * ViewModelFactory.
     */
    public final SMSReplyActivity injectSMSReplyActivity(SMSReplyActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      SMSReplyActivity_MembersInjector.injectMessageItemBinder(activity, messageItemBinder());
      SMSReplyActivity_MembersInjector.injectViewModelFactory(activity, androidViewModelFactory());
      return activity;
    }

    public SmsReplySubcomponentImpl(SmsReplySubcomponentBuilder builder) {
      initialize(builder);
    }
  }

  public final class SmsReplySubcomponentBuilder extends SMSReplyActivitySubcomponent.Builder {
    public SmsReplyModule module;
    public SMSReplyActivity activity;

    public SmsReplySubcomponentBuilder() {}

    @Override
    public SMSReplyActivitySubcomponent build() {
      if (module == null) {
        module = new SmsReplyModule();
      }
      if (activity == null) {
        throw new IllegalStateException(SMSReplyActivity.class.getCanonicalName() + " must be set");
      }
      return new SmsReplySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SMSReplyActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  public final class SmsInfoSubcomponentImpl implements SMSInfoActivitySubcomponent {
    @Override
    public void inject(SMSInfoActivity activity) {
      injectSMSInfoActivity(activity);
    }

    /**
     * Receives only the base-class members, ThemeManager and AppPrefs.
     */
    public final SMSInfoActivity injectSMSInfoActivity(SMSInfoActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      return activity;
    }

    public SmsInfoSubcomponentImpl(SmsInfoSubcomponentBuilder builder) {}
  }

  public final class SmsInfoSubcomponentBuilder extends SMSInfoActivitySubcomponent.Builder {
    public SMSInfoActivity activity;

    public SmsInfoSubcomponentBuilder() {}

    @Override
    public SMSInfoActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(SMSInfoActivity.class.getCanonicalName() + " must be set");
      }
      return new SmsInfoSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SMSInfoActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * AppPrefs is injected through both the base-class and the SettingsActivity injector,
   * after the event tracker.
   */
  public final class SettingsSubcomponentImpl implements SettingsActivitySubcomponent {
    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    public final SettingsActivity injectSettingsActivity(SettingsActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      SettingsActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
      SettingsActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      return activity;
    }

    public SettingsSubcomponentImpl(SettingsSubcomponentBuilder builder) {}
  }

  public final class SettingsSubcomponentBuilder extends SettingsActivitySubcomponent.Builder {
    public SettingsActivity activity;

    public SettingsSubcomponentBuilder() {}

    @Override
    public SettingsActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(SettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  public final class MessageInfoSubcomponentImpl implements MessageInfoActivitySubcomponent {
    @Override
    public void inject(MessageInfoActivity activity) {
      injectMessageInfoActivity(activity);
    }

    /**
     * After the base members, this activity gets a new conversation repository, the cached message
     * repository and thread cache, and a new contacts reader.
     */
    public final MessageInfoActivity injectMessageInfoActivity(MessageInfoActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      MessageInfoActivity_MembersInjector.injectConversationRepository(activity, conversationRepository());
      MessageInfoActivity_MembersInjector.injectMessageRepository(activity, messageRepository());
      MessageInfoActivity_MembersInjector.injectThreadCache(activity, threadCacheProvider.get());
      MessageInfoActivity_MembersInjector.injectContactsReader(activity, contactsReader());
      return activity;
    }

    public MessageInfoSubcomponentImpl(MessageInfoSubcomponentBuilder builder) {}
  }

  public final class MessageInfoSubcomponentBuilder extends MessageInfoActivitySubcomponent.Builder {
    public MessageInfoActivity activity;

    public MessageInfoSubcomponentBuilder() {}

    @Override
    public MessageInfoActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(MessageInfoActivity.class.getCanonicalName() + " must be set");
      }
      return new MessageInfoSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MessageInfoActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  public final class PermissionSubcomponentImpl implements PermissionActivitySubcomponent {
    /**
     * New SyncStarter per injection over the sync manager, identical to syncScheduler() on the
     * outer component.
     */
    public final SyncStarter syncStarter() {
      return new SyncStarter(syncRepository());
    }

    @Override
    public void inject(PermissionActivity activity) {
      injectPermissionActivity(activity);
    }

    /**
     * AppPrefs is set by both injectors, and the sync starter is the last member set.
     */
    public final PermissionActivity injectPermissionActivity(PermissionActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      PermissionActivity_MembersInjector.injectPermissionManager(activity, permissionManager());
      PermissionActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      PermissionActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
      PermissionActivity_MembersInjector.injectSyncStarter(activity, syncStarter());
      return activity;
    }

    public PermissionSubcomponentImpl(PermissionSubcomponentBuilder builder) {}
  }

  public final class PermissionSubcomponentBuilder extends PermissionActivitySubcomponent.Builder {
    public PermissionActivity activity;

    public PermissionSubcomponentBuilder() {}

    @Override
    public PermissionActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(PermissionActivity.class.getCanonicalName() + " must be set");
      }
      return new PermissionSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PermissionActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * AppPrefs is injected through both the base-class and the BotActivity injector.
   */
  public final class BotSubcomponentImpl implements BotActivitySubcomponent {
    @Override
    public void inject(BotActivity activity) {
      injectBotActivity(activity);
    }

    public final BotActivity injectBotActivity(BotActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      BotActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      return activity;
    }

    public BotSubcomponentImpl(BotSubcomponentBuilder builder) {}
  }

  public final class BotSubcomponentBuilder extends BotActivitySubcomponent.Builder {
    public BotActivity activity;

    public BotSubcomponentBuilder() {}

    @Override
    public BotActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(BotActivity.class.getCanonicalName() + " must be set");
      }
      return new BotSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BotActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  public final class SmsSubcomponentImpl implements SMSActivitySubcomponent {
    /**
     * These fields form the SMS screen's factory chain. initialize fills them from the seeded
     * activity and the outer bindings, then combines them into one view model provider.
     */
    public Provider<SMSActivity> activityProvider;
    public ProvideAddressFactory addressFactory;
    public ProvideThreadIdFactory threadIdFactory;
    public ProvideBodyFactory bodyFactory;
    public ProvideSharedMediaFactory sharedMediaFactory;
    public ProvideSubjectFactory subjectFactory;
    public DeleteMessageUseCaseFactory deleteMessageUseCaseFactory;
    public DeleteConversationUseCaseFactory deleteConversationUseCaseFactory;
    public MarkReadUseCaseFactory markReadUseCaseFactory;
    public MessagePreviewFactory messagePreviewFactory;
    public SmsStatusUseCaseFactory smsStatusUseCaseFactory;
    public RetryMessageUseCaseFactory retryMessageUseCaseFactory;
    public SendSmsUseCaseFactory sendSmsUseCaseFactory;
    public SendReplyUseCaseFactory sendReplyUseCaseFactory;
    public SyncUseCaseFactory syncUseCaseFactory;
    public ConversationActionsFactory conversationActionsFactory;
    public UpdateMediaStatusUseCaseFactory updateMediaStatusUseCaseFactory;
    public SmsViewModelFactory smsViewModelFactory;
    public ProvideSmsViewModelFactory provideViewModelFactory;

    public final ViewModelProvider.Factory androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
      return Collections.singletonMap(SmsViewModel.class, provideViewModelFactory);
    }

    public final MessageItemBinder messageItemBinder() {
      return new MessageItemBinder(context.get(), threadCacheProvider.get(), contactsReader(),
          eventTrackerProvider.get(), messageRepository(), messageProvider.get());
    }

    public final SyncStarter syncStarter() {
      return new SyncStarter(syncRepository());
    }

    public final SmsAddItemAdapter contactPicker() {
      return new SmsAddItemAdapter(context.get());
    }

    public final BroadcastMessageController sendReplyUseCase() {
      return new BroadcastMessageController(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          updateMessageStatusUseCase(), idSequence());
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    /**
     * Five activity-derived factories are built first: address, thread id, body, shared media and
     * subject, each reading the seeded activity through the module.
     */
    public final void initialize(SmsSubcomponentBuilder builder) {
      activityProvider = InstanceFactory.create(builder.activity);
      addressFactory = ProvideAddressFactory.create(builder.module, activityProvider);
      threadIdFactory = ProvideThreadIdFactory.create(builder.module, activityProvider);
      bodyFactory = ProvideBodyFactory.create(builder.module, activityProvider);
      sharedMediaFactory = ProvideSharedMediaFactory.create(builder.module, activityProvider);
      subjectFactory = ProvideSubjectFactory.create(builder.module, activityProvider);
      // Delete-message, delete-conversation and mark-read take contactModule, so notifications
      // reach them through the factory path.
      deleteMessageUseCaseFactory = DeleteMessageUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          contactModule);
      deleteConversationUseCaseFactory = DeleteConversationUseCaseFactory.create(conversationApiModule, contactModule);
      markReadUseCaseFactory = MarkReadUseCaseFactory.create(conversationApiModule, chatMessageRepo, contactModule);
      // Message previews read context, the cached thread cache and the contacts reader factory.
      messagePreviewFactory = MessagePreviewFactory.create(context, threadCacheProvider, contactsReaderFactory);
      smsStatusUseCaseFactory = SmsStatusUseCaseFactory.create(chatMessageRepo);
      retryMessageUseCaseFactory = RetryMessageUseCaseFactory.create(chatMessageRepo);
      sendSmsUseCaseFactory = SendSmsUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          eventTrackerProvider, idSequenceModule);
      sendReplyUseCaseFactory = SendReplyUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          eventTrackerProvider, updateMessageStatusFactory, idSequenceModule);
      syncUseCaseFactory = SyncUseCaseFactory.create(syncRepositoryModule);
      conversationActionsFactory = ConversationActionsFactory.create(conversationApiModule);
      updateMediaStatusUseCaseFactory = UpdateMediaStatusUseCaseFactory.create(chatMessageRepo);
      // Thirty inputs matched only by position: the five activity factories, then context through
      // contactPhotoLoaderModule. Reordering any argument here would hand one binding to another's
      // parameter.
      smsViewModelFactory = SmsViewModelFactory.create(addressFactory, threadIdFactory, bodyFactory,
          sharedMediaFactory, subjectFactory, context, syncModule, recipientMapperFactory, contactInfoStoreModule,
          conversationApiModule, deleteMessageUseCaseFactory, deleteConversationUseCaseFactory,
          markReadUseCaseFactory, messagePreviewFactory, chatMessageRepo, intentNavigatorImplProvider,
          permissionModule, messageProvider, smsStatusUseCaseFactory, retryMessageUseCaseFactory,
          sendSmsUseCaseFactory, contactsReaderFactory, idSequenceModule, sendReplyUseCaseFactory,
          eventTrackerProvider, syncUseCaseFactory, conversationActionsFactory, updateMessageStatusFactory,
          updateMediaStatusUseCaseFactory, contactPhotoLoaderModule);
      provideViewModelFactory = ProvideSmsViewModelFactory.create(builder.module, smsViewModelFactory);
    }

    @Override
    public void inject(SMSActivity activity) {
      injectSMSActivity(activity);
    }

    /**
     * Base-class members come first, as in every activity here. This activity then receives 13
     * more members, several of them freshly built: SmsAddItemAdapter, ContactListAdapter,
     * MessageItemBinder and SyncStarter.
     */
    public final SMSActivity injectSMSActivity(SMSActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      SMSActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
      SMSActivity_MembersInjector.injectContactPicker(activity, contactPicker());
      SMSActivity_MembersInjector.injectNumberFormatter(activity, new ContactListAdapter());
      SMSActivity_MembersInjector.injectThreadCache(activity, threadCacheProvider.get());
      SMSActivity_MembersInjector.injectMessageItemBinder(activity, messageItemBinder());
      SMSActivity_MembersInjector.injectViewModelFactory(activity, androidViewModelFactory());
      SMSActivity_MembersInjector.injectPermissionManager(activity, permissionManager());
      SMSActivity_MembersInjector.injectIdSequence(activity, idSequence());
      SMSActivity_MembersInjector.injectSendReplyUseCase(activity, sendReplyUseCase());
      SMSActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      // syncStarter() and syncRepository() both go through the cached sync manager, so the
      // activity's starter and its repository point at the same manager instance.
      SMSActivity_MembersInjector.injectSyncStarter(activity, syncStarter());
      SMSActivity_MembersInjector.injectUpdateMessageStatusUseCase(activity, updateMessageStatusUseCase());
      SMSActivity_MembersInjector.injectSyncRepository(activity, syncRepository());
      return activity;
    }

    public SmsSubcomponentImpl(SmsSubcomponentBuilder builder) {
      initialize(builder);
    }
  }

  public final class SmsSubcomponentBuilder extends SMSActivitySubcomponent.Builder {
    public SmsModule module;
    public SMSActivity activity;

    public SmsSubcomponentBuilder() {}

    @Override
    public SMSActivitySubcomponent build() {
      if (module == null) {
        module = new SmsModule();
      }
      if (activity == null) {
        throw new IllegalStateException(SMSActivity.class.getCanonicalName() + " must be set");
      }
      return new SmsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SMSActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  public final class JioMessageSubcomponentImpl implements JioMessageActivitySubcomponent {
    public DeleteConversationUseCaseFactory deleteConversationUseCaseFactory;
    public DeleteMessageUseCaseFactory deleteMessageUseCaseFactory;
    public MarkReadUseCaseFactory markReadUseCaseFactory;
    public MarkUnreadUseCaseFactory markUnreadUseCaseFactory;
    public ConversationActionsFactory conversationActionsFactory;
    public SyncUseCaseFactory syncUseCaseFactory;
    public MainViewModelFactory mainViewModelFactory;
    public ProvideMainViewModelFactory provideViewModelFactory;

    /**
     * Five inputs: message repository, context, thread cache, navigator and AppPrefs, with a new
     * adapter per injection.
     */
    public final ConversationListAdapter conversationListAdapter() {
      return new ConversationListAdapter(messageRepository(), context.get(), threadCacheProvider.get(),
          intentNavigatorImplProvider.get(), messageProvider.get());
    }

    public final ViewModelProvider.Factory androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    /**
     * Built from AppPrefs and context on every injection.
     */
    public final SwipeActionCallback launchHelper() {
      return new SwipeActionCallback(messageProvider.get(), context.get());
    }

    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
      return Collections.singletonMap(ConversationListPresenter.class, provideViewModelFactory);
    }

    public final SyncStarter syncStarter() {
      return new SyncStarter(syncRepository());
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    /**
     * Unlike the SMS screen, nothing here reads the activity. Only provideViewModelFactory uses
     * builder.module.
     */
    public final void initialize(JioMessageSubcomponentBuilder builder) {
      deleteConversationUseCaseFactory = DeleteConversationUseCaseFactory.create(conversationApiModule, contactModule);
      deleteMessageUseCaseFactory = DeleteMessageUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          contactModule);
      markReadUseCaseFactory = MarkReadUseCaseFactory.create(conversationApiModule, chatMessageRepo, contactModule);
      markUnreadUseCaseFactory = MarkUnreadUseCaseFactory.create(conversationApiModule, chatMessageRepo);
      conversationActionsFactory = ConversationActionsFactory.create(conversationApiModule);
      syncUseCaseFactory = SyncUseCaseFactory.create(syncRepositoryModule);
      // Twelve inputs matched by position. sendMessageFactory here is the outer component's shared
      // factory, not one built in this subcomponent.
      mainViewModelFactory = MainViewModelFactory.create(conversationApiModule, deleteConversationUseCaseFactory,
          deleteMessageUseCaseFactory, markReadUseCaseFactory, markUnreadUseCaseFactory, conversationActionsFactory,
          intentNavigatorImplProvider, messageProvider, syncUseCaseFactory, sendMessageFactory, chatMessageRepo,
          eventTrackerProvider);
      provideViewModelFactory = ProvideMainViewModelFactory.create(builder.module, mainViewModelFactory);
    }

    @Override
    public void inject(JioMessageActivity activity) {
      injectJioMessageActivity(activity);
    }

    /**
     * Nine members follow the base class. AppPrefs is set twice, and the SwipeActionCallback from
     * launchHelper() is set last.
     */
    public final JioMessageActivity injectJioMessageActivity(JioMessageActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      JioMessageActivity_MembersInjector.injectIntentNavigator(activity, intentNavigatorImplProvider.get());
      JioMessageActivity_MembersInjector.injectViewModelFactory(activity, androidViewModelFactory());
      JioMessageActivity_MembersInjector.injectConversationListAdapter(activity, conversationListAdapter());
      JioMessageActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      JioMessageActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
      JioMessageActivity_MembersInjector.injectSyncStarter(activity, syncStarter());
      JioMessageActivity_MembersInjector.injectConversationRepository(activity, conversationRepository());
      JioMessageActivity_MembersInjector.injectPermissionManager(activity, permissionManager());
      JioMessageActivity_MembersInjector.injectLaunchHelper(activity, launchHelper());
      return activity;
    }

    public JioMessageSubcomponentImpl(JioMessageSubcomponentBuilder builder) {
      initialize(builder);
    }
  }

  public final class JioMessageSubcomponentBuilder extends JioMessageActivitySubcomponent.Builder {
    public JioMessageModule module;
    public JioMessageActivity activity;

    public JioMessageSubcomponentBuilder() {}

    @Override
    public JioMessageActivitySubcomponent build() {
      if (module == null) {
        module = new JioMessageModule();
      }
      if (activity == null) {
        throw new IllegalStateException(JioMessageActivity.class.getCanonicalName() + " must be set");
      }
      return new JioMessageSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(JioMessageActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  public final class ThreadOptionsComponentImpl implements ViewListener {
    /**
     * Cached per ThreadOptionsComponentImpl, so the thread id is read from the ControllerIdHolder
     * once and reused by every threadActions() call on this instance.
     */
    public Provider<Long> threadIdProvider;

    /**
     * Injection entry point for SmsInfoController. Each call builds new actions, a share helper
     * and a clipboard helper for the sheet.
     */
    @Override
    public void onEvent(SmsInfoController sheet) {
      injectThreadOptionsSheet(sheet);
    }

    /**
     * Two inputs: a new conversation repository and the notifications binding.
     */
    public final DeleteConversationsUseCase deleteConversationUseCase() {
      return new DeleteConversationsUseCase(conversationRepository(), notifications());
    }

    public final GridSpacingItemDecoration clipboardHelper() {
      return new GridSpacingItemDecoration(context.get());
    }

    /**
     * Unboxes the cached thread id. Three separate conversation repositories are built per call:
     * one passed directly, one inside the delete use case and one inside MarkBlockedUseCase.
     */
    public final InfoPresenter threadActions() {
      return new InfoPresenter(threadIdProvider.get().longValue(), messageRepository(), conversationRepository(),
          deleteConversationUseCase(), intentNavigatorImplProvider.get(), new MarkBlockedUseCase(conversationRepository()));
    }

    public final RecipientListAdapter shareHelper() {
      return new RecipientListAdapter(intentNavigatorImplProvider.get());
    }

    /**
     * Runs from the constructor, so build() must already have checked that module is set.
     */
    public final void initialize(ThreadOptionsComponentBuilder builder) {
      threadIdProvider = DoubleCheck.provider(ThreadIdFactory.create(builder.module));
    }

    /**
     * Actions are set first, then the cached navigator, then new share and clipboard helpers.
     */
    public final SmsInfoController injectThreadOptionsSheet(SmsInfoController sheet) {
      ThreadOptionsSheet_MembersInjector.injectThreadActions(sheet, threadActions());
      ThreadOptionsSheet_MembersInjector.injectIntentNavigator(sheet, intentNavigatorImplProvider.get());
      ThreadOptionsSheet_MembersInjector.injectShareHelper(sheet, shareHelper());
      ThreadOptionsSheet_MembersInjector.injectClipboardHelper(sheet, clipboardHelper());
      return sheet;
    }

    public ThreadOptionsComponentImpl(ThreadOptionsComponentBuilder builder) {
      initialize(builder);
    }
  }

  /**
   * Unlike the Android builders above, the value is set through withConfig, which returns this so
   * it can be chained into build().
   */
  public final class ThreadOptionsComponentBuilder implements ViewListener.Builder {
    public ControllerIdHolder module;

    public ThreadOptionsComponentBuilder() {}

    @Override
    public ViewListener build() {
      if (module == null) {
        throw new IllegalStateException(ControllerIdHolder.class.getCanonicalName() + " must be set");
      }
      return new ThreadOptionsComponentImpl(this);
    }

    @Override
    public ThreadOptionsComponentBuilder withConfig(ControllerIdHolder module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Public static builder of the whole component. appModule is its only input, and it is required.
   */
  public static final class Builder {
    public AppModule appModule;

    /**
     * Rejects null through checkNotNull and returns this for chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Returns the component typed as InjectionComponent. Its constructor runs initialize, so the
     * full graph is wired before this call returns.
     */
    public InjectionComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new JioMessageComponent(this);
    }

    public Builder() {}
  }
}
