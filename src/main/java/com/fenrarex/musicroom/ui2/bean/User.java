/*
 * Holds a user's profile strings plus a list of typed counters, and carries the strings between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same eleven
 * strings in the same order; signature comes before userType in both, so reordering one side alone
 * would shift every later field. The counter list is not parceled: an unparceled User starts with
 * an empty list, and getCountValue then returns 0 for every type.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable {

    private String userId;
    private String username;
    private String realName;
    private String telephone;
    private String password;
    private String pictures;
    private String userType;
    private String signature;
    private String birthDate;
    private String gender;
    private String accessToken;
    /**
     * Counters looked up by type name in getCountValue; it is not null after either constructor
     * unless setCountList is given null.
     */
    private List<CountItem> countList;

    /**
     * Linear scan that returns the first counter whose type equals the argument ignoring case,
     * e.g. "Lesson" matches "LESSON"; it returns 0 when nothing matches or the list is empty. A
     * null type throws NullPointerException once the list has an entry, since equalsIgnoreCase is
     * called on it.
     */
    public long getCountValue(String type) {
        for(CountItem countItem : countList) {
            if(type.equalsIgnoreCase(countItem.getCountType())) {
                return countItem.getCountValue();
            }
        }
        return 0;
    }

    public User() {
        countList = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.realName);
        dest.writeString(this.telephone);
        dest.writeString(this.password);
        dest.writeString(this.pictures);
        dest.writeString(this.signature);
        dest.writeString(this.userType);
        dest.writeString(this.birthDate);
        dest.writeString(this.gender);
        dest.writeString(this.accessToken);
    }

    public User(Parcel in) {
        this.userId = in.readString();
        this.username = in.readString();
        this.realName = in.readString();
        this.telephone = in.readString();
        this.password = in.readString();
        this.pictures = in.readString();
        this.signature = in.readString();
        this.userType = in.readString();
        this.birthDate = in.readString();
        this.gender = in.readString();
        this.accessToken = in.readString();
        countList = new ArrayList<>();
    }

    /**
     * Android's parceling uses this to rebuild instances through the Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public String getPassword() {
        return password;
    }

    public String getPictures() {
        return pictures;
    }

    public String getRealName() {
        return realName;
    }

    public String getSignature() {
        return signature;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUsername(String userName) {
        this.username = userName;
    }

    /**
     * Returns the live list, so callers that modify it change this user's counters directly.
     */
    public List<CountItem> getCountList() {
        return countList;
    }

    public void setCountList(List<CountItem> countList) {
        this.countList = countList;
    }
}
