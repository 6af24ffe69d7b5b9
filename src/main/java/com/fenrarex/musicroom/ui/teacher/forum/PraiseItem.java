/*
 * A single praise on a post: the praised item's id plus the praising user's id, name and pictures.
 * It parcels those four strings in a fixed order and can build an org.json object from them. It
 * does not extend ForumBase, so it carries no timestamps or counters.
 */
package com.fenrarex.musicroom.ui.teacher.forum;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseItem implements Parcelable {

	/**
	 * Mapped to the JSON key "forumId" for fastjson, matching the key Forum.parsePraise reads.
	 */
	@JSONField(name = "forumId")
	private String commentId;
	private String userId;
	private String username;
	private String userImages;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(commentId);
		dest.writeString(userId);
		dest.writeString(username);
		dest.writeString(userImages);
	}
	
	public static final Creator<PraiseItem> CREATOR = new Creator<PraiseItem>() {

		@Override
		public PraiseItem createFromParcel(Parcel source) {
			return new PraiseItem(source);
		}

		@Override
		public PraiseItem[] newArray(int size) {
			return new PraiseItem[size];
		}
	};

	public PraiseItem() {
	}
	
	public PraiseItem(Parcel source) {
		commentId = source.readString();
		userId = source.readString();
		username = source.readString();
		userImages = source.readString();
	}

	@JSONField(serialize = false)
	public JSONObject getJSONObject() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("forumId", commentId);
			jObject.put("commentType", CONST.CommentType.点赞.toString());
			jObject.put("userId", userId);
			jObject.put("username", username);
			jObject.put("pictures", userImages);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
	
	public String getCommentId() {
		return commentId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserImages() {
		return userImages;
	}

	public String getUsername() {
		return username;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserImages(String userImages) {
		this.userImages = userImages;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
