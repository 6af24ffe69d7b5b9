/*
 * Parcelable contact details for the user on the other side of a RelationItem: user id, username,
 * real name, telephone and a pictures string, written as five strings in a fixed order.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RelationUser implements Parcelable {
    /**
     * RelationItem's readParcelable locates this field by name, so its name and modifiers must
     * stay as they are.
     */
    public static final Creator<RelationUser> CREATOR = new Creator<RelationUser>() {
        public RelationUser createFromParcel(Parcel parcel) {
            return new RelationUser(parcel);
        }

        public RelationUser[] newArray(int i) {
            return new RelationUser[i];
        }
    };
    /**
     * Kept as one string; nothing here splits or validates it.
     */
    private String pictures;
    private String realName;
    private String telephone;
    private String userId;
    private String username;

    public int describeContents() {
        return 0;
    }

    /**
     * The only declared constructor, so ordinary construction needs a Parcel. It reads userId,
     * username, realName, telephone and pictures in the same order writeToParcel writes them.
     */
    public RelationUser(Parcel parcel) {
        this.userId = parcel.readString();
        this.username = parcel.readString();
        this.realName = parcel.readString();
        this.telephone = parcel.readString();
        this.pictures = parcel.readString();
    }

    /**
     * A new field must be added here and in the constructor at the same position, or later strings
     * shift into the wrong fields.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.userId);
        parcel.writeString(this.username);
        parcel.writeString(this.realName);
        parcel.writeString(this.telephone);
        parcel.writeString(this.pictures);
    }

    public String getPictures() {
        return this.pictures;
    }

    public String getRealName() {
        return this.realName;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUsername() {
        return this.username;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

   
}
