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

import java.util.Collections;
import java.util.Map;

/**
 * Root object graph for the app. It holds app-wide bindings assigned once in initialize and
 * implements the InjectionComponent entry points for views, fragments, workers and services. It
 * also maps 16 activity, 15 receiver and 4 service classes to subcomponent builders.
 */
public final class JioMessageComponent implements InjectionComponent {
  /**
   * Fields are assigned only in initialize and are public and non-final. Accessor methods and
   * subcomponent inject methods read them each time they run. The factories built in initialize
   * keep whatever value they were given then. Reassigning a field later therefore reaches only the
   * former.
   */
  public z42<SmsReceiverSubcomponent.Builder> smsReceiverBuilder;
  public UpdateMessageStatusUseCaseFactory updateMessageStatusFactory;
  public z42<SmsSentReceiverSubcomponent.Builder> smsSentReceiverBuilder;
  /**
   * Holds the notifications provider factory. It is passed wherever a use-case factory needs
   * Notifications.
   */
  public ProvideNotificationsFactory contactModule;
  public z42<SmsChangedReceiverSubcomponent.Builder> smsChangedReceiverBuilder;
  public SendMessageUseCaseFactory sendMessageFactory;
  public z42<BotStoreServiceReceiverSubcomponent.Builder> botStoreReceiverBuilder;
  public BotRetryProcessorFactory botRetryProcessorFactory;
  public z42<DataSmsReceiverSubcomponent.Builder> dataSmsReceiverBuilder;
  public ReportHandlerFactory reportHandlerFactory;
  public z42<SSRSubcomponent.Builder> ssrReceiverBuilder;
  public z42<ThreadCache> threadCacheProvider;
  public z42<HeadlessSmsSendServiceSubcomponent.Builder> headlessSmsBuilder;
  public SettingsSyncFactory settingsSyncFactory;
  public z42<RCSClientJobServiceSubcomponent.Builder> rcsClientJobBuilder;
  public z42<RcsRegistration> rcsRegistrationProvider;
  public z42<BotRetryJobServiceSubcomponent.Builder> botRetryJobBuilder;
  public ProvideSyncRepositoryFactory syncRepositoryModule;
  public z42<CellIdInfoServiceSubcomponent.Builder> cellIdInfoBuilder;
  public z42<ContactInfoStoreImpl> contactInfoStoreProvider;
  public z42<LongValueHolder> longValueHolderProvider;
  public ProvideContactInfoStoreFactory contactInfoStoreModule;
  /**
   * Holds the long-value provider factory over longValueHolderProvider. The message repository and
   * SMS view model factories receive it.
   */
  public ProvideLongValueFactory syncModule;
  public ContactPhotoLoaderImplFactory contactPhotoLoaderFactory;
  public z42<Context> context;
  public ProvideContactPhotoLoaderFactory contactPhotoLoaderModule;
  public z42<IdSequenceImpl> idSequenceProvider;
  public ProvideIdSequenceFactory idSequenceModule;
  public z42<Preferences> preferencesProvider;
  /**
   * Yields AppPreferences. preferencesProvider below yields the Preferences it is built over.
   */
  public z42<AppPreferences> messageProvider;
  public PermissionManagerImplFactory contextBoundFactory;
  public ProvidePermissionManagerFactory permissionModule;
  public ContactsReaderFactory contactsReaderFactory;
  public z42<EventTracker2> eventTrackerProvider;
  public z42<RecentContactsImpl> recentContactProvider;
  public ProvideRecentContactsFactory recentContactModule;
  public RecipientMapperFactory recipientMapperFactory;
  public RecipientResolverFactory recipientResolverFactory;
  public ConversationQueryFactory conversationQueryFactory;
  public AppModule appModule;
  public RecentMessageStorageImplFactory recentMessageStorageFactory;
  public z42<JioMessageActivitySubcomponent.Builder> jioMessageActivityBuilder;
  public ProvideRecentMessageStorageFactory recentMessageStorageModule;
  public z42<SMSActivitySubcomponent.Builder> smsActivityBuilder;
  public MessagesContractImplFactory messagesContractFactory;
  public z42<BotActivitySubcomponent.Builder> botActivityBuilder;
  public ProvideMessagesContractFactory messagesContractModule;
  public z42<PermissionActivitySubcomponent.Builder> permissionActivityBuilder;
  public ConversationRepositoryImplFactory conversationRepoImplFactory;
  public z42<MessageInfoActivitySubcomponent.Builder> messageInfoActivityBuilder;
  public ProvideConversationRepositoryFactory conversationApiModule;
  public z42<SettingsActivitySubcomponent.Builder> settingsActivityBuilder;
  public z42<ThemeManager> themeProvider;
  public z42<SMSInfoActivitySubcomponent.Builder> smsInfoActivityBuilder;
  public z42<ConversationDataSource> conversationDataSourceProvider;
  public z42<SMSReplyActivitySubcomponent.Builder> smsReplyActivityBuilder;
  public ProvideConversationDataSourceFactory conversationDataSourceModule;
  public z42<SyncActivitySubcomponent.Builder> syncActivityBuilder;
  public z42<MessageRepositoryImpl> chatMessageRepoProvider;
  public z42<GalleryActivitySubcomponent.Builder> galleryActivityBuilder;
  public ProvideAppContextFactory appContextModule;
  public z42<ContactSelectionActivitySubcomponent.Builder> contactSelectionActivityBuilder;
  public ClockImplFactory clockProvider;
  public z42<SingleContactSelectionActivitySubcomponent.Builder> singleContactSelectionActivityBuilder;
  /**
   * Holds the clock provider factory that the SMS service handler takes.
   */
  public ProvideClockFactory addressParserModule;
  public z42<CreateGroupSubcomponent.Builder> createGroupBuilder;
  public SmsServiceHandlerImplFactory smsServiceHandler;
  public z42<PreviewActivitySubcomponent.Builder> previewActivityBuilder;
  public ProvideSmsServiceHandlerFactory smsServiceHandlerModule;
  public z42<BroadcastGroupActivitySubcomponent.Builder> broadcastGroupActivityBuilder;
  public SmsDispatcherImplFactory smsDispatcherFactory;
  public z42<GroupForwardActivitySubcomponent.Builder> groupForwardActivityBuilder;
  public ProvideSmsDispatcherFactory smsDispatcherModule;
  public z42<SmsReceiverNotDefaultAppSubcomponent.Builder> smsReceiverNotDefaultAppBuilder;
  public z42<SyncRepositoryImpl> syncRepositoryProvider;
  public z42<DMRSubcomponent.Builder> deleteMessagesReceiverBuilder;
  public z42<AttachmentRepositoryImpl> attachmentRepositoryProvider;
  public z42<MRRSubcomponent.Builder> markReadReceiverBuilder;
  public z42<IntentNavigator> intentNavigatorImplProvider;
  public z42<DismissNotificationActSubcomponent.Builder> dismissNotificationBuilder;
  public ProvideMessageRepositoryFactory chatMessageRepo;
  public z42<CopyOtpActSubcomponent.Builder> copyOtpBuilder;
  public z42<NotificationsImpl> notificationManagerProvider;
  public z42<RMRSubcomponent.Builder> rmrBuilder;
  public NotificationHelperFactory notificationHelperFactory;
  public z42<SDRSubcomponent.Builder> sdrBuilder;
  public SimHelperFactory simHelper;
  public z42<BotMediaDownloadStatusReceiverSubcomponent.Builder> botMediaDownloadBuilder;
  public SimStateHelperFactory simStateHelperFactory;
  public z42<SPCRSubcomponent.Builder> spcrBuilder;
  public NetworkHelperFactory networkHelper;

  public static Builder builder() {
    return new Builder();
  }

  public final AppInitializer appInitializer() {
    return new AppInitializer(messageRepository());
  }

  /**
   * Builds a new ConversationRepositoryImpl on every call and passes it through
   * ProvideConversationRepositoryFactory with appModule. Callers that call this more than once per
   * injection construct one impl per call.
   */
  public final ConversationRepository conversationRepository() {
    return ProvideConversationRepositoryFactory.provide(appModule, conversationRepositoryImpl());
  }

  public final ConversationRepositoryImpl conversationRepositoryImpl() {
    return new ConversationRepositoryImpl(context.get(), conversationQuery(), recentMessageStorage(), messagesContract());
  }

  /**
   * The loader gets the raw attachment repository impl. The repository argument passes through
   * ProvideAttachmentRepositoryFactory with appModule.
   */
  public final AttachmentManager attachmentManager() {
    return new AttachmentManager(context.get(), attachmentLoader(), attachmentRepository());
  }

  /**
   * A new PermissionManagerImpl is built for every reader.
   */
  public final ContactsReader contactsReader() {
    return new ContactsReader(context.get(), permissionManager());
  }

  public final SyncScheduler syncScheduler() {
    return new SyncScheduler(syncRepository());
  }

  /**
   * syncRepository() is called twice: directly and inside syncScheduler().
   */
  public final SyncController syncController() {
    return new SyncController(context.get(), syncScheduler(), messageProvider.get(), syncRepository());
  }

  public final SyncRepository syncRepository() {
    return ProvideSyncRepositoryFactory.provide(appModule, syncRepositoryProvider.get());
  }

  public final TypefaceHelper typefaceHelper() {
    return new TypefaceHelper(themeProvider.get());
  }

  public final ConversationTitleFormatter conversationTitleFormatter() {
    return new ConversationTitleFormatter(conversationRepository());
  }

  /**
   * Five inputs, the same set as ReceiveSmsUseCase in the receiver subcomponents.
   */
  public final SmsUpdateUseCase smsUpdateUseCase() {
    return new SmsUpdateUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
        contactsReader(), notifications());
  }

  public final void initialize(Builder builder) {
    // Each z42 here returns a new builder object on every get(), so no builder state carries over
    // from one injection to the next. These wrappers touch no other field until get() runs, which
    // is why they can be set before anything else. get() must not run before initialize has
    // finished, because the subcomponents it leads to read fields assigned further down.
    jioMessageActivityBuilder = new z42<JioMessageActivitySubcomponent.Builder>() {
      @Override
      public JioMessageActivitySubcomponent.Builder get() {
        return new JioMessageSubcomponentBuilder();
      }
    };
    smsActivityBuilder = new z42<SMSActivitySubcomponent.Builder>() {
      @Override
      public SMSActivitySubcomponent.Builder get() {
        return new SmsSubcomponentBuilder();
      }
    };
    botActivityBuilder = new z42<BotActivitySubcomponent.Builder>() {
      @Override
      public BotActivitySubcomponent.Builder get() {
        return new BotSubcomponentBuilder();
      }
    };
    permissionActivityBuilder = new z42<PermissionActivitySubcomponent.Builder>() {
      @Override
      public PermissionActivitySubcomponent.Builder get() {
        return new PermissionSubcomponentBuilder();
      }
    };
    messageInfoActivityBuilder = new z42<MessageInfoActivitySubcomponent.Builder>() {
      @Override
      public MessageInfoActivitySubcomponent.Builder get() {
        return new MessageInfoSubcomponentBuilder();
      }
    };
    settingsActivityBuilder = new z42<SettingsActivitySubcomponent.Builder>() {
      @Override
      public SettingsActivitySubcomponent.Builder get() {
        return new SettingsSubcomponentBuilder();
      }
    };
    smsInfoActivityBuilder = new z42<SMSInfoActivitySubcomponent.Builder>() {
      @Override
      public SMSInfoActivitySubcomponent.Builder get() {
        return new SmsInfoSubcomponentBuilder();
      }
    };
    smsReplyActivityBuilder = new z42<SMSReplyActivitySubcomponent.Builder>() {
      @Override
      public SMSReplyActivitySubcomponent.Builder get() {
        return new SmsReplySubcomponentBuilder();
      }
    };
    syncActivityBuilder = new z42<SyncActivitySubcomponent.Builder>() {
      @Override
      public SyncActivitySubcomponent.Builder get() {
        return new SyncSubcomponentBuilder();
      }
    };
    galleryActivityBuilder = new z42<GalleryActivitySubcomponent.Builder>() {
      @Override
      public GalleryActivitySubcomponent.Builder get() {
        return new GallerySubcomponentBuilder();
      }
    };
    contactSelectionActivityBuilder = new z42<ContactSelectionActivitySubcomponent.Builder>() {
      @Override
      public ContactSelectionActivitySubcomponent.Builder get() {
        return new ContactSelectionSubcomponentBuilder();
      }
    };
    singleContactSelectionActivityBuilder = new z42<SingleContactSelectionActivitySubcomponent.Builder>() {
      @Override
      public SingleContactSelectionActivitySubcomponent.Builder get() {
        return new SingleContactSelectionSubcomponentBuilder();
      }
    };
    createGroupBuilder = new z42<CreateGroupSubcomponent.Builder>() {
      @Override
      public CreateGroupSubcomponent.Builder get() {
        return new CreateGroupSubcomponentBuilder();
      }
    };
    previewActivityBuilder = new z42<PreviewActivitySubcomponent.Builder>() {
      @Override
      public PreviewActivitySubcomponent.Builder get() {
        return new PreviewSubcomponentBuilder();
      }
    };
    broadcastGroupActivityBuilder = new z42<BroadcastGroupActivitySubcomponent.Builder>() {
      @Override
      public BroadcastGroupActivitySubcomponent.Builder get() {
        return new BroadcastGroupSubcomponentBuilder();
      }
    };
    groupForwardActivityBuilder = new z42<GroupForwardActivitySubcomponent.Builder>() {
      @Override
      public GroupForwardActivitySubcomponent.Builder get() {
        return new GroupForwardSubcomponentBuilder();
      }
    };
    smsReceiverNotDefaultAppBuilder = new z42<SmsReceiverNotDefaultAppSubcomponent.Builder>() {
      @Override
      public SmsReceiverNotDefaultAppSubcomponent.Builder get() {
        return new SmsReceiverNotDefaultAppSubcomponentBuilder();
      }
    };
    deleteMessagesReceiverBuilder = new z42<DMRSubcomponent.Builder>() {
      @Override
      public DMRSubcomponent.Builder get() {
        return new DMRSubcomponentBuilder();
      }
    };
    markReadReceiverBuilder = new z42<MRRSubcomponent.Builder>() {
      @Override
      public MRRSubcomponent.Builder get() {
        return new MRRSubcomponentBuilder();
      }
    };
    dismissNotificationBuilder = new z42<DismissNotificationActSubcomponent.Builder>() {
      @Override
      public DismissNotificationActSubcomponent.Builder get() {
        return new DismissNotificationSubcomponentBuilder();
      }
    };
    copyOtpBuilder = new z42<CopyOtpActSubcomponent.Builder>() {
      @Override
      public CopyOtpActSubcomponent.Builder get() {
        return new CopyOtpSubcomponentBuilder();
      }
    };
    rmrBuilder = new z42<RMRSubcomponent.Builder>() {
      @Override
      public RMRSubcomponent.Builder get() {
        return new RMRSubcomponentBuilder();
      }
    };
    sdrBuilder = new z42<SDRSubcomponent.Builder>() {
      @Override
      public SDRSubcomponent.Builder get() {
        return new SDRSubcomponentBuilder();
      }
    };
    botMediaDownloadBuilder = new z42<BotMediaDownloadStatusReceiverSubcomponent.Builder>() {
      @Override
      public BotMediaDownloadStatusReceiverSubcomponent.Builder get() {
        return new BotMediaDownloadSubcomponentBuilder();
      }
    };
    spcrBuilder = new z42<SPCRSubcomponent.Builder>() {
      @Override
      public SPCRSubcomponent.Builder get() {
        return new SPCRSubcomponentBuilder();
      }
    };
    smsReceiverBuilder = new z42<SmsReceiverSubcomponent.Builder>() {
      @Override
      public SmsReceiverSubcomponent.Builder get() {
        return new SmsReceiverSubcomponentBuilder();
      }
    };
    smsSentReceiverBuilder = new z42<SmsSentReceiverSubcomponent.Builder>() {
      @Override
      public SmsSentReceiverSubcomponent.Builder get() {
        return new SmsSentSubcomponentBuilder();
      }
    };
    smsChangedReceiverBuilder = new z42<SmsChangedReceiverSubcomponent.Builder>() {
      @Override
      public SmsChangedReceiverSubcomponent.Builder get() {
        return new SmsChangedSubcomponentBuilder();
      }
    };
    botStoreReceiverBuilder = new z42<BotStoreServiceReceiverSubcomponent.Builder>() {
      @Override
      public BotStoreServiceReceiverSubcomponent.Builder get() {
        return new BotStoreSubcomponentBuilder();
      }
    };
    dataSmsReceiverBuilder = new z42<DataSmsReceiverSubcomponent.Builder>() {
      @Override
      public DataSmsReceiverSubcomponent.Builder get() {
        return new DataSmsSubcomponentBuilder();
      }
    };
    ssrReceiverBuilder = new z42<SSRSubcomponent.Builder>() {
      @Override
      public SSRSubcomponent.Builder get() {
        return new SsrSubcomponentBuilder();
      }
    };
    headlessSmsBuilder = new z42<HeadlessSmsSendServiceSubcomponent.Builder>() {
      @Override
      public HeadlessSmsSendServiceSubcomponent.Builder get() {
        return new HeadlessSmsSubcomponentBuilder();
      }
    };
    rcsClientJobBuilder = new z42<RCSClientJobServiceSubcomponent.Builder>() {
      @Override
      public RCSClientJobServiceSubcomponent.Builder get() {
        return new RcsClientJobSubcomponentBuilder();
      }
    };
    botRetryJobBuilder = new z42<BotRetryJobServiceSubcomponent.Builder>() {
      @Override
      public BotRetryJobServiceSubcomponent.Builder get() {
        return new BotRetryJobSubcomponentBuilder();
      }
    };
    cellIdInfoBuilder = new z42<CellIdInfoServiceSubcomponent.Builder>() {
      @Override
      public CellIdInfoServiceSubcomponent.Builder get() {
        return new CellIdInfoSubcomponentBuilder();
      }
    };
    // Every later step passes fields by their current value, so a field must be assigned before
    // any line that hands it to a factory. Moving a line above the one that assigns its input
    // passes null, the default of an unset reference field. appModule is copied first because the
    // accessor methods read this field, while the factories below take builder.appModule directly.
    appModule = builder.appModule;
    longValueHolderProvider = ca0.a(LongValueHolderFactory.create());
    syncModule = ProvideLongValueFactory.create(builder.appModule, longValueHolderProvider);
    context = ca0.a(ProvideContextFactory.create(builder.appModule));
    idSequenceProvider = ca0.a(IdSequenceImplFactory.create());
    idSequenceModule = ProvideIdSequenceFactory.create(builder.appModule, idSequenceProvider);
    // preferencesProvider is assigned inside the argument, so it is set before messageProvider.
    // The two differ in type: messageProvider yields AppPreferences built over the Preferences
    // that preferencesProvider yields. The SMS dispatcher below takes the raw Preferences, while
    // most other factories take AppPreferences.
    messageProvider = ca0.a(AppPreferencesFactory.create(
        preferencesProvider = ca0.a(ProvidePreferencesFactory.create(builder.appModule, context))));
    contextBoundFactory = PermissionManagerImplFactory.create(context);
    // permissionModule is assigned through the local permissionFactory in the same statement, so
    // both refer to one object. It must be set before the contacts reader, recent-message storage,
    // messages contract, SMS handler, dispatcher, navigator and notifications factories below.
    ProvidePermissionManagerFactory permissionFactory = permissionModule =
        ProvidePermissionManagerFactory.create(builder.appModule, contextBoundFactory);
    contactsReaderFactory = ContactsReaderFactory.create(context, permissionFactory);
    eventTrackerProvider = ca0.a(ProvideEventTrackerFactory.create(builder.appModule));
    recentContactProvider = ca0.a(RecentContactsImplFactory.create());
    recentContactModule = ProvideRecentContactsFactory.create(builder.appModule, recentContactProvider);
    // The mapper and resolver factories are assigned inside this call, innermost first:
    // recipientMapperFactory, then recipientResolverFactory, then conversationQueryFactory. The
    // two TextUtilFactory.create() calls mirror recipientResolver(), which also builds one
    // TextUtil for the mapper and another for the resolver.
    conversationQueryFactory = ConversationQueryFactory.create(recipientResolverFactory = RecipientResolverFactory.create(
        recipientMapperFactory = RecipientMapperFactory.create(TextUtilFactory.create()), TextUtilFactory.create()));
    recentMessageStorageFactory = RecentMessageStorageImplFactory.create(context, permissionModule);
    recentMessageStorageModule = ProvideRecentMessageStorageFactory.create(builder.appModule, recentMessageStorageFactory);
    messagesContractFactory = MessagesContractImplFactory.create(context, permissionModule);
    ProvideMessagesContractFactory contractFactory = messagesContractModule =
        ProvideMessagesContractFactory.create(builder.appModule, messagesContractFactory);
    // Inputs follow the same order as conversationRepositoryImpl(): context, query, recent-message
    // storage, messages contract. contractFactory is the same object as messagesContractModule.
    conversationRepoImplFactory = ConversationRepositoryImplFactory.create(context, conversationQueryFactory,
        recentMessageStorageModule, contractFactory);
    // conversationApiModule is the ConversationRepository binding. The data source, message
    // repository, sync repository, attachments, notifications and most use-case factories below
    // take it, so it must stay above all of them.
    conversationApiModule = ProvideConversationRepositoryFactory.create(builder.appModule, conversationRepoImplFactory);
    // themes aliases themeProvider. ThemeManager depends on context and messageProvider, so both
    // must already be set.
    z42 themes = themeProvider = ca0.a(ThemeManagerFactory.create(context, messageProvider));
    conversationDataSourceProvider = ca0.a(ConversationDataSourceFactory.create(context, themes, messageProvider,
        conversationApiModule));
    ProvideConversationDataSourceFactory dataSourceFactory = conversationDataSourceModule =
        ProvideConversationDataSourceFactory.create(builder.appModule, conversationDataSourceProvider);
    // The message repository takes nine inputs matched by position, all assigned above. Its
    // provider is wrapped later as chatMessageRepo, which the helper and use-case factories take
    // instead of this field.
    chatMessageRepoProvider = ca0.a(MessageRepositoryImplFactory.create(syncModule, context, idSequenceModule,
        messageProvider, contactsReaderFactory, eventTrackerProvider, recentContactModule, conversationApiModule,
        dataSourceFactory));
    appContextModule = ProvideAppContextFactory.create(builder.appModule, context);
    clockProvider = ClockImplFactory.create(context);
    ProvideClockFactory clockFactory = addressParserModule = ProvideClockFactory.create(builder.appModule, clockProvider);
    // clockFactory is the same object as addressParserModule, which holds the clock binding.
    smsServiceHandler = SmsServiceHandlerImplFactory.create(context, clockFactory, idSequenceModule, permissionModule,
        messageProvider);
    smsServiceHandlerModule = ProvideSmsServiceHandlerFactory.create(builder.appModule, smsServiceHandler);
    // The dispatcher takes preferencesProvider, the raw Preferences, not the AppPreferences in
    // messageProvider.
    smsDispatcherFactory = SmsDispatcherImplFactory.create(context, permissionModule, preferencesProvider);
    ProvideSmsDispatcherFactory dispatcherFactory = smsDispatcherModule =
        ProvideSmsDispatcherFactory.create(builder.appModule, smsDispatcherFactory);
    // The sync repository needs the conversation repository, recent-message storage, SMS service
    // handler, messages contract and SMS dispatcher bindings, so it cannot move above any of them.
    // Its ProvideSyncRepositoryFactory wrapper, syncRepositoryModule, is only built near the end
    // of this method.
    syncRepositoryProvider = ca0.a(SyncRepositoryImplFactory.create(appContextModule, conversationApiModule,
        recentMessageStorageModule, smsServiceHandlerModule, messagesContractModule, dispatcherFactory,
        idSequenceModule, messageProvider, preferencesProvider));
    attachmentRepositoryProvider = ca0.a(AttachmentRepositoryImplFactory.create(context, conversationApiModule));
    intentNavigatorImplProvider = ca0.a(IntentNavigatorFactory.create(context, permissionModule));
    // repositoryFactory and chatMessageRepo are the same object. Notifications is the first
    // consumer, so this assignment has to stay above it.
    ProvideMessageRepositoryFactory repositoryFactory = chatMessageRepo =
        ProvideMessageRepositoryFactory.create(builder.appModule, chatMessageRepoProvider);
    notificationManagerProvider = ca0.a(NotificationsImplFactory.create(context, themeProvider, conversationApiModule,
        messageProvider, repositoryFactory, permissionModule));
    // These four helper factories and the status use case all wrap chatMessageRepo, so they must
    // follow its assignment. All five feed rcsRegistrationProvider below.
    notificationHelperFactory = NotificationHelperFactory.create(chatMessageRepo);
    simHelper = SimHelperFactory.create(chatMessageRepo);
    simStateHelperFactory = SimStateHelperFactory.create(chatMessageRepo);
    networkHelper = NetworkHelperFactory.create(chatMessageRepo);
    updateMessageStatusFactory = UpdateMessageStatusUseCaseFactory.create(chatMessageRepo);
    // contactModule holds the ProvideNotificationsFactory. It is the Notifications input passed to
    // the delete and mark-read use-case factories in the subcomponents.
    ProvideNotificationsFactory notificationsFactory = contactModule =
        ProvideNotificationsFactory.create(builder.appModule, notificationManagerProvider);
    // Same four inputs, in the same order, as sendMessageUseCase(): conversation repository,
    // message repository, event tracker, notifications.
    SendMessageUseCaseFactory sendFactory = sendMessageFactory = SendMessageUseCaseFactory.create(conversationApiModule,
        chatMessageRepo, eventTrackerProvider, notificationsFactory);
    // Same six inputs, in the same order, as botRetryProcessor(): message repository, context, id
    // sequence, AppPreferences, update-status use case, send-message use case.
    botRetryProcessorFactory = BotRetryProcessorFactory.create(chatMessageRepo, context, idSequenceModule,
        messageProvider, updateMessageStatusFactory, sendFactory);
    reportHandlerFactory = ReportHandlerFactory.create(chatMessageRepo, context);
    threadCacheProvider = ca0.a(ThreadCacheFactory.create(context));
    SettingsSyncFactory settingsFactory = settingsSyncFactory = SettingsSyncFactory.create(messageProvider, context);
    // RcsRegistration takes 15 inputs matched by position: the four helpers, messageProvider, the
    // bot retry processor, the report handler, context, the send-message use case, the event
    // tracker, the id sequence, the update-status use case, the thread cache, settings sync and
    // the permission manager. Every one of them is assigned above, and none of the later
    // assignments is needed here.
    rcsRegistrationProvider = ca0.a(RcsRegistrationFactory.create(notificationHelperFactory, simHelper,
        simStateHelperFactory, networkHelper, messageProvider, botRetryProcessorFactory, reportHandlerFactory, context,
        sendMessageFactory, eventTrackerProvider, idSequenceModule, updateMessageStatusFactory, threadCacheProvider,
        settingsFactory, permissionModule));
    // syncRepositoryModule is needed from here on. The contact photo loader below uses it, as do
    // the single-contact-selection, SMS and main-screen subcomponents, which read it when they are
    // built.
    syncRepositoryModule = ProvideSyncRepositoryFactory.create(builder.appModule, syncRepositoryProvider);
    contactInfoStoreProvider = ca0.a(ContactInfoStoreImplFactory.create(context, messageProvider));
    contactInfoStoreModule = ProvideContactInfoStoreFactory.create(builder.appModule, contactInfoStoreProvider);
    // The photo loader takes context and the sync repository, matching contactPhotoLoaderImpl().
    contactPhotoLoaderFactory = ContactPhotoLoaderImplFactory.create(context, syncRepositoryModule);
    contactPhotoLoaderModule = ProvideContactPhotoLoaderFactory.create(builder.appModule, contactPhotoLoaderFactory);
  }

  /**
   * Each inject helper sets members on the object passed in and returns that same object. No new
   * instance is created.
   */
  public final ConversationItemView injectConversationItemView(ConversationItemView view) {
    ConversationItemView_MembersInjector.injectConversationRepository(view, conversationRepository());
    ConversationItemView_MembersInjector.injectTitleFormatter(view, conversationTitleFormatter());
    return view;
  }

  public final ContactPhotoView injectContactPhotoView(ContactPhotoView view) {
    ContactPhotoView_MembersInjector.injectContactPhotoLoader(view, contactPhotoLoader());
    ContactPhotoView_MembersInjector.injectIntentNavigator(view, intentNavigatorImplProvider.get());
    ContactPhotoView_MembersInjector.injectConversationRepository(view, conversationRepository());
    return view;
  }

  public final ConversationHost injectConversationHost(ConversationHost host) {
    ConversationHost_MembersInjector.injectConversationRepository(host, conversationRepository());
    ConversationHost_MembersInjector.injectMessageRepository(host, messageRepository());
    ConversationHost_MembersInjector.injectPreferences(host, messageProvider.get());
    return host;
  }

  public final CustomEditText injectCustomEditText(CustomEditText text) {
    CustomEditText_MembersInjector.injectTypefaceHelper(text, typefaceHelper());
    return text;
  }

  public final CustomSwitch injectCustomSwitch(CustomSwitch customSwitch) {
    CustomSwitch_MembersInjector.injectThemeManager(customSwitch, themeProvider.get());
    CustomSwitch_MembersInjector.injectPreferences(customSwitch, messageProvider.get());
    return customSwitch;
  }

  public final CustomTextView injectCustomTextView(CustomTextView view) {
    CustomTextView_MembersInjector.injectTypefaceHelper(view, typefaceHelper());
    return view;
  }

  public final DetailedChipView injectDetailedChipView(DetailedChipView view) {
    DetailedChipView_MembersInjector.injectThemeManager(view, themeProvider.get());
    return view;
  }

  /**
   * The three injectors are built from the class-keyed maps below. appInitializer() gets the
   * message repository. Each call rebuilds all four.
   */
  public final JioMessageApplication injectJioMessageApplication(JioMessageApplication application) {
    JioMessageApplication_MembersInjector.injectActivityInjector(application, activityInjector());
    JioMessageApplication_MembersInjector.injectReceiverInjector(application, receiverInjector());
    JioMessageApplication_MembersInjector.injectServiceInjector(application, serviceInjector());
    JioMessageApplication_MembersInjector.injectAppInitializer(application, appInitializer());
    return application;
  }

  /**
   * Base-class members first, then the conversation repository and event tracker.
   */
  public final JioMessageSearchActivity injectJioMessageSearchActivity(JioMessageSearchActivity activity) {
    BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
    BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
    JioMessageSearchActivity_MembersInjector.injectConversationRepository(activity, conversationRepository());
    JioMessageSearchActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
    return activity;
  }

  public final SettingsFragment injectSettingsFragment(SettingsFragment fragment) {
    SettingsFragment_MembersInjector.injectPreferences(fragment, messageProvider.get());
    return fragment;
  }

  public final ConversationListFragment injectConversationListFragment(ConversationListFragment fragment) {
    ConversationListFragment_MembersInjector.injectIntentNavigator(fragment, intentNavigatorImplProvider.get());
    ConversationListFragment_MembersInjector.injectEventTracker(fragment, eventTrackerProvider.get());
    ConversationListFragment_MembersInjector.injectConversationRepository(fragment, conversationRepository());
    return fragment;
  }

  public final PagerTitleView injectPagerTitleView(PagerTitleView view) {
    PagerTitleView_MembersInjector.injectThemeManager(view, themeProvider.get());
    return view;
  }

  /**
   * The worker receives the RcsRegistration instance held in rcsRegistrationProvider.
   */
  public final RCSConfigFetchWorker injectRCSConfigFetchWorker(RCSConfigFetchWorker worker) {
    RCSConfigFetchWorker_MembersInjector.injectRcsRegistration(worker, rcsRegistrationProvider.get());
    return worker;
  }

  public final RecentListService injectRecentListService(RecentListService service) {
    RecentListService_MembersInjector.injectConversationRepository(service, conversationRepository());
    return service;
  }

  /**
   * The InjectionComponent entry points discard the object that the inject helpers return. The
   * helpers return it only for callers that chain.
   */
  @Override
  public void inject(CustomSwitch customSwitch) {
    injectCustomSwitch(customSwitch);
  }

  /**
   * Four inputs, in the same order as sendMessageFactory in initialize.
   */
  public final SendMessageUseCase sendMessageUseCase() {
    return new SendMessageUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
        notifications());
  }

  public final SimSelector injectSimSelector(SimSelector selector) {
    SimSelector_MembersInjector.injectPreferences(selector, messageProvider.get());
    return selector;
  }

  @Override
  public void inject(ConversationListFragment fragment) {
    injectConversationListFragment(fragment);
  }

  /**
   * Used by the bot retry job subcomponent. The factory form in initialize feeds RcsRegistration
   * instead.
   */
  public final BotRetryProcessor botRetryProcessor() {
    return new BotRetryProcessor(messageRepository(), context.get(), idSequence(), messageProvider.get(),
        updateMessageStatusUseCase(), sendMessageUseCase());
  }

  public final AttachmentCleanupWorker injectAttachmentCleanupWorker(AttachmentCleanupWorker worker) {
    AttachmentCleanupWorker_MembersInjector.injectAttachmentManager(worker, attachmentManager());
    AttachmentCleanupWorker_MembersInjector.injectPreferences(worker, messageProvider.get());
    return worker;
  }

  @Override
  public void inject(CustomTextView view) {
    injectCustomTextView(view);
  }

  public final ContactPhotoLoader contactPhotoLoader() {
    return ProvideContactPhotoLoaderFactory.provide(appModule, contactPhotoLoaderImpl());
  }

  public final SmsUpdateWorker injectSmsUpdateWorker(SmsUpdateWorker worker) {
    SmsUpdateWorker_MembersInjector.injectSmsUpdateUseCase(worker, smsUpdateUseCase());
    return worker;
  }

  @Override
  public void inject(RCSConfigFetchWorker worker) {
    injectRCSConfigFetchWorker(worker);
  }

  public final ContactPhotoLoaderImpl contactPhotoLoaderImpl() {
    return new ContactPhotoLoaderImpl(context.get(), syncRepository());
  }

  public final SyncWorker injectSyncWorker(SyncWorker worker) {
    SyncWorker_MembersInjector.injectSyncController(worker, syncController());
    return worker;
  }

  @Override
  public void inject(JioMessageApplication application) {
    injectJioMessageApplication(application);
  }

  public final RecipientMapper recipientMapper() {
    return new RecipientMapper(new TextUtil());
  }

  @Override
  public void inject(SmsUpdateWorker worker) {
    injectSmsUpdateWorker(worker);
  }

  public final ConversationQuery conversationQuery() {
    return new ConversationQuery(recipientResolver());
  }

  @Override
  public void inject(ConversationHost host) {
    injectConversationHost(host);
  }

  public final RecentMessageStorage recentMessageStorage() {
    return ProvideRecentMessageStorageFactory.provide(appModule, recentMessageStorageImpl());
  }

  /**
   * Needs a permission manager, as does messagesContractImpl(). Both build their own through
   * permissionManager().
   */
  public final RecentMessageStorageImpl recentMessageStorageImpl() {
    return new RecentMessageStorageImpl(context.get(), permissionManager());
  }

  @Override
  public void inject(ConversationItemView view) {
    injectConversationItemView(view);
  }

  public final MessagesContract messagesContract() {
    return ProvideMessagesContractFactory.provide(appModule, messagesContractImpl());
  }

  @Override
  public void inject(CustomEditText text) {
    injectCustomEditText(text);
  }

  public final MessagesContractImpl messagesContractImpl() {
    return new MessagesContractImpl(context.get(), permissionManager());
  }

  @Override
  public void inject(SimSelector selector) {
    injectSimSelector(selector);
  }

  /**
   * Rebuilt from a freshly assembled map on every call, so a builder swapped into one of the
   * fields is picked up by the next call.
   */
  public final dagger.android.b<Activity> activityInjector() {
    return dagger.android.c.a(activityInjectorFactories());
  }

  @Override
  public void inject(DetailedChipView view) {
    injectDetailedChipView(view);
  }

  public final dagger.android.b<BroadcastReceiver> receiverInjector() {
    return dagger.android.c.a(receiverInjectorFactories());
  }

  @Override
  public void inject(AttachmentCleanupWorker worker) {
    injectAttachmentCleanupWorker(worker);
  }

  public final dagger.android.b<Service> serviceInjector() {
    return dagger.android.c.a(serviceInjectorFactories());
  }

  @Override
  public void inject(SyncWorker worker) {
    injectSyncWorker(worker);
  }

  /**
   * Wraps the same idSequenceProvider field that idSequenceModule wraps in initialize.
   */
  public final IdSequence idSequence() {
    return ProvideIdSequenceFactory.provide(appModule, idSequenceProvider.get());
  }

  /**
   * Returns a new builder on every call. Its module must be set before build().
   */
  @Override
  public ThreadOptionsComponent.Builder threadOptionsComponentBuilder() {
    return new ThreadOptionsComponentBuilder();
  }

  /**
   * The 16 passed to b equals the number of .c(...) entries that follow. Adding or removing an
   * activity changes that count.
   */
  public final Map<Class<? extends Activity>, z42<dagger.android.a.b<? extends Activity>>> activityInjectorFactories() {
    return sh1.<Class<? extends Activity>, z42<dagger.android.a.b<? extends Activity>>>b(16)
        .c(JioMessageActivity.class, jioMessageActivityBuilder).c(SMSActivity.class, smsActivityBuilder)
        .c(BotActivity.class, botActivityBuilder).c(PermissionActivity.class, permissionActivityBuilder)
        .c(MessageInfoActivity.class, messageInfoActivityBuilder).c(SettingsActivity.class, settingsActivityBuilder)
        .c(SMSInfoActivity.class, smsInfoActivityBuilder).c(SMSReplyActivity.class, smsReplyActivityBuilder)
        .c(SyncActivity.class, syncActivityBuilder).c(GalleryActivity.class, galleryActivityBuilder)
        .c(ContactSelectionActivity.class, contactSelectionActivityBuilder)
        .c(SingleContactSelectionActivity.class, singleContactSelectionActivityBuilder)
        .c(CreateGroup.class, createGroupBuilder).c(PreviewActivity.class, previewActivityBuilder)
        .c(BroadcastGroupActivity.class, broadcastGroupActivityBuilder)
        .c(GroupForwardActivity.class, groupForwardActivityBuilder).a();
  }

  @Override
  public void inject(SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  /**
   * The 15 passed to b equals the number of receiver entries that follow. Adding or removing a
   * receiver changes that count.
   */
  public final Map<Class<? extends BroadcastReceiver>, z42<dagger.android.a.b<? extends BroadcastReceiver>>> receiverInjectorFactories() {
    return sh1.<Class<? extends BroadcastReceiver>, z42<dagger.android.a.b<? extends BroadcastReceiver>>>b(15)
        .c(SmsReceiverNotDefaultApp.class, smsReceiverNotDefaultAppBuilder).c(DMR.class, deleteMessagesReceiverBuilder)
        .c(MRR.class, markReadReceiverBuilder).c(DismissNotificationAct.class, dismissNotificationBuilder)
        .c(CopyOtpAct.class, copyOtpBuilder).c(RMR.class, rmrBuilder).c(SDR.class, sdrBuilder)
        .c(BotMediaDownloadStatusReceiver.class, botMediaDownloadBuilder).c(SPCR.class, spcrBuilder)
        .c(SmsReceiver.class, smsReceiverBuilder).c(SmsSentReceiver.class, smsSentReceiverBuilder)
        .c(SmsChangedReceiver.class, smsChangedReceiverBuilder)
        .c(BotStoreServiceReceiver.class, botStoreReceiverBuilder).c(DataSmsReceiver.class, dataSmsReceiverBuilder)
        .c(SSR.class, ssrReceiverBuilder).a();
  }

  @Override
  public void inject(PagerTitleView view) {
    injectPagerTitleView(view);
  }

  /**
   * The 4 passed to b equals the number of service entries that follow.
   */
  public final Map<Class<? extends Service>, z42<dagger.android.a.b<? extends Service>>> serviceInjectorFactories() {
    return sh1.<Class<? extends Service>, z42<dagger.android.a.b<? extends Service>>>b(4)
        .c(HeadlessSmsSendService.class, headlessSmsBuilder).c(RCSClientJobService.class, rcsClientJobBuilder)
        .c(BotRetryJobService.class, botRetryJobBuilder).c(CellIdInfoService.class, cellIdInfoBuilder).a();
  }

  @Override
  public void inject(RecentListService service) {
    injectRecentListService(service);
  }

  public final UpdateMessageStatusUseCase updateMessageStatusUseCase() {
    return new UpdateMessageStatusUseCase(messageRepository());
  }

  @Override
  public void inject(ContactPhotoView view) {
    injectContactPhotoView(view);
  }

  /**
   * Every use case built in this class gets its message repository through here or through
   * chatMessageRepo, both backed by chatMessageRepoProvider.
   */
  public final MessageRepository messageRepository() {
    return ProvideMessageRepositoryFactory.provide(appModule, chatMessageRepoProvider.get());
  }

  @Override
  public void inject(JioMessageSearchActivity activity) {
    injectJioMessageSearchActivity(activity);
  }

  public final Notifications notifications() {
    return ProvideNotificationsFactory.provide(appModule, notificationManagerProvider.get());
  }

  public final AttachmentLoader attachmentLoader() {
    return new AttachmentLoader(attachmentRepositoryProvider.get());
  }

  public final AttachmentRepository attachmentRepository() {
    return ProvideAttachmentRepositoryFactory.provide(appModule, attachmentRepositoryProvider.get());
  }

  /**
   * Constructs a new PermissionManagerImpl from context on every call.
   */
  public final PermissionManager permissionManager() {
    return ProvidePermissionManagerFactory.provide(appModule, permissionManagerImpl());
  }

  public final PermissionManagerImpl permissionManagerImpl() {
    return new PermissionManagerImpl(context.get());
  }

  public final RecentContacts recentContacts() {
    return ProvideRecentContactsFactory.provide(appModule, recentContactProvider.get());
  }

  /**
   * Builds one TextUtil inside recipientMapper() and a second one passed directly.
   */
  public final RecipientResolver recipientResolver() {
    return new RecipientResolver(recipientMapper(), new TextUtil());
  }

  /**
   * All wiring happens in initialize. Builder.build() checks appModule before calling this. A
   * direct call with a null appModule passes null into every Provide factory and to the accessor
   * methods.
   */
  public JioMessageComponent(Builder builder) {
    initialize(builder);
  }

  @Override
  public void inject(PreferenceView view) {}

  /**
   * Inner class. Its inject method reads rcsRegistrationProvider and eventTrackerProvider from the
   * enclosing component each time it runs.
   */
  public final class CellIdInfoSubcomponentImpl implements CellIdInfoServiceSubcomponent {
    @Override
    public void a(CellIdInfoService service) {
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
   * b() refuses to build until c() has stored the service. The exception message is the service's
   * canonical class name followed by " must be set". Every subcomponent builder in this class
   * applies the same check to its own instance field.
   */
  public final class CellIdInfoSubcomponentBuilder extends CellIdInfoServiceSubcomponent.Builder {
    public CellIdInfoService service;

    public CellIdInfoSubcomponentBuilder() {}

    @Override
    public CellIdInfoServiceSubcomponent b() {
      if (service == null) {
        throw new IllegalStateException(CellIdInfoService.class.getCanonicalName() + " must be set");
      }
      return new CellIdInfoSubcomponentImpl(this);
    }

    @Override
    public void c(CellIdInfoService service) {
      this.service = j32.a(service);
    }
  }

  /**
   * Builds BotRetryProcessor through botRetryProcessor() with the same six inputs that
   * botRetryProcessorFactory uses.
   */
  public final class BotRetryJobSubcomponentImpl implements BotRetryJobServiceSubcomponent {
    @Override
    public void a(BotRetryJobService service) {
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
    public BotRetryJobServiceSubcomponent b() {
      if (service == null) {
        throw new IllegalStateException(BotRetryJobService.class.getCanonicalName() + " must be set");
      }
      return new BotRetryJobSubcomponentImpl(this);
    }

    @Override
    public void c(BotRetryJobService service) {
      this.service = j32.a(service);
    }
  }

  /**
   * The job service receives the RcsRegistration instance together with AppPreferences.
   */
  public final class RcsClientJobSubcomponentImpl implements RCSClientJobServiceSubcomponent {
    @Override
    public void a(RCSClientJobService service) {
      injectRCSClientJobService(service);
    }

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
    public RCSClientJobServiceSubcomponent b() {
      if (service == null) {
        throw new IllegalStateException(RCSClientJobService.class.getCanonicalName() + " must be set");
      }
      return new RcsClientJobSubcomponentImpl(this);
    }

    @Override
    public void c(RCSClientJobService service) {
      this.service = j32.a(service);
    }
  }

  /**
   * conversationRepository() is called once for the service and again inside sendSmsUseCase(), so
   * each call constructs its own ConversationRepositoryImpl.
   */
  public final class HeadlessSmsSubcomponentImpl implements HeadlessSmsSendServiceSubcomponent {
    public final SendSmsUseCase sendSmsUseCase() {
      return new SendSmsUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          idSequence());
    }

    @Override
    public void a(HeadlessSmsSendService service) {
      injectHeadlessSmsSendService(service);
    }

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
    public HeadlessSmsSendServiceSubcomponent b() {
      if (service == null) {
        throw new IllegalStateException(HeadlessSmsSendService.class.getCanonicalName() + " must be set");
      }
      return new HeadlessSmsSubcomponentImpl(this);
    }

    @Override
    public void c(HeadlessSmsSendService service) {
      this.service = j32.a(service);
    }
  }

  /**
   * The receiver gets the message repository both directly and inside SmsStatusUseCase.
   */
  public final class SsrSubcomponentImpl implements SSRSubcomponent {
    public final SmsStatusUseCase smsStatusUseCase() {
      return new SmsStatusUseCase(messageRepository());
    }

    @Override
    public void a(SSR ssr) {
      injectSSR(ssr);
    }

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
    public SSRSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(SSR.class.getCanonicalName() + " must be set");
      }
      return new SsrSubcomponentImpl(this);
    }

    @Override
    public void c(SSR ssr) {
      receiver = j32.a(ssr);
    }
  }

  /**
   * ReceiveSmsUseCase is built with the same five inputs here, in SmsReceiverSubcomponentImpl and
   * in SmsReceiverNotDefaultAppSubcomponentImpl. A change to its constructor has to be made in all
   * three places.
   */
  public final class DataSmsSubcomponentImpl implements DataSmsReceiverSubcomponent {
    public final ReceiveSmsUseCase receiveSmsUseCase() {
      return new ReceiveSmsUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          contactsReader(), notifications());
    }

    @Override
    public void a(DataSmsReceiver receiver) {
      injectDataSmsReceiver(receiver);
    }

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
    public DataSmsReceiverSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(DataSmsReceiver.class.getCanonicalName() + " must be set");
      }
      return new DataSmsSubcomponentImpl(this);
    }

    @Override
    public void c(DataSmsReceiver receiver) {
      this.receiver = j32.a(receiver);
    }
  }

  /**
   * The receiver needs only AppPreferences.
   */
  public final class BotStoreSubcomponentImpl implements BotStoreServiceReceiverSubcomponent {
    @Override
    public void a(BotStoreServiceReceiver receiver) {
      injectBotStoreServiceReceiver(receiver);
    }

    public final BotStoreServiceReceiver injectBotStoreServiceReceiver(BotStoreServiceReceiver receiver) {
      BotStoreServiceReceiver_MembersInjector.injectPreferences(receiver, messageProvider.get());
      return receiver;
    }

    public BotStoreSubcomponentImpl(BotStoreSubcomponentBuilder builder) {}
  }

  public final class BotStoreSubcomponentBuilder extends BotStoreServiceReceiverSubcomponent.Builder {
    public BotStoreServiceReceiver receiver;

    public BotStoreSubcomponentBuilder() {}

    @Override
    public BotStoreServiceReceiverSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(BotStoreServiceReceiver.class.getCanonicalName() + " must be set");
      }
      return new BotStoreSubcomponentImpl(this);
    }

    @Override
    public void c(BotStoreServiceReceiver receiver) {
      this.receiver = j32.a(receiver);
    }
  }

  /**
   * The receiver needs only the RcsRegistration instance.
   */
  public final class SmsChangedSubcomponentImpl implements SmsChangedReceiverSubcomponent {
    @Override
    public void a(SmsChangedReceiver receiver) {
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
    public SmsChangedReceiverSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(SmsChangedReceiver.class.getCanonicalName() + " must be set");
      }
      return new SmsChangedSubcomponentImpl(this);
    }

    @Override
    public void c(SmsChangedReceiver receiver) {
      this.receiver = j32.a(receiver);
    }
  }

  /**
   * MarkFailedUseCase also takes Notifications, while MarkSentUseCase needs only the message
   * repository.
   */
  public final class SmsSentSubcomponentImpl implements SmsSentReceiverSubcomponent {
    public final MarkFailedUseCase markFailedUseCase() {
      return new MarkFailedUseCase(messageRepository(), notifications());
    }

    public final MarkSentUseCase markSentUseCase() {
      return new MarkSentUseCase(messageRepository());
    }

    @Override
    public void a(SmsSentReceiver receiver) {
      injectSmsSentReceiver(receiver);
    }

    /**
     * The sent use case is injected before the failed one. Each is built fresh for this receiver.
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
    public SmsSentReceiverSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(SmsSentReceiver.class.getCanonicalName() + " must be set");
      }
      return new SmsSentSubcomponentImpl(this);
    }

    @Override
    public void c(SmsSentReceiver receiver) {
      this.receiver = j32.a(receiver);
    }
  }

  public final class SmsReceiverSubcomponentImpl implements SmsReceiverSubcomponent {
    public final ReceiveSmsUseCase receiveSmsUseCase() {
      return new ReceiveSmsUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          contactsReader(), notifications());
    }

    @Override
    public void a(SmsReceiver receiver) {
      injectSmsReceiver(receiver);
    }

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
    public SmsReceiverSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(SmsReceiver.class.getCanonicalName() + " must be set");
      }
      return new SmsReceiverSubcomponentImpl(this);
    }

    @Override
    public void c(SmsReceiver receiver) {
      this.receiver = j32.a(receiver);
    }
  }

  /**
   * SyncConversationUseCase needs both the conversation and the sync repository.
   */
  public final class SPCRSubcomponentImpl implements SPCRSubcomponent {
    public final SyncConversationUseCase syncConversationUseCase() {
      return new SyncConversationUseCase(conversationRepository(), syncRepository());
    }

    @Override
    public void a(SPCR spcr) {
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
    public SPCRSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(SPCR.class.getCanonicalName() + " must be set");
      }
      return new SPCRSubcomponentImpl(this);
    }

    @Override
    public void c(SPCR spcr) {
      receiver = j32.a(spcr);
    }
  }

  /**
   * The status use case needs only the message repository. AppPreferences is injected after it.
   */
  public final class BotMediaDownloadSubcomponentImpl implements BotMediaDownloadStatusReceiverSubcomponent {
    public final UpdateMediaStatusUseCase updateMediaStatusUseCase() {
      return new UpdateMediaStatusUseCase(messageRepository());
    }

    @Override
    public void a(BotMediaDownloadStatusReceiver receiver) {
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
    public BotMediaDownloadStatusReceiverSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(BotMediaDownloadStatusReceiver.class.getCanonicalName() + " must be set");
      }
      return new BotMediaDownloadSubcomponentImpl(this);
    }

    @Override
    public void c(BotMediaDownloadStatusReceiver receiver) {
      this.receiver = j32.a(receiver);
    }
  }

  /**
   * Delivered and delivery-failed use cases each take only the message repository, and each is
   * built per injection.
   */
  public final class SDRSubcomponentImpl implements SDRSubcomponent {
    public final MarkDeliveredUseCase markDeliveredUseCase() {
      return new MarkDeliveredUseCase(messageRepository());
    }

    public final MarkDeliveryFailedUseCase markDeliveryFailedUseCase() {
      return new MarkDeliveryFailedUseCase(messageRepository());
    }

    @Override
    public void a(SDR sdr) {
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
    public SDRSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(SDR.class.getCanonicalName() + " must be set");
      }
      return new SDRSubcomponentImpl(this);
    }

    @Override
    public void c(SDR sdr) {
      receiver = j32.a(sdr);
    }
  }

  /**
   * Receives seven members. idSequence() is called for the receiver itself and again inside each
   * of the two send use cases.
   */
  public final class RMRSubcomponentImpl implements RMRSubcomponent {
    public final MarkReadUseCase markReadUseCase() {
      return new MarkReadUseCase(conversationRepository(), messageRepository(), notifications());
    }

    /**
     * Five inputs, including an update-status use case. PreviewSubcomponentImpl and
     * SmsSubcomponentImpl build this use case the same way.
     */
    public final SendReplyUseCase sendReplyUseCase() {
      return new SendReplyUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          updateMessageStatusUseCase(), idSequence());
    }

    /**
     * Four inputs and no Notifications. HeadlessSmsSubcomponentImpl builds the same use case with
     * the same inputs.
     */
    public final SendSmsUseCase sendSmsUseCase() {
      return new SendSmsUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          idSequence());
    }

    @Override
    public void a(RMR rmr) {
      injectRMR(rmr);
    }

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
    public RMRSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(RMR.class.getCanonicalName() + " must be set");
      }
      return new RMRSubcomponentImpl(this);
    }

    @Override
    public void c(RMR rmr) {
      receiver = j32.a(rmr);
    }
  }

  public final class CopyOtpSubcomponentImpl implements CopyOtpActSubcomponent {
    public CopyOtpSubcomponentImpl(CopyOtpSubcomponentBuilder builder) {}

    @Override
    public void a(CopyOtpAct act) {}
  }

  public final class CopyOtpSubcomponentBuilder extends CopyOtpActSubcomponent.Builder {
    public CopyOtpAct act;

    public CopyOtpSubcomponentBuilder() {}

    @Override
    public CopyOtpActSubcomponent b() {
      if (act == null) {
        throw new IllegalStateException(CopyOtpAct.class.getCanonicalName() + " must be set");
      }
      return new CopyOtpSubcomponentImpl(this);
    }

    @Override
    public void c(CopyOtpAct act) {
      this.act = j32.a(act);
    }
  }

  /**
   * The act receives Notifications through notifications(), which reads
   * notificationManagerProvider.
   */
  public final class DismissNotificationSubcomponentImpl implements DismissNotificationActSubcomponent {
    @Override
    public void a(DismissNotificationAct act) {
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
    public DismissNotificationActSubcomponent b() {
      if (act == null) {
        throw new IllegalStateException(DismissNotificationAct.class.getCanonicalName() + " must be set");
      }
      return new DismissNotificationSubcomponentImpl(this);
    }

    @Override
    public void c(DismissNotificationAct act) {
      this.act = j32.a(act);
    }
  }

  /**
   * MarkReadUseCase takes the same three inputs as in RMRSubcomponentImpl: conversation
   * repository, message repository and notifications.
   */
  public final class MRRSubcomponentImpl implements MRRSubcomponent {
    public final MarkReadUseCase markReadUseCase() {
      return new MarkReadUseCase(conversationRepository(), messageRepository(), notifications());
    }

    @Override
    public void a(MRR mrr) {
      injectMRR(mrr);
    }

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
    public MRRSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(MRR.class.getCanonicalName() + " must be set");
      }
      return new MRRSubcomponentImpl(this);
    }

    @Override
    public void c(MRR mrr) {
      receiver = j32.a(mrr);
    }
  }

  /**
   * DeleteMessageUseCase takes conversation repository, message repository and notifications.
   */
  public final class DMRSubcomponentImpl implements DMRSubcomponent {
    public final DeleteMessageUseCase deleteMessageUseCase() {
      return new DeleteMessageUseCase(conversationRepository(), messageRepository(), notifications());
    }

    @Override
    public void a(DMR dmr) {
      injectDMR(dmr);
    }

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
    public DMRSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(DMR.class.getCanonicalName() + " must be set");
      }
      return new DMRSubcomponentImpl(this);
    }

    @Override
    public void c(DMR dmr) {
      receiver = j32.a(dmr);
    }
  }

  /**
   * Same ReceiveSmsUseCase inputs as the other SMS receivers. AppPreferences is injected after it.
   */
  public final class SmsReceiverNotDefaultAppSubcomponentImpl implements SmsReceiverNotDefaultAppSubcomponent {
    public final ReceiveSmsUseCase receiveSmsUseCase() {
      return new ReceiveSmsUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          contactsReader(), notifications());
    }

    @Override
    public void a(SmsReceiverNotDefaultApp app) {
      injectSmsReceiverNotDefaultApp(app);
    }

    public final SmsReceiverNotDefaultApp injectSmsReceiverNotDefaultApp(SmsReceiverNotDefaultApp app) {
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
    public SmsReceiverNotDefaultAppSubcomponent b() {
      if (receiver == null) {
        throw new IllegalStateException(SmsReceiverNotDefaultApp.class.getCanonicalName() + " must be set");
      }
      return new SmsReceiverNotDefaultAppSubcomponentImpl(this);
    }

    @Override
    public void c(SmsReceiverNotDefaultApp app) {
      receiver = j32.a(app);
    }
  }

  /**
   * Base-class members are injected first. The subclass then takes AppPreferences again, plus the
   * permission manager and the conversation and sync repositories.
   */
  public final class GroupForwardSubcomponentImpl implements GroupForwardActivitySubcomponent {
    @Override
    public void a(GroupForwardActivity activity) {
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
    public GroupForwardActivitySubcomponent b() {
      if (activity == null) {
        throw new IllegalStateException(GroupForwardActivity.class.getCanonicalName() + " must be set");
      }
      return new GroupForwardSubcomponentImpl(this);
    }

    @Override
    public void c(GroupForwardActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * Unlike the subcomponents without a module, this one keeps per-activity factories. The args
   * come from builder.activity through activityProvider, then feed the view model factory together
   * with the event tracker and conversation repository.
   */
  public final class BroadcastGroupSubcomponentImpl implements BroadcastGroupActivitySubcomponent {
    public z42<BroadcastGroupActivity> activityProvider;
    public ProvideBroadcastGroupArgsFactory argsFactory;
    public BroadcastGroupViewModelFactory broadcastGroupViewModelFactory;
    public ProvideBroadcastGroupViewModelFactory provideViewModelFactory;

    /**
     * Wraps a new ViewModelFactory over a one-entry map. BroadcastGroupViewModel is the only class
     * it holds a provider for.
     */
    public final androidx.lifecycle.l.b androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    /**
     * Collections.singletonMap is immutable, so no other view model can be added to this map
     * afterwards.
     */
    public final Map<Class<? extends BaseViewModel>, z42<BaseViewModel>> viewModelProviders() {
      return Collections.singletonMap(BroadcastGroupViewModel.class, provideViewModelFactory);
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    /**
     * activityProvider must be set first. argsFactory is assigned inside the create call, and
     * provideViewModelFactory last, because it wraps the view model factory.
     */
    public final void initialize(BroadcastGroupSubcomponentBuilder builder) {
      activityProvider = d01.a(builder.activity);
      broadcastGroupViewModelFactory = BroadcastGroupViewModelFactory.create(
          argsFactory = ProvideBroadcastGroupArgsFactory.create(builder.module, activityProvider),
          eventTrackerProvider, conversationApiModule);
      provideViewModelFactory = ProvideBroadcastGroupViewModelFactory.create(builder.module, broadcastGroupViewModelFactory);
    }

    @Override
    public void a(BroadcastGroupActivity activity) {
      injectBroadcastGroupActivity(activity);
    }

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
   * b() fills in a default BroadcastGroupModule when none was set, but the activity is required.
   * The default module is created before the activity check, so it is created even when b() then
   * throws.
   */
  public final class BroadcastGroupSubcomponentBuilder extends BroadcastGroupActivitySubcomponent.Builder {
    public BroadcastGroupModule module;
    public BroadcastGroupActivity activity;

    public BroadcastGroupSubcomponentBuilder() {}

    @Override
    public BroadcastGroupActivitySubcomponent b() {
      if (module == null) {
        module = new BroadcastGroupModule();
      }
      if (activity == null) {
        throw new IllegalStateException(BroadcastGroupActivity.class.getCanonicalName() + " must be set");
      }
      return new BroadcastGroupSubcomponentImpl(this);
    }

    @Override
    public void c(BroadcastGroupActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * The update-status use case and the send-reply use case are each built on every injection.
   */
  public final class PreviewSubcomponentImpl implements PreviewActivitySubcomponent {
    public final SendReplyUseCase sendReplyUseCase() {
      return new SendReplyUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          updateMessageStatusUseCase(), idSequence());
    }

    @Override
    public void a(PreviewActivity activity) {
      injectPreviewActivity(activity);
    }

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
    public PreviewActivitySubcomponent b() {
      if (activity == null) {
        throw new IllegalStateException(PreviewActivity.class.getCanonicalName() + " must be set");
      }
      return new PreviewSubcomponentImpl(this);
    }

    @Override
    public void c(PreviewActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * Each conversationRepository() call here constructs its own ConversationRepositoryImpl.
   * NumberFormatter is created with new on every injection.
   */
  public final class CreateGroupSubcomponentImpl implements CreateGroupSubcomponent {
    public final CreateGroupUseCase createGroupUseCase() {
      return new CreateGroupUseCase(messageRepository());
    }

    @Override
    public void a(CreateGroup group) {
      injectCreateGroup(group);
    }

    public final CreateGroup injectCreateGroup(CreateGroup group) {
      BaseActivity_MembersInjector.injectThemeManager(group, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(group, messageProvider.get());
      CreateGroup_MembersInjector.injectCreateGroupUseCase(group, createGroupUseCase());
      CreateGroup_MembersInjector.injectConversationRepository(group, conversationRepository());
      CreateGroup_MembersInjector.injectIdSequence(group, idSequence());
      CreateGroup_MembersInjector.injectConversations(group, conversationRepository());
      CreateGroup_MembersInjector.injectMessageRepository(group, messageRepository());
      CreateGroup_MembersInjector.injectNumberFormatter(group, new NumberFormatter());
      return group;
    }

    public CreateGroupSubcomponentImpl(CreateGroupSubcomponentBuilder builder) {}
  }

  public final class CreateGroupSubcomponentBuilder extends CreateGroupSubcomponent.Builder {
    public CreateGroup group;

    public CreateGroupSubcomponentBuilder() {}

    @Override
    public CreateGroupSubcomponent b() {
      if (group == null) {
        throw new IllegalStateException(CreateGroup.class.getCanonicalName() + " must be set");
      }
      return new CreateGroupSubcomponentImpl(this);
    }

    @Override
    public void c(CreateGroup group) {
      this.group = j32.a(group);
    }
  }

  /**
   * The view model takes the sync repository in addition to the four inputs that
   * ContactSelectionSubcomponentImpl passes.
   */
  public final class SingleContactSelectionSubcomponentImpl implements SingleContactSelectionActivitySubcomponent {
    public z42<SingleContactSelectionActivity> activityProvider;
    public ProvideSingleSelectionArgsFactory argsFactory;
    public ProvideSingleSelectionModeFactory modeFactory;
    public SingleContactSelectionViewModelFactory singleContactSelectionViewModelFactory;
    public ProvideSingleContactSelectionViewModelFactory provideViewModelFactory;

    public final androidx.lifecycle.l.b androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    public final Map<Class<? extends BaseViewModel>, z42<BaseViewModel>> viewModelProviders() {
      return Collections.singletonMap(SingleContactSelectionViewModel.class, provideViewModelFactory);
    }

    /**
     * Built from context on every injection.
     */
    public final ContactPicker contactPicker() {
      return new ContactPicker(context.get());
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    /**
     * Args and selection mode are both read from the activity through activityProvider, which must
     * be set first.
     */
    public final void initialize(SingleContactSelectionSubcomponentBuilder builder) {
      activityProvider = d01.a(builder.activity);
      argsFactory = ProvideSingleSelectionArgsFactory.create(builder.module, activityProvider);
      ProvideSingleSelectionModeFactory selectionModeFactory = modeFactory =
          ProvideSingleSelectionModeFactory.create(builder.module, activityProvider);
      singleContactSelectionViewModelFactory = SingleContactSelectionViewModelFactory.create(argsFactory,
          selectionModeFactory, recipientMapperFactory, contactInfoStoreModule, syncRepositoryModule);
      provideViewModelFactory = ProvideSingleContactSelectionViewModelFactory.create(builder.module,
          singleContactSelectionViewModelFactory);
    }

    @Override
    public void a(SingleContactSelectionActivity activity) {
      injectSingleContactSelectionActivity(activity);
    }

    public final SingleContactSelectionActivity injectSingleContactSelectionActivity(SingleContactSelectionActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      SingleContactSelectionActivity_MembersInjector.injectContactPicker(activity, contactPicker());
      SingleContactSelectionActivity_MembersInjector.injectPermissionManager(activity, permissionManager());
      // A new SelectionAdapter is created on every injection.
      SingleContactSelectionActivity_MembersInjector.injectSelectionAdapter(activity, new SelectionAdapter());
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
    public SingleContactSelectionActivitySubcomponent b() {
      if (module == null) {
        module = new SingleContactSelectionModule();
      }
      if (activity == null) {
        throw new IllegalStateException(SingleContactSelectionActivity.class.getCanonicalName() + " must be set");
      }
      return new SingleContactSelectionSubcomponentImpl(this);
    }

    @Override
    public void c(SingleContactSelectionActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * The view model takes args, selection mode, the recipient mapper and the contact info store.
   */
  public final class ContactSelectionSubcomponentImpl implements ContactSelectionActivitySubcomponent {
    public z42<ContactSelectionActivity> activityProvider;
    public ProvideContactSelectionArgsFactory argsFactory;
    public ProvideContactSelectionModeFactory modeFactory;
    public ContactSelectionViewModelFactory contactSelectionViewModelFactory;
    public ProvideContactSelectionViewModelFactory provideViewModelFactory;

    public final androidx.lifecycle.l.b androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    public final Map<Class<? extends BaseViewModel>, z42<BaseViewModel>> viewModelProviders() {
      return Collections.singletonMap(ContactSelectionViewModel.class, provideViewModelFactory);
    }

    public final ContactPicker contactPicker() {
      return new ContactPicker(context.get());
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    public final void initialize(ContactSelectionSubcomponentBuilder builder) {
      activityProvider = d01.a(builder.activity);
      argsFactory = ProvideContactSelectionArgsFactory.create(builder.module, activityProvider);
      ProvideContactSelectionModeFactory selectionModeFactory = modeFactory =
          ProvideContactSelectionModeFactory.create(builder.module, activityProvider);
      contactSelectionViewModelFactory = ContactSelectionViewModelFactory.create(argsFactory, selectionModeFactory,
          recipientMapperFactory, contactInfoStoreModule);
      provideViewModelFactory = ProvideContactSelectionViewModelFactory.create(builder.module,
          contactSelectionViewModelFactory);
    }

    @Override
    public void a(ContactSelectionActivity activity) {
      injectContactSelectionActivity(activity);
    }

    public final ContactSelectionActivity injectContactSelectionActivity(ContactSelectionActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      ContactSelectionActivity_MembersInjector.injectContactPicker(activity, contactPicker());
      ContactSelectionActivity_MembersInjector.injectNumberFormatter(activity, new NumberFormatter());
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
    public ContactSelectionActivitySubcomponent b() {
      if (module == null) {
        module = new ContactSelectionModule();
      }
      if (activity == null) {
        throw new IllegalStateException(ContactSelectionActivity.class.getCanonicalName() + " must be set");
      }
      return new ContactSelectionSubcomponentImpl(this);
    }

    @Override
    public void c(ContactSelectionActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * sendReplyUseCaseFactory is created per gallery subcomponent and then passed to the gallery
   * view model factory.
   */
  public final class GallerySubcomponentImpl implements GalleryActivitySubcomponent {
    public z42<GalleryActivity> activityProvider;
    public ProvideGalleryArgsFactory argsFactory;
    public SendReplyUseCaseFactory sendReplyUseCaseFactory;
    public GalleryViewModelFactory galleryViewModelFactory;
    public ProvideGalleryViewModelFactory provideViewModelFactory;

    public final androidx.lifecycle.l.b androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    /**
     * Built from context on every injection.
     */
    public final MediaLoader mediaLoader() {
      return new MediaLoader(context.get());
    }

    public final Map<Class<? extends BaseViewModel>, z42<BaseViewModel>> viewModelProviders() {
      return Collections.singletonMap(GalleryViewModel.class, provideViewModelFactory);
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    /**
     * Args are taken from the activity first. The send-reply factory must exist before the gallery
     * view model factory that takes it.
     */
    public final void initialize(GallerySubcomponentBuilder builder) {
      activityProvider = d01.a(builder.activity);
      argsFactory = ProvideGalleryArgsFactory.create(builder.module, activityProvider);
      sendReplyUseCaseFactory = SendReplyUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          eventTrackerProvider, updateMessageStatusFactory, idSequenceModule);
      galleryViewModelFactory = GalleryViewModelFactory.create(conversationApiModule, intentNavigatorImplProvider,
          context, argsFactory, chatMessageRepo, idSequenceModule, sendReplyUseCaseFactory);
      provideViewModelFactory = ProvideGalleryViewModelFactory.create(builder.module, galleryViewModelFactory);
    }

    @Override
    public void a(GalleryActivity activity) {
      injectGalleryActivity(activity);
    }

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
    public GalleryActivitySubcomponent b() {
      if (module == null) {
        module = new GalleryModule();
      }
      if (activity == null) {
        throw new IllegalStateException(GalleryActivity.class.getCanonicalName() + " must be set");
      }
      return new GallerySubcomponentImpl(this);
    }

    @Override
    public void c(GalleryActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * Base-class members first, then the event tracker.
   */
  public final class SyncSubcomponentImpl implements SyncActivitySubcomponent {
    @Override
    public void a(SyncActivity activity) {
      injectSyncActivity(activity);
    }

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
    public SyncActivitySubcomponent b() {
      if (activity == null) {
        throw new IllegalStateException(SyncActivity.class.getCanonicalName() + " must be set");
      }
      return new SyncSubcomponentImpl(this);
    }

    @Override
    public void c(SyncActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * The reply view model takes eight inputs matched by position, including three use-case
   * factories created in initialize.
   */
  public final class SmsReplySubcomponentImpl implements SMSReplyActivitySubcomponent {
    public z42<SMSReplyActivity> activityProvider;
    public ProvideReplyArgsFactory argsFactory;
    public DeleteMessageUseCaseFactory deleteMessageUseCaseFactory;
    public MarkReadUseCaseFactory markReadUseCaseFactory;
    public SendSmsUseCaseFactory sendSmsUseCaseFactory;
    public SmsReplyViewModelFactory smsReplyViewModelFactory;
    public ProvideSmsReplyViewModelFactory provideViewModelFactory;

    public final androidx.lifecycle.l.b androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    public final Map<Class<? extends BaseViewModel>, z42<BaseViewModel>> viewModelProviders() {
      return Collections.singletonMap(SmsReplyViewModel.class, provideViewModelFactory);
    }

    /**
     * Six inputs, the same as the binder built in SmsSubcomponentImpl.
     */
    public final MessageItemBinder messageItemBinder() {
      return new MessageItemBinder(context.get(), threadCacheProvider.get(), contactsReader(),
          eventTrackerProvider.get(), messageRepository(), messageProvider.get());
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    /**
     * activityProvider must be set before argsFactory, which reads the reply arguments from the
     * activity.
     */
    public final void initialize(SmsReplySubcomponentBuilder builder) {
      activityProvider = d01.a(builder.activity);
      argsFactory = ProvideReplyArgsFactory.create(builder.module, activityProvider);
      deleteMessageUseCaseFactory = DeleteMessageUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          contactModule);
      markReadUseCaseFactory = MarkReadUseCaseFactory.create(conversationApiModule, chatMessageRepo, contactModule);
      sendSmsUseCaseFactory = SendSmsUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          eventTrackerProvider, idSequenceModule);
      smsReplyViewModelFactory = SmsReplyViewModelFactory.create(argsFactory, conversationApiModule,
          deleteMessageUseCaseFactory, markReadUseCaseFactory, chatMessageRepo, intentNavigatorImplProvider,
          sendSmsUseCaseFactory, contactsReaderFactory);
      provideViewModelFactory = ProvideSmsReplyViewModelFactory.create(builder.module, smsReplyViewModelFactory);
    }

    @Override
    public void a(SMSReplyActivity activity) {
      injectSMSReplyActivity(activity);
    }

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
    public SMSReplyActivitySubcomponent b() {
      if (module == null) {
        module = new SmsReplyModule();
      }
      if (activity == null) {
        throw new IllegalStateException(SMSReplyActivity.class.getCanonicalName() + " must be set");
      }
      return new SmsReplySubcomponentImpl(this);
    }

    @Override
    public void c(SMSReplyActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * Receives only the base-class theme manager and preferences.
   */
  public final class SmsInfoSubcomponentImpl implements SMSInfoActivitySubcomponent {
    @Override
    public void a(SMSInfoActivity activity) {
      injectSMSInfoActivity(activity);
    }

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
    public SMSInfoActivitySubcomponent b() {
      if (activity == null) {
        throw new IllegalStateException(SMSInfoActivity.class.getCanonicalName() + " must be set");
      }
      return new SmsInfoSubcomponentImpl(this);
    }

    @Override
    public void c(SMSInfoActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * AppPreferences is injected through both the base-class and the SettingsActivity injector,
   * after the event tracker.
   */
  public final class SettingsSubcomponentImpl implements SettingsActivitySubcomponent {
    @Override
    public void a(SettingsActivity activity) {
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
    public SettingsActivitySubcomponent b() {
      if (activity == null) {
        throw new IllegalStateException(SettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingsSubcomponentImpl(this);
    }

    @Override
    public void c(SettingsActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * Base-class members first, then repositories, thread cache and a contacts reader built on every
   * injection.
   */
  public final class MessageInfoSubcomponentImpl implements MessageInfoActivitySubcomponent {
    @Override
    public void a(MessageInfoActivity activity) {
      injectMessageInfoActivity(activity);
    }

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
    public MessageInfoActivitySubcomponent b() {
      if (activity == null) {
        throw new IllegalStateException(MessageInfoActivity.class.getCanonicalName() + " must be set");
      }
      return new MessageInfoSubcomponentImpl(this);
    }

    @Override
    public void c(MessageInfoActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * SyncStarter is built fresh from syncRepository() on every injection.
   */
  public final class PermissionSubcomponentImpl implements PermissionActivitySubcomponent {
    public final SyncStarter syncStarter() {
      return new SyncStarter(syncRepository());
    }

    @Override
    public void a(PermissionActivity activity) {
      injectPermissionActivity(activity);
    }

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
    public PermissionActivitySubcomponent b() {
      if (activity == null) {
        throw new IllegalStateException(PermissionActivity.class.getCanonicalName() + " must be set");
      }
      return new PermissionSubcomponentImpl(this);
    }

    @Override
    public void c(PermissionActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * AppPreferences is injected through both the base-class and the BotActivity injector.
   */
  public final class BotSubcomponentImpl implements BotActivitySubcomponent {
    @Override
    public void a(BotActivity activity) {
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
    public BotActivitySubcomponent b() {
      if (activity == null) {
        throw new IllegalStateException(BotActivity.class.getCanonicalName() + " must be set");
      }
      return new BotSubcomponentImpl(this);
    }

    @Override
    public void c(BotActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * The largest activity subcomponent. Address, thread id, body, shared media and subject are read
   * from the activity through builder.module. Every use-case factory the SMS view model needs is
   * created per subcomponent.
   */
  public final class SmsSubcomponentImpl implements SMSActivitySubcomponent {
    public z42<SMSActivity> activityProvider;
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

    public final androidx.lifecycle.l.b androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    public final Map<Class<? extends BaseViewModel>, z42<BaseViewModel>> viewModelProviders() {
      return Collections.singletonMap(SmsViewModel.class, provideViewModelFactory);
    }

    public final MessageItemBinder messageItemBinder() {
      return new MessageItemBinder(context.get(), threadCacheProvider.get(), contactsReader(),
          eventTrackerProvider.get(), messageRepository(), messageProvider.get());
    }

    public final SyncStarter syncStarter() {
      return new SyncStarter(syncRepository());
    }

    public final ContactPicker contactPicker() {
      return new ContactPicker(context.get());
    }

    public final SendReplyUseCase sendReplyUseCase() {
      return new SendReplyUseCase(conversationRepository(), messageRepository(), eventTrackerProvider.get(),
          updateMessageStatusUseCase(), idSequence());
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    /**
     * The five activity-derived factories come first, then the use-case factories. Every field
     * passed to SmsViewModelFactory must already be set.
     */
    public final void initialize(SmsSubcomponentBuilder builder) {
      activityProvider = d01.a(builder.activity);
      addressFactory = ProvideAddressFactory.create(builder.module, activityProvider);
      threadIdFactory = ProvideThreadIdFactory.create(builder.module, activityProvider);
      bodyFactory = ProvideBodyFactory.create(builder.module, activityProvider);
      sharedMediaFactory = ProvideSharedMediaFactory.create(builder.module, activityProvider);
      subjectFactory = ProvideSubjectFactory.create(builder.module, activityProvider);
      deleteMessageUseCaseFactory = DeleteMessageUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          contactModule);
      deleteConversationUseCaseFactory = DeleteConversationUseCaseFactory.create(conversationApiModule, contactModule);
      markReadUseCaseFactory = MarkReadUseCaseFactory.create(conversationApiModule, chatMessageRepo, contactModule);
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
      // SmsViewModelFactory takes 30 inputs matched by position. The first five come from the
      // activity. The rest are app-wide bindings plus the use-case factories created just above,
      // ending with contactPhotoLoaderModule. Adding a constructor parameter means inserting the
      // matching field at the same position here.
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
    public void a(SMSActivity activity) {
      injectSMSActivity(activity);
    }

    /**
     * Base-class members come first, as in every activity here. This activity then receives 13
     * more members, several of them freshly built: ContactPicker, NumberFormatter,
     * MessageItemBinder and SyncStarter.
     */
    public final SMSActivity injectSMSActivity(SMSActivity activity) {
      BaseActivity_MembersInjector.injectThemeManager(activity, themeProvider.get());
      BaseActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
      SMSActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
      SMSActivity_MembersInjector.injectContactPicker(activity, contactPicker());
      SMSActivity_MembersInjector.injectNumberFormatter(activity, new NumberFormatter());
      SMSActivity_MembersInjector.injectThreadCache(activity, threadCacheProvider.get());
      SMSActivity_MembersInjector.injectMessageItemBinder(activity, messageItemBinder());
      SMSActivity_MembersInjector.injectViewModelFactory(activity, androidViewModelFactory());
      SMSActivity_MembersInjector.injectPermissionManager(activity, permissionManager());
      SMSActivity_MembersInjector.injectIdSequence(activity, idSequence());
      SMSActivity_MembersInjector.injectSendReplyUseCase(activity, sendReplyUseCase());
      SMSActivity_MembersInjector.injectPreferences(activity, messageProvider.get());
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
    public SMSActivitySubcomponent b() {
      if (module == null) {
        module = new SmsModule();
      }
      if (activity == null) {
        throw new IllegalStateException(SMSActivity.class.getCanonicalName() + " must be set");
      }
      return new SmsSubcomponentImpl(this);
    }

    @Override
    public void c(SMSActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * Has no activityProvider. builder.module is used only for the final view model provider.
   */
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
     * Five inputs. The adapter is created on every injection of the activity.
     */
    public final ConversationListAdapter conversationListAdapter() {
      return new ConversationListAdapter(messageRepository(), context.get(), threadCacheProvider.get(),
          intentNavigatorImplProvider.get(), messageProvider.get());
    }

    public final androidx.lifecycle.l.b androidViewModelFactory() {
      return ViewModelFactoryModule.provideFactory(appModule, viewModelFactory());
    }

    /**
     * Built from AppPreferences and context on every injection.
     */
    public final LaunchHelper launchHelper() {
      return new LaunchHelper(messageProvider.get(), context.get());
    }

    public final Map<Class<? extends BaseViewModel>, z42<BaseViewModel>> viewModelProviders() {
      return Collections.singletonMap(MainViewModel.class, provideViewModelFactory);
    }

    public final SyncStarter syncStarter() {
      return new SyncStarter(syncRepository());
    }

    public final ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders());
    }

    /**
     * MainViewModelFactory takes 12 inputs matched by position. The delete, mark-read,
     * mark-unread, actions and sync factories are created just above it, and the rest are app-wide
     * fields.
     */
    public final void initialize(JioMessageSubcomponentBuilder builder) {
      deleteConversationUseCaseFactory = DeleteConversationUseCaseFactory.create(conversationApiModule, contactModule);
      deleteMessageUseCaseFactory = DeleteMessageUseCaseFactory.create(conversationApiModule, chatMessageRepo,
          contactModule);
      markReadUseCaseFactory = MarkReadUseCaseFactory.create(conversationApiModule, chatMessageRepo, contactModule);
      markUnreadUseCaseFactory = MarkUnreadUseCaseFactory.create(conversationApiModule, chatMessageRepo);
      conversationActionsFactory = ConversationActionsFactory.create(conversationApiModule);
      syncUseCaseFactory = SyncUseCaseFactory.create(syncRepositoryModule);
      mainViewModelFactory = MainViewModelFactory.create(conversationApiModule, deleteConversationUseCaseFactory,
          deleteMessageUseCaseFactory, markReadUseCaseFactory, markUnreadUseCaseFactory, conversationActionsFactory,
          intentNavigatorImplProvider, messageProvider, syncUseCaseFactory, sendMessageFactory, chatMessageRepo,
          eventTrackerProvider);
      provideViewModelFactory = ProvideMainViewModelFactory.create(builder.module, mainViewModelFactory);
    }

    @Override
    public void a(JioMessageActivity activity) {
      injectJioMessageActivity(activity);
    }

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
    public JioMessageActivitySubcomponent b() {
      if (module == null) {
        module = new JioMessageModule();
      }
      if (activity == null) {
        throw new IllegalStateException(JioMessageActivity.class.getCanonicalName() + " must be set");
      }
      return new JioMessageSubcomponentImpl(this);
    }

    @Override
    public void c(JioMessageActivity activity) {
      this.activity = j32.a(activity);
    }
  }

  /**
   * Not keyed by class like the activity subcomponents. It is reached only through
   * threadOptionsComponentBuilder().
   */
  public final class ThreadOptionsComponentImpl implements ThreadOptionsComponent {
    public z42<Long> threadIdProvider;

    @Override
    public void inject(ThreadOptionsSheet sheet) {
      injectThreadOptionsSheet(sheet);
    }

    public final DeleteConversationUseCase deleteConversationUseCase() {
      return new DeleteConversationUseCase(conversationRepository(), notifications());
    }

    public final ClipboardHelper clipboardHelper() {
      return new ClipboardHelper(context.get());
    }

    /**
     * threadIdProvider.get() is unboxed with longValue(), so a null thread id throws
     * NullPointerException when ThreadActions is built rather than later inside it.
     */
    public final ThreadActions threadActions() {
      return new ThreadActions(threadIdProvider.get().longValue(), messageRepository(), conversationRepository(),
          deleteConversationUseCase(), intentNavigatorImplProvider.get());
    }

    public final ShareHelper shareHelper() {
      return new ShareHelper(intentNavigatorImplProvider.get());
    }

    /**
     * threadIdProvider is the only per-component field. Everything else is read from the enclosing
     * component.
     */
    public final void initialize(ThreadOptionsComponentBuilder builder) {
      threadIdProvider = ca0.a(ThreadIdFactory.create(builder.module));
    }

    /**
     * ThreadActions is built first, using the thread id from the module.
     */
    public final ThreadOptionsSheet injectThreadOptionsSheet(ThreadOptionsSheet sheet) {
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
   * Unlike the activity subcomponent builders, this one has no default module. build() throws
   * IllegalStateException until threadOptionsModule() has been called, since the thread id is read
   * from that module.
   */
  public final class ThreadOptionsComponentBuilder implements ThreadOptionsComponent.Builder {
    public ThreadOptionsModule module;

    public ThreadOptionsComponentBuilder() {}

    @Override
    public ThreadOptionsComponent build() {
      if (module == null) {
        throw new IllegalStateException(ThreadOptionsModule.class.getCanonicalName() + " must be set");
      }
      return new ThreadOptionsComponentImpl(this);
    }

    /**
     * Returns this so build() can follow directly.
     */
    @Override
    public ThreadOptionsComponentBuilder threadOptionsModule(ThreadOptionsModule module) {
      this.module = j32.a(module);
      return this;
    }
  }

  /**
   * appModule is the only input. Everything else is derived from it in initialize.
   */
  public static final class Builder {
    public AppModule appModule;

    /**
     * Returns this so calls can be chained before build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = j32.a(appModule);
      return this;
    }

    /**
     * Throws IllegalStateException when appModule was never set, with the class's canonical name
     * followed by " must be set".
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
