/*
 * Holds one analytics event: its type, description, operation time and an ExtraBean of details. It
 * can be sent as a Parcel or through Java serialisation. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, so any new field must be added to both in step.
 */
package com.obvovo.datalib;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BIInfo implements Parcelable, Serializable {
    public String eventType;
    public String eventDesc;
    public String opTime;
    public ExtraBean extra;


    /**
     * extra is read with ExtraBean's class loader, and it comes back null if null was written.
     */
    protected BIInfo(Parcel in) {
        eventType = in.readString();
        eventDesc = in.readString();
        opTime = in.readString();
        extra = in.readParcelable(ExtraBean.class.getClassLoader());
    }

    public BIInfo() {
    }

    /**
     * Parcelable requires this; the platform calls it to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<BIInfo> CREATOR = new Creator<BIInfo>() {
        @Override
        public BIInfo createFromParcel(Parcel in) {
            return new BIInfo(in);
        }

        @Override
        public BIInfo[] newArray(int size) {
            return new BIInfo[size];
        }
    };

    public String getEventType() {
        return eventType;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public String getOpTime() {
        return opTime;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventType);
        dest.writeString(eventDesc);
        dest.writeString(opTime);
        // The nested bean is written together with its class name. It must stay last so the order
        // matches the constructor.
        dest.writeParcelable(extra, flags);
    }
}
