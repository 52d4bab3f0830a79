/*
 * A Parcelable with no fields. writeToParcel writes nothing and CREATOR builds a fresh instance
 * without reading, so parceling carries no data.
 */
package com.mivorio.dev649829.app695122;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel source) {

            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {

            return new AudioItem[size];
        }
    };
}
