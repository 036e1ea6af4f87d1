/*
 * Home popup data that can travel in a Bundle or Intent as a Parcelable. A Parcel is read back by
 * position, so writeToParcel and the Parcel constructor must handle pop_type, image and url in the
 * same order. A new field has to be added to both.
 */
package cn.com.iv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The home popup; pop_type 2 shows image, and a tap opens url.
 */
public class HomePopup implements Parcelable {
    private int pop_type;
    private String image;
    private String url;

    public int getPop_type() {
        return pop_type;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the reads in HomePopup(Parcel).
        dest.writeInt(this.pop_type);
        dest.writeString(this.image);
        dest.writeString(this.url);
    }

    protected HomePopup(Parcel in) {
        this.pop_type = in.readInt();
        this.image = in.readString();
        this.url = in.readString();
    }

    /**
     * The Android framework looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<HomePopup> CREATOR = new Parcelable.Creator<HomePopup>() {
        @Override
        public HomePopup createFromParcel(Parcel source) {
            return new HomePopup(source);
        }

        @Override
        public HomePopup[] newArray(int size) {
            return new HomePopup[size];
        }
    };
}
