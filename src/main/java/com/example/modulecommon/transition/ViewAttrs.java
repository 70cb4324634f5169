/*
 * Carries a snapshot of one view across activities inside an intent, by implementing Parcelable:
 * its id, alpha, top-left screen position and size in pixels. The launching side fills it from a
 * live view, and the launched side reads it back to place the matching view.
 */
package com.example.modulecommon.transition;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewAttrs implements Parcelable {

    /**
     * Looked up with findViewById in the other activity, so both layouts must give the shared view
     * the same id.
     */
    private int viewId;

    private float alpha;
    /**
     * Screen coordinates from getLocationOnScreen; they are subtracted from the other view's
     * screen position to get its translation.
     */
    private int locationX, locationY;
    private int width, height;

    public ViewAttrs(int viewId, float alpha, int locationX, int locationY, int width, int height) {
        this.viewId = viewId;
        this.alpha = alpha;
        this.locationX = locationX;
        this.locationY = locationY;
        this.width = width;
        this.height = height;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getViewId() {
        return viewId;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; a mismatch
        // shifts every later value.
        dest.writeInt(this.viewId);
        dest.writeFloat(this.alpha);
        dest.writeInt(this.locationX);
        dest.writeInt(this.locationY);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected ViewAttrs(Parcel in) {
        this.viewId = in.readInt();
        this.alpha = in.readFloat();
        this.locationX = in.readInt();
        this.locationY = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Required by Parcelable so that getParcelableArrayListExtra can rebuild ViewAttrs objects
     * from the parcel.
     */
    public static final Parcelable.Creator<ViewAttrs> CREATOR = new Parcelable.Creator<ViewAttrs>() {
        @Override
        public ViewAttrs createFromParcel(Parcel source) {
            return new ViewAttrs(source);
        }

        @Override
        public ViewAttrs[] newArray(int size) {
            return new ViewAttrs[size];
        }
    };
}
