/*
 * A reply on a forum post. It adds its own id and the user it answers to the shared post fields,
 * and parcels those after the ForumBase fields so Forum can carry a list of replies through a
 * Parcel.
 */
package com.fenrarex.musicroom.ui.teacher.forum;

import android.os.Parcel;

import com.alibaba.fastjson.annotation.JSONField;

public class CommentItem extends ForumBase {

	/**
	 * fastjson reads and writes this field under the JSON key "forumId", the same key
	 * Forum.parseComment copies into it.
	 */
	@JSONField(name = "forumId")
	private String commentId;
	private String previousUserId;
	private String previousUsername;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(commentId);
		dest.writeString(previousUserId);
		dest.writeString(previousUsername);
	}
	
	public static final Creator<CommentItem> CREATOR = new Creator<CommentItem>() {

		@Override
		public CommentItem createFromParcel(Parcel source) {
			return new CommentItem(source);
		}

		@Override
		public CommentItem[] newArray(int size) {
			return new CommentItem[size];
		}
	};
	
	public CommentItem() {
	}
	
	/**
	 * Reads the three extra strings in the order writeToParcel wrote them, after the base fields;
	 * changing either order shifts every later value.
	 */
	public CommentItem(Parcel source) {
		super(source);
		commentId = source.readString();
		previousUserId = source.readString();
		previousUsername = source.readString();
	}

	public String getCommentId() {
		return commentId;
	}

	public String getPreviousUserId() {
		return previousUserId;
	}

	public String getPreviousUsername() {
		return previousUsername;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setPreviousUserId(String previousUserId) {
		this.previousUserId = previousUserId;
	}

	public void setPreviousUsername(String previousUsername) {
		this.previousUsername = previousUsername;
	}
}
