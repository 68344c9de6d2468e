/*
 * Holds SDK configuration: a run mode, an optional device type and three flags. The values are set
 * on a Builder through chained with-methods, and build copies them into an ADCOptions that exposes
 * only getters. The object crosses processes as a Parcelable: writeToParcel and readFromParcel
 * share one fixed layout of ints, and CREATOR rebuilds an instance from that layout on the
 * receiving side.
 */
package com.galsavik.adc.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ADCOptions implements Parcelable
{
    private RunMode mRunMode;
    private DeviceType mDeviceType;
    private boolean mEnablePrivacyProtections;
    private boolean mTrackAppLifecycle;
    private boolean mUploadDisabled;

    public DeviceType getDeviceType()
    {
        return this.mDeviceType;
    }

    public RunMode getRunMode()
    {
        return this.mRunMode;
    }

    public boolean isEnablePrivacyProtections()
    {
        return this.mEnablePrivacyProtections;
    }

    public boolean isTrackAppLifecycle()
    {
        return this.mTrackAppLifecycle;
    }

    public boolean isUploadDisabled()
    {
        return this.mUploadDisabled;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void readFromParcel(Parcel parcel)
    {
        // Enums travel as ordinals, so reordering or inserting constants in RunMode or DeviceType
        // changes the meaning of a value already written.
        this.mRunMode = RunMode.values()[parcel.readInt()];
        // The device type is optional: a 1 flag is followed by its ordinal and a 0 flag by
        // nothing, in which case mDeviceType stays unset, which is null when the instance is
        // created through CREATOR.
        if (parcel.readInt() == 1)
            this.mDeviceType = DeviceType.values()[parcel.readInt()];
        this.mEnablePrivacyProtections = parcel.readInt() == 1;
        this.mTrackAppLifecycle = parcel.readInt() == 1;
        this.mUploadDisabled = parcel.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The layout is the run mode ordinal, a device-type flag, an optional device ordinal, then
        // the three booleans as 1 or 0. For example, DEVELOPMENT with TABLET and only privacy
        // protections on is written as 1, 1, 3, 1, 0, 0.
        parcel.writeInt(this.mRunMode.ordinal());
        if (this.mDeviceType == null)
        {
            parcel.writeInt(0);
        }else{
            parcel.writeInt(1);
            parcel.writeInt(this.mDeviceType.ordinal());
        }
        parcel.writeInt(this.mEnablePrivacyProtections ? 1 : 0);
        parcel.writeInt(this.mTrackAppLifecycle ? 1 : 0);
        parcel.writeInt(this.mUploadDisabled ? 1 : 0);
    }

    public static final Parcelable.Creator<ADCOptions> CREATOR = new Parcelable.Creator<ADCOptions>()
    {
        @Override
        public ADCOptions createFromParcel(Parcel parcel)
        {
            return new ADCOptions(parcel);
        }

        @Override
        public ADCOptions[] newArray(int size)
        {
            return new ADCOptions[size];
        }
    };

    /**
     * The builder's values are copied here, so later changes to the builder do not affect an
     * ADCOptions that is already built.
     */
    private ADCOptions(Builder builder)
    {
        this.mEnablePrivacyProtections = builder.mEnablePrivacyProtections;
        this.mTrackAppLifecycle = builder.mTrackAppLifecycle;
        this.mRunMode = builder.mRunMode;
        this.mDeviceType = builder.mDeviceType;
        this.mUploadDisabled = builder.mUploadDisabled;
    }

    private ADCOptions(Parcel parcel)
    {
        readFromParcel(parcel);
    }

    public static enum DeviceType
    {
        MOBILE, SET_TOP_BOX, POINT_OF_SALE, TABLET, MEHFIL, OBD, JIO_GOOGLE, GLASSES, JIO_BOOK;

        private DeviceType()
        {
        }
    }

    public static enum RunMode
    {
        PRODUCTION, DEVELOPMENT;

        private RunMode()
        {
        }
    }

    public static class Builder
    {
        public ADCOptions.DeviceType mDeviceType;
        public boolean mEnablePrivacyProtections;
        /**
         * The run mode defaults to PRODUCTION, the device type to null and the flags to false.
         */
        public ADCOptions.RunMode mRunMode = ADCOptions.RunMode.PRODUCTION;
        public boolean mTrackAppLifecycle;
        public boolean mUploadDisabled;

        public ADCOptions build()
        {
            return new ADCOptions(this);
        }

        public Builder withDeviceType(ADCOptions.DeviceType deviceType)
        {
            this.mDeviceType = deviceType;
            return this;
        }

        public Builder withPrivacyProtectionsEnabled(boolean enabled)
        {
            this.mEnablePrivacyProtections = enabled;
            return this;
        }

        public Builder withRunMode(ADCOptions.RunMode runMode)
        {
            this.mRunMode = runMode;
            return this;
        }

        public Builder withTrackAppLifecycleEnabled(boolean enabled)
        {
            this.mTrackAppLifecycle = enabled;
            return this;
        }

        public Builder withUploadDisabled(boolean disabled)
        {
            this.mUploadDisabled = disabled;
            return this;
        }
    }
}
