package com.galsavik.jioads.adinterfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galsavik.jioads.util.JioAdConstants;
import com.galsavik.jioads.util.Utility;

import java.util.List;
import java.util.Map;

import unnamed.AdCslValue;
import unnamed.AdController;
import unnamed.AdListener;
import unnamed.AdViewController;
import unnamed.AdViewControllerKt;
import unnamed.ContactDetails;

/**
 * The publisher's ad view: one ad spot of one ad type. It holds what the publisher set (spot id,
 * sizes, metadata, targeting) and what the server sent (headers, timeouts), and hands the work to
 * its AdViewController. Written in Java: its callers read it both through getters and as properties.
 */
public class JioAdView extends RelativeLayout {

    /** Ad type. */
    public enum a {
        INTERSTITIAL, DYNAMIC_DISPLAY, INFEED, CONTENT_STREAM, CUSTOM_NATIVE, INSTREAM_VIDEO, INSTREAM_AUDIO, PRISM
    }

    /** Ad state. */
    public enum b {
        REQUESTED, RECEIVED, PREPARED, FAILED
    }

    /** Orientation type. */
    public enum d {
        PORTRAIT, LANDSCAPE
    }

    private final String adSpotId;
    private final a adType;
    private AdViewController controller;
    private AdController adController;
    private AdListener adListener;
    private b adState;
    private boolean destroyed;
    private boolean onAdFailedToLoad;
    private boolean viewableImpressionFired;
    private int viewabilityState;

    private String packageName;
    private Map<String, String> metaData;
    private String[] removeMetaKeys;
    private List<JioAdConstants.DynamicAdSize> dynamicDisplayAdSizes;
    private int[] displayAdSize;
    private int requestTimeout = 10;
    private int mediaTimeout = 10;
    private Integer closeAfter;
    private Integer refreshRate;
    private JioAdConstants.AdPodType adpodVariant = JioAdConstants.AdPodType.NONE;
    private JioAdConstants.StreamType videoContentType = JioAdConstants.StreamType.VOD;
    private Long videoPausedTime;
    private int offlineAdLimit = 1;
    private Map<String, String> headers;
    private int mediationIndexCounter;
    private ViewGroup prismContainer;
    private d orientationType = d.PORTRAIT;
    private boolean adPodTimerClosedFromVOD;
    private boolean trackingEnabled = true;
    private boolean setAsSystemApp;
    private String campaignId;
    private AdCslValue cslValue;

    // Targeting values, sent with each request when set.
    private String channelID, channelName, showName, pageCategory, sectionCategory, languageOfArticle,
            language, contentID, contentType, vendor, actor, objects, appVersion, genre, state, city,
            age, country, pincode, keywords, placementName;
    private JioAdConstants.YesNo isKidsProtected;
    private JioAdConstants.Gender gender;

    public JioAdView(Context context, String adSpotId, a adType) {
        super(context);
        this.adSpotId = adSpotId;
        this.adType = adType;
        this.packageName = context.getPackageName();
    }

    /**
     * Requests and caches an ad. The first request builds the controllers, so they read the sizes
     * and metadata the publisher set after construction.
     */
    public void z1() {
        if (destroyed) return;
        if (controller == null) {
            controller = new AdViewController(this, getContext(), adType);
            adController = new AdController(getContext(), this);
            adController.setAdViewController(controller);
            controller.setRenderer(adController);
            AdViewControllerKt.setController(controller, adController);
        }
        adState = b.REQUESTED;
        if (adType == a.PRISM && controller.getSlotConfig() == null && contentID != null) {
            // A PRISM ad is for a position of its content: the content's slot file (its cue points) comes first.
            controller.fetchSlotFile(contentID, false, true);
            return;
        }
        controller.requestAd2(false);
    }

    /**
     * Shows the cached ad: an interstitial opens its screen, an HTML ad its web view, a native ad
     * its layout (in-feed, content stream, display) or its views; a shown banner then refreshes.
     */
    public void h2() {
        if (destroyed || controller == null || adState != b.PREPARED) return;
        if (adType == a.INTERSTITIAL) {
            controller.showInterstitial();
            return;
        }
        if (adController.getResponseType() == 2) {
            controller.showDynamicHtmlAd();
        } else if (adType == a.INFEED || adType == a.CONTENT_STREAM || adType == a.DYNAMIC_DISPLAY) {
            showNativeLayout();
        } else {
            controller.showAdView(true);
        }
        setRefreshTimerOnRender();
    }

    /**
     * The native layout is built at the size that fits the view's container (AdViewController.loadAd):
     * the view first takes the height asked for, and the layout is built once it is laid out with it.
     */
    private void showNativeLayout() {
        if (displayAdSize != null) setMinimumHeight(Utility.INSTANCE.convertDpToPixel(displayAdSize[1]));
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                removeOnLayoutChangeListener(this);
                post(controller::loadAd);
            }
        });
        requestLayout();
    }

    /** Closes the ad and tells the listener. */
    public void y2() {
        if (adListener != null) adListener.onAdClosed(this, false, false);
    }

    /** Releases the ad's resources. */
    public void A1() {
        removeCallbacks(refresh);
        if (controller == null) return;
        adController.finish();
        controller.onDestroy();
    }

    /** Destroys the view: it takes no further request. */
    public void t2() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }

    /** Whether the view is destroyed. */
    public boolean R1() {
        return destroyed;
    }

    /** Reports an error: the state becomes FAILED and the listener is told. */
    public void q1(com.galsavik.jioads.adinterfaces.a error, boolean retry, ContactDetails.Priority priority, String errorType, String method, String className) {
        adState = b.FAILED;
        if (adListener != null) adListener.onAdFailedToLoad(this, error);
    }

    public void setJioAdError(com.galsavik.jioads.adinterfaces.a error, boolean retry) {
        q1(error, retry, null, null, null, null);
    }

    /** Reports a click. */
    public void p1() {
        if (adListener != null) adListener.onAdClicked(this);
    }

    /** Records the viewability state: 2 when at least half the view shows, else 1. */
    public void s2(int state, boolean fromRefresh) {
        viewabilityState = state;
        if (state == 2) viewableImpressionFired = true;
    }

    /** Whether trackers may be fired. */
    public boolean a2() {
        return trackingEnabled;
    }

    /** Whether a mediation ad may be served. */
    public boolean V1() {
        return false;
    }

    /** Whether the request says the app is a system app. */
    public Boolean Z1() {
        return setAsSystemApp;
    }

    /** The live stream's ad pod ended: the next pod is requested. */
    public void B1() {
        if (!destroyed && !adPodTimerClosedFromVOD) z1();
    }

    /** A refresh: the ad is requested again, and shown once prepared. */
    private final Runnable refresh = () -> {
        if (destroyed) return;
        adController.prepareForRefresh();
        z1();
    };

    /**
     * Starts the refresh of a rendered ad: its spot's refresh rate (master config "pmnd", else the
     * publisher's; AdViewController.getPmndValue) becomes the controller's, and the ad is requested
     * again after it.
     */
    public void setRefreshTimerOnRender() {
        if (destroyed || controller == null) return;
        int rate = AdViewControllerKt.getPmndValue(controller);
        adController.setRefreshRate(rate);
        removeCallbacks(refresh);
        if (rate > 0) postDelayed(refresh, rate * 1000L);
    }

    public void setisOnAdFailedToLoad(boolean failed) {
        onAdFailedToLoad = failed;
    }

    public void showOrHideCloseIconView(int visibility) {
        View close = findViewWithTag("CloseIcon");
        if (close != null) close.setVisibility(visibility);
    }

    /**
     * The PRISM slot is set up: its container, the content position it is for and the content's
     * metadata. The ad of that position is requested with force, or once the content's slot file
     * is in (AdViewController.SlotFileListener).
     */
    public void setPrismState(ViewGroup container, Long playheadPosition, boolean force, Map<String, String> metaData) {
        prismContainer = container;
        videoPausedTime = playheadPosition;
        if (metaData != null) this.metaData = metaData;
        if (force || controller != null && controller.getSlotConfig() != null) z1();
    }

    public boolean isViewableImpressionFired() {
        return viewableImpressionFired;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public String getAdSpotId() {
        return adSpotId;
    }

    public a getAdType() {
        return adType;
    }

    public b getAdState() {
        return adState;
    }

    public void setAdState(b adState) {
        this.adState = adState;
    }

    public String getPackageName() {
        return packageName;
    }

    public Map<String, String> getMetaData() {
        return metaData;
    }

    public void setMetaData(Map<String, String> metaData) {
        this.metaData = metaData;
    }

    public String[] getRemoveMetaKeys() {
        return removeMetaKeys;
    }

    public List<JioAdConstants.DynamicAdSize> getDynamicDisplayAdSizes() {
        return dynamicDisplayAdSizes;
    }

    public void setDisplayAdSize(List<JioAdConstants.DynamicAdSize> sizes) {
        this.dynamicDisplayAdSizes = sizes;
        // The ad shows at the first size asked for, in dp: "320x50" gives [320, 50].
        if (sizes != null && !sizes.isEmpty()) {
            String[] size = sizes.get(0).getDynamicSize().split("x");
            displayAdSize = new int[]{Integer.parseInt(size[0]), Integer.parseInt(size[1])};
        }
    }

    public int[] getDisplayAdSize() {
        return displayAdSize;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public int getMediaTimeout() {
        return mediaTimeout;
    }

    public Integer getCloseAfter() {
        return closeAfter;
    }

    public Integer getRefreshRate() {
        return refreshRate;
    }

    public JioAdConstants.AdPodType getAdpodVariant() {
        return adpodVariant;
    }

    public JioAdConstants.StreamType getVideoContentType() {
        return videoContentType;
    }

    public Long getVideoPausedTime() {
        return videoPausedTime;
    }

    public int getOfflineAdLimit() {
        return offlineAdLimit;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public int getMediationIndexCounter() {
        return mediationIndexCounter;
    }

    public ViewGroup getPrismContainer() {
        return prismContainer;
    }

    public d getOrientationType() {
        return orientationType;
    }

    public boolean getAdPodTimerClosedFromVOD() {
        return adPodTimerClosedFromVOD;
    }

    public void setAdPodTimerClosedFromVOD(boolean closed) {
        this.adPodTimerClosedFromVOD = closed;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public AdCslValue getCSLValue() {
        return cslValue;
    }

    public String getChannelID() { return channelID; }
    public String getChannelName() { return channelName; }
    public String getShowName() { return showName; }
    public String getPageCategory() { return pageCategory; }
    public String getSectionCategory() { return sectionCategory; }
    public String getLanguageOfArticle() { return languageOfArticle; }
    public String getLanguage() { return language; }
    public String getContentID() { return contentID; }
    public void setContentID(String contentID) { this.contentID = contentID; }
    public String getContentType() { return contentType; }
    public String getVendor() { return vendor; }
    public String getActor() { return actor; }
    public String getObjects() { return objects; }
    public JioAdConstants.YesNo isKidsProtected() { return isKidsProtected; }
    public JioAdConstants.Gender getGender() { return gender; }
    public String getAppVersion() { return appVersion; }
    public String getGenre() { return genre; }
    public String getState() { return state; }
    public String getCity() { return city; }
    public String getAge() { return age; }
    public String getCountry() { return country; }
    public String getPincode() { return pincode; }
    public String getKeywords() { return keywords; }
    public String getPlacementName() { return placementName; }
}
