/*
 * Parcelable record of one relation: its id, a type string, and the RelationUser on the other
 * side, which is written and read as a nested parcelable between the two strings.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RelationItem implements Parcelable {
    /**
     * RelationItem has no other declared constructor, so unparceling through this creator is the
     * Parcel path to an instance.
     */
    public static final Creator<RelationItem> CREATOR = new Creator<RelationItem>() {
        public RelationItem createFromParcel(Parcel parcel) {
            return new RelationItem(parcel);
        }

        public RelationItem[] newArray(int i) {
            return new RelationItem[i];
        }
    };
    private RelationUser other;
    private String relationId;
    private String relationType;

    public int describeContents() {
        return 0;
    }

    /**
     * Order is id, nested user, then type, mirroring writeToParcel; changing one side without the
     * other misreads every value after the change.
     */
    public RelationItem(Parcel parcel) {
        this.relationId = parcel.readString();
        // Comes back null when null was written, because writeParcelable records a null marker and
        // readParcelable returns null for it.
        this.other = (RelationUser) parcel.readParcelable(RelationUser.class.getClassLoader());
        this.relationType = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.relationId);
        parcel.writeParcelable(this.other, i);
        parcel.writeString(this.relationType);
    }

    public RelationUser getOther() {
        return this.other;
    }

    public String getRelationId() {
        return this.relationId;
    }

    public String getRelationType() {
        return this.relationType;
    }

    public void setOther(RelationUser relationUser) {
        this.other = relationUser;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

   
}
