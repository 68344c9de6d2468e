/*
 * Holds ten Boolean capability flags, all set at once by the constructor and each readable through
 * a getter. Every flag has a getm getter and a setm setter, except that the call composer flag is
 * read through gemIsEnrichCallComposerSupported and the free-text flag is set through
 * EnableFreetext.
 */
package com.vallelia.android.juiceinterface;

public class RcsCapabilities {
    /**
     * These boxed fields can hold null, and a caller that unboxes one, for example in an if, gets
     * a NullPointerException when null was passed in.
     */
    private Boolean mIsFTSupported;
    private Boolean mIsIMSupported;
    private Boolean mIsGeoLocationPushSupported;
    private Boolean mIsEnrichCallComposerSupported;
    private Boolean mIsEnrichPostCallSupported;
    private Boolean mIsEnrichSharedSketchSupported;
    private Boolean mIsEnrichSharedMapSupported;
    private Boolean mIsAutomata;
    private Boolean mIsOffline;
    private Boolean mIsEnableFreetext;


    /**
     * After construction, this is the only way to change the free-text flag.
     */
    public void EnableFreetext(Boolean bFreeText){
        this.mIsEnableFreetext = bFreeText;
    }

    /**
     * Getter for the call composer flag; unlike the other getters, its name begins with gem rather
     * than getm.
     */
    public Boolean gemIsEnrichCallComposerSupported(){

        return mIsEnrichCallComposerSupported;
    }

    /**
     * The first two parameters are IM and then file transfer, the reverse of the field order. So
     * new RcsCapabilities(true, false, ...) marks IM supported and file transfer unsupported, and
     * the remaining eight parameters follow the field order.
     */
    public RcsCapabilities(Boolean mIsIMSupported, Boolean mIsFTSupported, Boolean mIsGeoLocationPushSupported,
                           Boolean mIsEnrichCallComposerSupported, Boolean mIsEnrichPostCallSupported, Boolean mIsEnrichSharedSketchSupported,
                           Boolean mIsEnrichSharedMapSupported, Boolean mIsAutomata, Boolean mIsOffline, Boolean mIsEnableFreetext) {
        this.mIsFTSupported = mIsFTSupported;
        this.mIsIMSupported = mIsIMSupported;
        this.mIsGeoLocationPushSupported = mIsGeoLocationPushSupported;
        this.mIsEnrichCallComposerSupported = mIsEnrichCallComposerSupported;
        this.mIsEnrichPostCallSupported = mIsEnrichPostCallSupported;
        this.mIsEnrichSharedSketchSupported = mIsEnrichSharedSketchSupported;
        this.mIsEnrichSharedMapSupported = mIsEnrichSharedMapSupported;
        this.mIsAutomata = mIsAutomata;
        this.mIsOffline = mIsOffline;
        this.mIsEnableFreetext = mIsEnableFreetext;
    }

    public Boolean getmIsAutomata() {
        return mIsAutomata;
    }

    public Boolean getmIsEnableFreetext() {
        return mIsEnableFreetext;
    }

    public Boolean getmIsEnrichPostCallSupported() {
        return mIsEnrichPostCallSupported;
    }

    public Boolean getmIsEnrichSharedMapSupported() {
        return mIsEnrichSharedMapSupported;
    }

    public Boolean getmIsEnrichSharedSketchSupported() {
        return mIsEnrichSharedSketchSupported;
    }

    public Boolean getmIsFTSupported() {
        return mIsFTSupported;
    }

    public Boolean getmIsGeoLocationPushSupported() {
        return mIsGeoLocationPushSupported;
    }

    public Boolean getmIsIMSupported() {
        return mIsIMSupported;
    }

    public Boolean getmIsOffline() {
        return mIsOffline;
    }

    public void setmIsAutomata(Boolean mIsAutomata) {
        this.mIsAutomata = mIsAutomata;
    }

    public void setmIsEnrichCallComposerSupported(Boolean mIsEnrichCallComposerSupported) {
        this.mIsEnrichCallComposerSupported = mIsEnrichCallComposerSupported;
    }

    public void setmIsEnrichPostCallSupported(Boolean mIsEnrichPostCallSupported) {
        this.mIsEnrichPostCallSupported = mIsEnrichPostCallSupported;
    }

    public void setmIsEnrichSharedMapSupported(Boolean mIsEnrichSharedMapSupported) {
        this.mIsEnrichSharedMapSupported = mIsEnrichSharedMapSupported;
    }

    public void setmIsEnrichSharedSketchSupported(Boolean mIsEnrichSharedSketchSupported) {
        this.mIsEnrichSharedSketchSupported = mIsEnrichSharedSketchSupported;
    }

    public void setmIsFTSupported(Boolean mIsFTSupported) {
        this.mIsFTSupported = mIsFTSupported;
    }

    public void setmIsGeoLocationPushSupported(Boolean mIsGeoLocationPushSupported) {
        this.mIsGeoLocationPushSupported = mIsGeoLocationPushSupported;
    }

    public void setmIsIMSupported(Boolean mIsIMSupported) {
        this.mIsIMSupported = mIsIMSupported;
    }

    public void setmIsOffline(Boolean mIsOffline) {
        this.mIsOffline = mIsOffline;
    }
}
