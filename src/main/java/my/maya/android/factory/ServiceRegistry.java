/*
 * Resolves services to suppliers in two ways. getService reads a map keyed by Class that the
 * caller supplies. createService picks a supplier from a fixed table keyed by type-descriptor
 * strings. The map is held by reference, so later changes the caller makes to it show through
 * here. Each createService call returns a new supplier object. Whether that supplier's get builds
 * a fresh object or returns a shared one is decided by each provider class.
 */
package my.maya.android.factory;

import java.util.Map;

import my.maya.android.sdk.service_seek.ServiceCreator;

public class ServiceRegistry {

    /**
     * Public and reassignable. It is keyed by Class objects, and lookups cast each value to
     * ServiceCreator.
     */
    public Map services;

    public ServiceRegistry(Map services) {
        this.services = services;
        // init has an empty body, so the constructor only stores the map.
        init();
    }

    private void init() {
    }

    public ServiceCreator getService(Class cls) {
        // Returns null when the class has no entry. A value that is not a ServiceCreator makes
        // this cast throw ClassCastException.
        return (ServiceCreator) services.get(cls);
    }

    /**
     * Keys use the JVM descriptor form: "L", then the slash-separated class name, then ";". A
     * dotted name such as com.x.Foo therefore matches nothing and returns null. Matching is exact
     * and case-sensitive. A null argument throws NullPointerException at the first equals.
     */
    public ServiceCreator createService(String cls) {
        // Branches are tested top to bottom, so a lookup costs up to one string comparison per
        // entry. Keys listed further down are the slowest to resolve.
        if (cls.equals("Lcom/welbeno/android/business/paymark/paymark_api/free_unlock/FreeUnlockChapterService;")) {
            return new PayMarkServiceFactory();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/ISettingsService;")) {
            return new SettingsServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/schema/ISchemaService;")) {
            return new SchemaServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/ug/IFBAttributeService;")) {
            return new FBAttributeServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/paymark/paymark_api/lock_status/ILockStatusService;")) {
            // The lock-status key maps to PayMarkRecordFactory, while the free-unlock key above
            // maps to PayMarkServiceFactory. These are two separate suppliers.
            return new PayMarkRecordFactory();
        } else if (cls.equals("Lcom/welbeno/android/business/ug/IAFAttributeService;")) {
            return new AFAttributeServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/IComicPropertiesService;")) {
            return new ComicPropertiesServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/tech/push/api/IDorteriaPushService;")) {
            return new DorteriaPushServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/ug/IUgService;")) {
            return new UgServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/IWsChannelService;")) {
            return new WsChannelServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/sync/api/IChapterReadStateService;")) {
            // The chapter read-state key is served by BusinessServiceFactory, not by a supplier
            // named after that service.
            return new BusinessServiceFactory();
        } else if (cls.equals("Lcom/welbeno/android/business/reader/common/api/ICommonReaderService;")) {
            return new ReaderCommonServiceFactory();
        } else if (cls.equals("Lcom/welbeno/android/tech/pay_api/AppPayService;")) {
            return new AppPayServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/trialread/impl/ITrialReadService;")) {
            return new TrialReadServiceFactory();
        } else if (cls.equals("Lcom/welbeno/android/common/ui/ITypeFaceInitService;")) {
            return new TypeFaceInitServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/db/api/IAttributeInfoDbService;")) {
            return new AttributeInfoDbServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/tech/webview/api/IHybridInitService;")) {
            return new HybridInitServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/db/api/IBook4FavorDbService;")) {
            return new Book4FavorDbServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/db/api/IBook4HistoryDbService;")) {
            return new Book4HistoryDbServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/IFeedContextProvider;")) {
            // FeedContextProvider hands back a shared registry. Most other suppliers in this table
            // build a new object on each get.
            return new FeedContextProvider();
        } else if (cls.equals("Lcom/welbeno/android/tech/pay_api/PayDependencyService;")) {
            return new PayDependencyServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/wallet/wallet_api/ReaderPurchaseMaskService;")) {
            return new ReaderPurchaseMaskServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/db/api/IBookExtraInfoDBService;")) {
            return new BookExtraInfoDbServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/wallet/wallet_api/WalletService;")) {
            return new WalletServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/IAppLogInitService;")) {
            return new AppLogInitServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/db/api/IComicBookInfoDbService;")) {
            return new ComicBookInfoDbServiceProvider();
        } else if (cls.equals("Lcom/business/comment/service/ICommentService;")) {
            return new CommentServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/db/api/IComicChapterItemContentDbService;")) {
            return new ComicChapterItemContentDbServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/db/api/IReadInfoDbService;")) {
            return new ReadInfoDbServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/db/api/IUserInfoDbService;")) {
            return new UserInfoDbServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/ILoginService;")) {
            return new LoginServiceFactory();
        } else if (cls.equals("Lcom/welbeno/android/business/ug/task/api/IUgTaskService;")) {
            return new UgTaskServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/IGeckoService;")) {
            return new GeckoServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/IHomePageGlobalService;")) {
            // The global homepage key and the homepage service key map to two different factories.
            return new HomepageServiceFactory();
        } else if (cls.equals("Lcom/welbeno/android/business/homepage/api/IHomePageService;")) {
            return new HomepageCategoryFactory();
        } else if (cls.equals("Lcom/welbeno/android/common/region/IRegionService;")) {
            // RegionServiceProvider returns a region value rather than a service object, so
            // callers must cast its result accordingly.
            return new RegionServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/locale/ILocaleService;")) {
            return new LocaleServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/IAppContextService;")) {
            return new AppContextServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/detail/api/IDetailService;")) {
            return new DetailServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/reader/service/IComicReaderService;")) {
            return new ReaderServiceFactory();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/IAuthorizationService;")) {
            return new AuthorizationServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/IUploaderService;")) {
            return new UploaderServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/business/profile/api/IProfileService;")) {
            return new ProfileServiceFactory();
        } else if (cls.equals("Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;")) {
            return new BookShelfServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/IThreadPoolService;")) {
            return new ThreadPoolServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/common/appservice/IDebugUtils;")) {
            return new DebugUtilsServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/busuness/feed/api/IFeedService;")) {
            return new FeedServiceProvider();
        } else if (cls.equals("Lcom/welbeno/android/busuness/feed/api/IFeedTabInitializer;")) {
            return new FeedServiceFactory();
        } else if (cls.equals("Lcom/welbeno/android/business/reader/api/preload/IComicPreloader;")) {
            return new ReaderPreloadServiceFactory();
        }
        // Any descriptor not listed falls through to null, so callers must handle a missing
        // supplier.
        return null;
    }
}
