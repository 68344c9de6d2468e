/*
 * Tracks one ad view's request lifecycle and settings and forwards results to its JioAdView and
 * AdViewController. onAdRequestStarted clears the request flags and issues a new request id;
 * onAdReceived, onAdPrepared and onAdRendered then move the ad forward. setAdState mirrors each
 * state to the view and calls the listener's onAdPrepared. Every error alias ends in reportError,
 * which marks the request FAILED, logs it when a priority is given and hands it to the view unless
 * the ad is destroyed. finish, reached directly or through onActivityClose, releases the
 * controller and cancels its timers.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.galsavik.jioads.adinterfaces.a;
import com.galsavik.jioads.util.JioAdConstants;
import com.galsavik.jioads.util.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The state of one ad view's request: its ad state and request flags, the publisher's settings
 * (media and cache mode, refresh, sizes, pod settings), the viewability timer and the error path
 * to the ad view. Written in Java: its callers read it both through getters and as properties.
 */
public class AdController implements AdCallback {

    private final Context context;
    private final JioAdView adView;
    /**
     * Null until setAdViewController is called. Each callback here that uses it (onAdResponse,
     * onResult, onAdRendered, getCslValue) checks for null first.
     */
    private AdViewController adViewController;

    /**
     * Matches the view's state only after setAdState. onAdRequestStarted and reportError write
     * this field directly without telling the view, so getAdState can differ from the view's own
     * state.
     */
    private JioAdView.b adState;
    private boolean destroyed;
    private boolean released;
    private boolean clicked;
    private boolean renderPending;
    private boolean adReceivedCalled;
    private boolean adRendered;
    private boolean prepared;
    private boolean requestActive;
    private boolean requestCancelled;
    private boolean requestDone;
    private boolean ended;
    private boolean adStarted;
    private boolean displayed;
    private boolean impressionInjected;
    private boolean viewable;
    private boolean viewableFlag;
    private boolean calledByRefresh;
    private boolean refreshOnHold;
    private int responseType;
    private int adSourceType;
    private int viewableTime;
    /**
     * Supplied from outside through setViewableTimer. This class only starts it and, in finish,
     * cancels and drops it.
     */
    private CountDownTimer viewableTimer;
    private CountDownTimer podTimer;
    private String uid;
    private String requestId;
    /**
     * Fixed for the life of this controller, unlike requestId, which onAdRequestStarted replaces
     * for every request.
     */
    private final String trackingId = UUID.randomUUID().toString();
    /**
     * The default logging flags that getCslValue returns while no AdViewController is attached.
     */
    private final AdCslValue cslValue = new AdCslValue();

    // Publisher settings.
    private JioAds.c mediaType = JioAds.c.ALL;
    private JioAds.c cacheMode = JioAds.c.ALL;
    /**
     * Null means no refresh rate is set, which is not the same as 0: isRefreshEnabled and
     * isRefreshSetToZero are both false for null.
     */
    private Integer refreshRate;
    private Integer cacheExpiry;
    private Integer localCacheCount;
    private Integer podTimeout;
    private int podDuration;
    private int adPodSize = 1;
    private int adCount = 1;
    private int maxAdCount = 1;
    private int[] customImageSize;
    /** The key that clicks a custom native image on TV (-1 any key); null when none is set. */
    private Integer customImageKeyCode;
    private java.util.List<String> customAdSize;
    private ViewGroup customContainer;
    private ViewGroup publisherContainer;
    private final Map<String, String> adSpecificRequestParams = new HashMap<>();
    private final Map<String, String> macroMap = new HashMap<>();
    private Map<String, String> adParams;
    private Map<String, String> adExtras;

    /**
     * The ad server's answer of the request (the controller's renderer): a native (JSON) ad is parsed
     * and its files downloaded, an HTML ad is prepared for its web view. VAST answers go to the VAST
     * handler, which calls back onResult.
     */
    @Override
    public void onAdResponse(String response) {
        // The response is dropped when no controller is attached, the response is null or the ad
        // is destroyed. A responseType of 1 (VAST) matches neither branch, since VAST results
        // arrive through onResult.
        if (adViewController == null || response == null || isDestroyed()) return;
        try {
            if (responseType == 0) {
                AdViewControllerKt.parseAndDownloadAdJson2(adViewController, new org.json.JSONObject(response));
            } else if (responseType == 2) {
                adViewController.handleHtmlResponse(response);
            }
        } catch (org.json.JSONException e) {
            MercLogger.companion.logError("Native ad response is not JSON: " + e.getMessage());
            a error = a.d.a(a.a_2.ERROR_NOFILL);
            error.i("Native ad response is not JSON");
            reportError(error, false, ContactDetails.Priority.LOW, null, "onAdResponse", "AdController");
        }
    }

    @Override
    public void onResult(Object result) {
        // The VAST handler's result is passed on unchanged, null included.
        if (adViewController != null && !isDestroyed()) adViewController.processVideoAd(result);
    }

    public AdController(Context context, JioAdView adView) {
        this.context = context;
        this.adView = adView;
    }

    public Context getContext() {
        return context;
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    public void setAdViewController(AdViewController adViewController) {
        this.adViewController = adViewController;
    }

    // ── State ──

    public void setAdState(JioAdView.b state) {
        // The field is set even when there is no view, so a controller without a view still tracks
        // its state. The listener is called only for PREPARED, and only when the view has a
        // listener.
        adState = state;
        if (adView == null) return;
        adView.setAdState(state);
        if (state == JioAdView.b.PREPARED && adView.getAdListener() != null) {
            adView.getAdListener().onAdPrepared(adView);
        }
    }

    /**
     * updateStatus, setAdStatus and i0 each do exactly what setAdState does.
     */
    public void updateStatus(JioAdView.b state) {
        setAdState(state);
    }

    public void setAdStatus(JioAdView.b state) {
        setAdState(state);
    }

    public void i0(JioAdView.b state) {
        setAdState(state);
    }

    public JioAdView.b getAdState() {
        return adState;
    }

    public boolean isDestroyed() {
        // The ad counts as destroyed when the local flag is set or the view's R1() returns true.
        // Without a view, only the flag counts.
        return destroyed || (adView != null && adView.R1());
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isInvalid() {
        return isDestroyed() || released;
    }

    public void finish() {
        // There is no going back: nothing in this class clears released, so isInvalid stays true
        // and n() stays false from here on.
        released = true;
        cancelTimers();
    }

    /**
     * adState becomes REQUESTED without going through setAdState, so neither the view nor its
     * listener is told of the new request.
     */
    public void onAdRequestStarted() {
        requestActive = true;
        requestDone = false;
        requestCancelled = false;
        adReceivedCalled = false;
        requestId = UUID.randomUUID().toString();
        adState = JioAdView.b.REQUESTED;
    }

    public void onAdReceived() {
        // Receiving ends the request, so shouldNotifyViewDirectly turns true and getRequestStatus
        // returns 0.
        adReceivedCalled = true;
        requestDone = true;
        requestActive = false;
        setAdState(JioAdView.b.RECEIVED);
    }

    public void onAdPrepared() {
        prepared = true;
        setAdState(JioAdView.b.PREPARED);
    }

    public void onAdRendered() {
        adRendered = true;
        displayed = true;
        // A native ad on screen: its handler (the controller's impression tracker) fires the impression.
        if (adViewController != null && adViewController.mAdHandler != null) adViewController.mAdHandler.onRefresh();
        if (adView != null && adView.getAdListener() != null) adView.getAdListener().onAdRender(adView);
    }

    public void onHtmlResponse() {
        // Type 2 marks the response as HTML (see getResponseType) before the state moves to
        // RECEIVED.
        responseType = 2;
        onAdReceived();
    }

    public void onNativeVideoAdReady() {
        prepared = true;
    }

    public void onVideoEnded() {
        ended = true;
    }

    /** How many times the ad was refreshed. */
    private int refreshCount;

    public int getRefreshCount() {
        return refreshCount;
    }

    public void prepareForRefresh() {
        // Counts the refresh and clears the per-impression flags, so the next ad is prepared,
        // rendered and counted afresh. calledByRefresh is never cleared in this class, so
        // isPrimaryRequest stays false after the first refresh.
        refreshCount++;
        calledByRefresh = true;
        prepared = false;
        adRendered = false;
        impressionInjected = false;
        viewableFlag = false;
    }

    /** The interstitial activity closed: the ad view is told, and the ad is released. */
    public void onActivityClose(boolean skipButtonShown, boolean fromCloseIconClick) {
        displayed = false;
        if (adView != null && adView.getAdListener() != null) {
            adView.getAdListener().onAdClosed(adView, fromCloseIconClick, clicked);
        }
        // finish runs after the listener, so the listener still sees the clicked flag, and the
        // controller is released once it returns.
        finish();
    }

    public void setRenderPending(boolean renderPending) {
        this.renderPending = renderPending;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    /** 0 native, 1 VAST, 2 HTML. */
    public int getResponseType() {
        return responseType;
    }

    /** The ad view's controller, which holds the parsed response. */
    public AdViewController getAdResponse() {
        return adViewController;
    }

    /** The HTML ad's page finished loading. */
    public void onHtmlAdLoaded() {
        onHtmlResponse();
    }

    public void notifyAdReady() {
        onAdPrepared();
    }

    public boolean shouldNotifyAdLoad() {
        // True until onAdPrepared or onNativeVideoAdReady sets prepared, and true again after
        // prepareForRefresh.
        return !prepared;
    }

    public void onAdClick() {
        setClicked(true);
    }

    /** A request whose ad is gone (destroyed or released) reports no more clicks. */
    public boolean isExpired() {
        return isInvalid();
    }

    /** Sends the click URL of a carousel item (macros replaced) to the ad server. */
    public void reportClick(String url) {
        sendTracker(url, true);
    }

    /** Sends a carousel item's click tracking URL. */
    public void fireClickTrackers(String trackingUrl) {
        sendTracker(trackingUrl, true);
    }

    /** The user clicked the ad. */
    public void performClick() {
        onAdClick();
    }

    private void sendTracker(String url, boolean isClick) {
        // Blank URLs and a missing view are ignored. The URL is trimmed before its macros are
        // replaced, and the result is sent through CdnRequestSender with the view's a2() value.
        if (url == null || url.trim().isEmpty() || adView == null) return;
        String replaced = Utility.INSTANCE.replaceMacros(context, url.trim(), adView.getAdSpotId(), null,
                getAdvertisingId(), null, adView.getMetaData(), null, adView.getAdType(), null, 1, false,
                adView.getPackageName(), null, adView, isClick, null);
        new CdnRequestSender(context).sendRequest(0, replaced, null, null, 0, null, adView.a2(), true);
    }

    public String getAdvertisingId() {
        return Utility.INSTANCE.getAdvidFromPreferences(context);
    }

    public String getCampaignId(String fallback) {
        String campaignId = adView != null ? adView.getCampaignId() : null;
        // The fallback is used both when there is no view and when the view's campaign id is null.
        return campaignId != null ? campaignId : fallback;
    }

    public Boolean getTrackingOption() {
        return isTrackingEnabled();
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
        // Only true reaches the view through p1(); false just clears the flag.
        if (clicked && adView != null) adView.p1();
    }

    // ── Errors ──

    /** Logs the error to the CDN and tells the ad view, which fails the ad. */
    public void reportError(a error, boolean isServerMedEvent, ContactDetails.Priority errorPriority, String adId,
                            String exceptionMessage, String className) {
        // The request ends as FAILED before any logging, so isErrorAllowed returns false for every
        // later error until a new request starts.
        requestActive = false;
        requestDone = true;
        adState = JioAdView.b.FAILED;
        // A null priority skips the CDN log, but the error still reaches the view below.
        if (errorPriority != null) {
            Utility.INSTANCE.logError(context, adView != null ? adView.getAdSpotId() : null, errorPriority,
                    error != null ? error.getErrorCode().name() : null, error != null ? error.g() : null, getCslValue(),
                    adId, exceptionMessage, className, isLoggingEnabled(), null);
        }
        // A missing or destroyed view gets no callback, yet the state above still reads FAILED.
        if (adView != null && !isDestroyed()) adView.setJioAdError(error, isServerMedEvent);
    }

    /**
     * handleAdError, onAdError, notifyError and W each pass their arguments unchanged to
     * reportError.
     */
    public void handleAdError(a error, boolean isServerMedEvent, ContactDetails.Priority priority, String adId,
                              String method, String className) {
        reportError(error, isServerMedEvent, priority, adId, method, className);
    }

    public void onAdError(a error, boolean isServerMedEvent, ContactDetails.Priority priority, String adId,
                          String method, String className) {
        reportError(error, isServerMedEvent, priority, adId, method, className);
    }

    public void notifyError(a error, boolean isServerMedEvent, ContactDetails.Priority priority, String adId,
                            String method, String className) {
        reportError(error, isServerMedEvent, priority, adId, method, className);
    }

    public void W(a error, boolean isServerMedEvent, ContactDetails.Priority priority, String adId,
                  String method, String className) {
        reportError(error, isServerMedEvent, priority, adId, method, className);
    }

    public boolean isErrorAllowed() {
        // Only the first error of a request passes this check; onAdRequestStarted resets adState
        // and opens it again.
        return !isDestroyed() && adState != JioAdView.b.FAILED;
    }

    public boolean shouldNotifyViewDirectly() {
        return !requestActive;
    }

    public String getErrorCode(String fallback) {
        // For example, getErrorCode("500") returns "402" after reportError and "500" in any other
        // state.
        return adState == JioAdView.b.FAILED ? "402" : fallback;
    }

    public AdCslValue getErrorInfo() {
        return getCslValue();
    }

    /** The error logging flags of the ad server's last reply (its cls header); the defaults before one. */
    public AdCslValue getCslValue() {
        return adViewController != null ? adViewController.getCslFlags() : cslValue;
    }

    public Boolean isLoggingEnabled() {
        return JioAds.Companion.getInstance().A() != JioAds.b.NONE;
    }

    // ── Timers ──

    public void startTimer() {
        startViewableTimer();
    }

    public void startViewableTimer() {
        adStarted = true;
        // adStarted is set even without a timer. Nothing counts down until setViewableTimer has
        // supplied one, and after finish the timer is gone for good.
        if (viewableTimer != null) viewableTimer.start();
    }

    public CountDownTimer getViewableTimer() {
        return viewableTimer;
    }

    public void setViewableTimer(CountDownTimer timer) {
        viewableTimer = timer;
    }

    public void setViewableTime(int seconds) {
        viewableTime = seconds;
    }

    /** The viewable time in millis, for the viewable-impression countdown. */
    public long getViewableDuration() {
        // Converts seconds to millis in long arithmetic: a viewable time of 2 gives 2000.
        return viewableTime * 1000L;
    }

    public void setViewable(boolean viewable) {
        this.viewable = viewable;
    }

    /** 0 viewable impression due, 1 visible, 2 hidden. */
    public int getViewableState() {
        // While viewableFlag is false the result is 0 whatever viewable says. With the flag set,
        // setViewable picks 1 or 2. prepareForRefresh clears the flag, so each refreshed ad starts
        // at 0.
        if (!viewableFlag) return 0;
        return viewable ? 1 : 2;
    }

    public boolean getViewableFlag() {
        return viewableFlag;
    }

    public void setViewableFlag(boolean viewableFlag) {
        this.viewableFlag = viewableFlag;
    }

    /** The ad pod timer. */
    public CountDownTimer b() {
        return podTimer;
    }

    public void o(CountDownTimer timer) {
        podTimer = timer;
    }

    /** The ad pod's timeout in seconds. */
    public Integer v() {
        return podTimeout;
    }

    /** Seconds until a VAST pod expires. */
    public int q0() {
        return podDuration;
    }

    /**
     * Each timer is cancelled and then set to null, so a later startViewableTimer only marks the
     * ad as started.
     */
    private void cancelTimers() {
        if (viewableTimer != null) viewableTimer.cancel();
        if (podTimer != null) podTimer.cancel();
        viewableTimer = null;
        podTimer = null;
    }

    // ── Flags the request reads ──

    public boolean isAdReceivedCalled() { return adReceivedCalled; }
    public boolean isAdRendered() { return adRendered; }
    public boolean isPrepared() { return prepared; }
    public Boolean isPreparationDone() { return prepared; }
    public boolean isRequestActive() { return requestActive; }
    public boolean isRequestCancelled() { return requestCancelled; }
    public boolean isRequestDone() { return requestDone; }
    public boolean isEnded() { return ended; }
    public boolean isAdStarted() { return adStarted; }
    public boolean isDisplayed() { return displayed; }
    public void setDisplayed(boolean displayed) { this.displayed = displayed; }
    public boolean isImpressionInjected() { return impressionInjected; }
    public void setImpressionInjected(boolean injected) { this.impressionInjected = injected; }
    public boolean isCalledByRefresh() { return calledByRefresh; }
    public boolean isRefreshOnHold() { return refreshOnHold; }
    /**
     * A rate of 30 is enabled, 0 is set to zero, and null is neither.
     */
    public boolean isRefreshEnabled() { return refreshRate != null && refreshRate > 0; }
    public boolean isRefreshSetToZero() { return refreshRate != null && refreshRate == 0; }
    /**
     * fadein is looked up by name in the host app's resources. getIdentifier returns 0 when the
     * resource is missing, and that turns the refresh animation off.
     */
    public boolean isRefreshAnimationEnabled() { return getRefreshFadeInAnimation() != 0; }
    public boolean isSilentMode() { return false; }
    public boolean isPrefetchEnabled() { return true; }
    public boolean isResponseIgnored() { return isDestroyed() || requestCancelled; }
    public boolean isBlocked() { return false; }
    public boolean isProcessingDisabled() { return false; }
    public boolean isSubscriberIdRequired() { return false; }
    public boolean isSubscriberIdProcessingOn() { return false; }
    public boolean isLimitAdTracking() { return false; }
    public boolean isMultiAd() { return false; }
    /**
     * Rendering does not change adState, so a rendered ad stays available until another state is
     * set.
     */
    public boolean isAdAvailable() { return adState == JioAdView.b.PREPARED; }
    public boolean isCachingEnabled() { return cacheMode != null; }
    public boolean requiresTrustedApp() { return false; }
    public boolean isPodcastAvailable() { return false; }
    public boolean isPrimaryRequest() { return !calledByRefresh; }
    public boolean hasLocalCache() { return localCacheCount != null && localCacheCount > 0; }
    /** Whether a local production ad may stand in. */
    public boolean l() { return hasLocalCache(); }
    /** Whether the ad may still be shown. */
    public boolean n() { return !isInvalid(); }

    public Boolean isVastAd() { return responseType == 1; }
    /**
     * Native video means a CUSTOM_NATIVE view together with a VAST response (type 1).
     */
    public Boolean isNativeVideo() { return adView != null && adView.getAdType() == JioAdView.a.CUSTOM_NATIVE && responseType == 1; }
    public Boolean isDynamicDisplay() { return adView != null && adView.getAdType() == JioAdView.a.DYNAMIC_DISPLAY; }
    public Boolean isFullscreen() { return adView != null && adView.getAdType() == JioAdView.a.INTERSTITIAL; }
    public Boolean isTrackingEnabled() { return adView == null || adView.a2(); }
    public Boolean isSkipAllowed() { return true; }
    public Boolean shouldUseVideoPlayer() { return responseType == 1; }
    public Boolean shouldSkipImageDownload() { return false; }
    public boolean shouldKeepScreenOn() { return isFullscreen(); }
    public boolean usesExoPlayer() { return false; }

    // ── Ids ──

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    /**
     * The subscriber id is the same value as uid.
     */
    public String getSubscriberIdValue() { return uid; }
    public String getRequestId() { return requestId; }
    public String getRequestTag() { return adView != null ? adView.getAdSpotId() : null; }
    public String getTrackingId() { return trackingId; }

    // ── Publisher settings ──

    public JioAds.c getMediaType() { return mediaType; }
    public JioAds.c getCacheMode() { return cacheMode; }
    public Integer getCacheExpiry() { return cacheExpiry; }
    public Integer getLocalCacheCount() { return localCacheCount; }
    /** 0 the server, 1 a local production ad, 2 a backup ad. */
    public int getAdSourceType() { return adSourceType; }
    /** 1 for a display ad, 0 otherwise. */
    public int getAdTypeCode() { return Boolean.TRUE.equals(isDynamicDisplay()) ? 1 : 0; }
    /**
     * Always 1 here, because isMultiAd returns false.
     */
    public int getRequestMode() { return isMultiAd() ? 2 : 1; }
    public int getRequestStatus() { return requestActive ? 1 : 0; }
    public int getRequestCode() { return 0; }
    public int getAdCount() { return adCount; }
    public int getMaxAdCount() { return maxAdCount; }
    public Integer getRepeatCount() { return null; }
    public Integer getTrackNumber() { return null; }
    public String getSkipOffset() { return null; }
    public String getRefreshRate() { return refreshRate != null ? refreshRate.toString() : null; }
    /** The publisher's refresh rate; the one in force (refreshRate) is AdViewController.getPmndValue. */
    public Integer getPmnd() { return adView != null ? adView.getRefreshRate() : null; }
    public void setRefreshRate(Integer refreshRate) { this.refreshRate = refreshRate; }
    public int getPodDuration() { return podDuration; }
    public int getAdPodSize() { return adPodSize; }
    public JioAdConstants.AdPodType getAdPodVariant() { return adView != null ? adView.getAdpodVariant() : JioAdConstants.AdPodType.NONE; }
    public int getRefreshFadeInAnimation() { return context != null ? context.getResources().getIdentifier("fadein", "anim", context.getPackageName()) : 0; }
    public int getRefreshFadeOutAnimation() { return context != null ? context.getResources().getIdentifier("fadeout", "anim", context.getPackageName()) : 0; }
    public int[] getCustomImageSize() { return customImageSize; }
    public Integer getCustomImageKeyCode() { return customImageKeyCode; }
    public void setCustomImageKeyCode(Integer keyCode) { this.customImageKeyCode = keyCode; }
    public java.util.List<String> getCustomAdSize() { return customAdSize; }
    public ViewGroup getCustomContainer() { return customContainer; }
    /** The publisher's own container, when it passed one. */
    public ViewGroup J() { return publisherContainer; }
    public int[] getAdSize() { return adView != null ? adView.getDisplayAdSize() : null; }
    /**
     * Width and height in pixels as the view has them now, which is 0 before layout.
     */
    public int[] getViewSize() { return adView != null ? new int[]{adView.getWidth(), adView.getHeight()} : null; }
    /** The ad's size in pixels: the size asked for (dp), else the view's. */
    public int[] getAdDimensions() {
        // A requested size of {320, 50} dp is converted to pixels axis by axis, while the view's
        // own size, already in pixels, is returned as it is.
        int[] size = getAdSize();
        return size == null ? getViewSize() : new int[]{Utility.INSTANCE.convertDpToPixel(size[0]), Utility.INSTANCE.convertDpToPixel(size[1])};
    }
    /**
     * These two maps are created once and returned as the live instances, so callers fill them in
     * place. adParams and adExtras, by contrast, may be null.
     */
    public Map<String, String> getAdSpecificRequestParams() { return adSpecificRequestParams; }
    public Map<String, String> getMacroMap() { return macroMap; }
    public Map<String, String> getAdParams() { return adParams; }
    public Map<String, String> getAdExtras() { return adExtras; }

    /** Sets where the ad came from (see getAdSourceType). */
    public void a(int sourceType) {
        adSourceType = sourceType;
    }
}
