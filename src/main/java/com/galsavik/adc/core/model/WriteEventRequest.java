/*
 * Carries one event across the Binder interface: its name, optional message, throwable, parameters
 * and timestamp, plus the options, SDK version, foreground state, session and priority of the
 * sending app. The shorter constructors delegate to the full one and pass null for the fields they
 * omit. The class exposes only getters, so fields change after construction only through
 * readFromParcel. writeToParcel and readFromParcel go through ParcelUtils in one fixed field
 * order, and CREATOR uses the Parcel constructor to rebuild the request on the receiving side.
 */
package com.galsavik.adc.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsavik.adc.core.model.util.ParcelUtils;

public class WriteEventRequest implements Parcelable {
    private String mEventName;
    private String mMessage;
    private Parameters mParameters;
    private Long mTimestamp;
    private ADCOptions mADCOptions;
    private long mSDKVersion;
    private String mSDKVersionName;
    private Integer mForegroundState;
    private Long mSessionId;
    private Throwable mThrowable;
    private EventPriority mPriority;
    private String mHostPackageName;

    /**
     * The shortest form: message, parameters and timestamp are all null.
     */
    public WriteEventRequest(String eventName, Throwable throwable, ADCOptions options, long sdkVersion, String sdkVersionName, Integer foregroundState, Long sessionId, EventPriority priority, String hostPackageName) {
        this(eventName, throwable, null, null, options, sdkVersion, sdkVersionName, foregroundState, sessionId, priority, hostPackageName);
    }

    /**
     * Adds the message and parameters but leaves the timestamp null.
     */
    public WriteEventRequest(String eventName, Throwable throwable, String message, Parameters parameters, ADCOptions options, long sdkVersion, String sdkVersionName, Integer foregroundState, Long sessionId, EventPriority priority, String hostPackageName) {
        this(eventName, throwable, message, parameters, null, options, sdkVersion, sdkVersionName, foregroundState, sessionId, priority, hostPackageName);
    }

    /**
     * Arguments are assigned by name here; their order differs from the order of the fields in the
     * parcel.
     */
    public WriteEventRequest(String eventName, Throwable throwable, String message, Parameters parameters, Long timestamp, ADCOptions options, long sdkVersion, String sdkVersionName, Integer foregroundState, Long sessionId, EventPriority priority, String hostPackageName) {
        this.mEventName = eventName;
        this.mParameters = parameters;
        this.mTimestamp = timestamp;
        this.mADCOptions = options;
        this.mSDKVersion = sdkVersion;
        this.mSDKVersionName = sdkVersionName;
        this.mForegroundState = foregroundState;
        this.mSessionId = sessionId;
        this.mMessage = message;
        this.mThrowable = throwable;
        this.mPriority = priority;
        this.mHostPackageName = hostPackageName;
    }

    public ADCOptions getADCOptions() {
        return this.mADCOptions;
    }

    public String getEventName() {
        return this.mEventName;
    }

    public Integer getForegroundState() {
        return this.mForegroundState;
    }

    public String getHostPackageName() {
        return this.mHostPackageName;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public Parameters getParameters() {
        return this.mParameters;
    }

    public EventPriority getPriority() {
        return this.mPriority;
    }

    public long getSDKVersion() {
        return this.mSDKVersion;
    }

    public String getSDKVersionName() {
        return this.mSDKVersionName;
    }

    public Long getSessionId() {
        return this.mSessionId;
    }

    public Throwable getThrowable() {
        return this.mThrowable;
    }

    public Long getTimestamp() {
        return this.mTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and each read consumes the
     * next value, so a mismatch shifts every later field. A new field must go at the same position
     * in both methods.
     */
    public void readFromParcel(Parcel parcel) {
        this.mEventName = ParcelUtils.readString(parcel);
        this.mParameters = ((Parameters)ParcelUtils.readParcelable(parcel, Parameters.class.getClassLoader()));
        this.mTimestamp = ParcelUtils.readLong(parcel);
        this.mADCOptions = ((ADCOptions)ParcelUtils.readParcelable(parcel, ADCOptions.class.getClassLoader()));
        this.mSDKVersion = ParcelUtils.readLong(parcel);
        this.mForegroundState = ParcelUtils.readInteger(parcel);
        this.mSessionId = ParcelUtils.readLong(parcel);
        this.mMessage = ParcelUtils.readString(parcel);
        this.mThrowable = ((Throwable)ParcelUtils.readValue(parcel, Throwable.class.getClassLoader()));
        this.mSDKVersionName = ParcelUtils.readString(parcel);
        this.mPriority = ParcelUtils.readEnum(parcel, EventPriority.class);
        this.mHostPackageName = ParcelUtils.readString(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The written order is name, parameters, timestamp, options, SDK version, foreground
        // state, session id, message, throwable, SDK version name, priority and host package name.
        // The SDK version name comes after the throwable even though the constructor takes it next
        // to the SDK version.
        ParcelUtils.writeString(parcel, this.mEventName);
        ParcelUtils.writeParcelable(parcel, this.mParameters, flags);
        ParcelUtils.writeLong(parcel, this.mTimestamp);
        ParcelUtils.writeParcelable(parcel, this.mADCOptions, flags);
        ParcelUtils.writeLong(parcel, this.mSDKVersion);
        ParcelUtils.writeInteger(parcel, this.mForegroundState);
        ParcelUtils.writeLong(parcel, this.mSessionId);
        ParcelUtils.writeString(parcel, this.mMessage);
        ParcelUtils.writeValue(parcel, this.mThrowable);
        ParcelUtils.writeString(parcel, this.mSDKVersionName);
        ParcelUtils.writeEnum(parcel, this.mPriority);
        ParcelUtils.writeString(parcel, this.mHostPackageName);
    }

    public static final Parcelable.Creator<WriteEventRequest> CREATOR = new Parcelable.Creator<WriteEventRequest>()
    {
        @Override
        public WriteEventRequest createFromParcel(Parcel parcel)
        {
            return new WriteEventRequest(parcel);
        }

        @Override
        public WriteEventRequest[] newArray(int size)
        {
            return new WriteEventRequest[size];
        }
    };

    /**
     * Fills every field from the parcel, so the request holds only what the sender wrote.
     */
    public WriteEventRequest(Parcel parcel) {
        readFromParcel(parcel);
    }
}
