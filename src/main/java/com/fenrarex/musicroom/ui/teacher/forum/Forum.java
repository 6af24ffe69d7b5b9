/*
 * Holds one forum post with its praises and replies, and turns server JSON into those objects.
 * Static helpers parse a single reply or praise, pulling the author from a nested "submitter"
 * object through parseAuthorInfo. The array helpers and setCommentData/setPraiseData run those
 * helpers over JSON arrays. The two set methods append to the final lists the constructors create,
 * so a second call adds the entries again rather than replacing them. The post and both lists go
 * through a Parcel in the order they are written.
 */
package com.fenrarex.musicroom.ui.teacher.forum;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Forum extends ForumBase {

	private String forumId;
	/**
	 * Final and never reassigned; the getters return these same list objects, so a caller that
	 * modifies them changes this post's data.
	 */
	private final List<PraiseItem> praiseList;
	private final List<CommentItem> commentList;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(forumId);
		dest.writeTypedList(praiseList);
		dest.writeTypedList(commentList);
	}
	
	public static final Creator<Forum> CREATOR = new Creator<Forum>() {

		@Override
		public Forum createFromParcel(Parcel source) {
			return new Forum(source);
		}

		@Override
		public Forum[] newArray(int size) {
			return new Forum[size];
		}
	};

	public Forum() {
		praiseList = new ArrayList<>();
		commentList = new ArrayList<>();
	}
	
	/**
	 * Mirrors writeToParcel: base fields, then forumId, then praises, then comments.
	 */
	public Forum(Parcel source) {
		super(source);
		forumId = source.readString();
		praiseList = source.createTypedArrayList(PraiseItem.CREATOR);
		commentList = source.createTypedArrayList(CommentItem.CREATOR);
	}

	/**
	 * Returns null when "submitter" is absent or not an object; missing keys inside it become
	 * empty strings because optString defaults to "".
	 */
	public static ForumUserInfo parseAuthorInfo(JSONObject jObject) {
		
		JSONObject jSubmitter = jObject.optJSONObject("submitter");
		if (null == jSubmitter) {
			return null;
		}
		
		ForumUserInfo userInfo = new ForumUserInfo();
		userInfo.setUserId(jSubmitter.optString("userId"));
		userInfo.setUsername(jSubmitter.optString("username"));
		userInfo.setTelephone(jSubmitter.optString("telephone"));
		userInfo.setGender(jSubmitter.optString("gender"));
		userInfo.setPictures(jSubmitter.optString("pictures"));
		
		return userInfo;
	}
	
	public static void parseComment(CommentItem commentItem, JSONObject jsonObject) {
		try {
			// The has() check does not guarantee an author: parseAuthorInfo still returns null
			// when "submitter" is not an object, and then the author fields stay unset.
			if (jsonObject.has("submitter")) {
				ForumUserInfo userInfo = parseAuthorInfo(jsonObject);
				if (null != userInfo) {
					commentItem.setUserId(userInfo.getUserId());
					commentItem.setUsername(userInfo.getUsername());
					commentItem.setUserPictures(userInfo.getPictures());
				}
			}
			commentItem.setCommentId(jsonObject.optString("forumId"));
			
			// The replied-to user comes from "previousUser", and from "previous" only when that is
			// absent. Either way parseAuthorInfo looks for a nested "submitter" inside it, so
			// {"previousUser":{"submitter":{"userId":"7"}}} sets previousUserId to "7".
			JSONObject jPreviousUser = jsonObject.optJSONObject("previousUser");
			if (null != jPreviousUser) {
				ForumUserInfo previousUserInfo = parseAuthorInfo(jPreviousUser);
				if (null != previousUserInfo) {
					commentItem.setPreviousUserId(previousUserInfo.getUserId());
					commentItem.setPreviousUsername(previousUserInfo.getUsername());
				}
			} else {
				JSONObject jPrevious = jsonObject.optJSONObject("previous");
				if (null != jPrevious) {
					ForumUserInfo previousUserInfo = parseAuthorInfo(jPrevious);
					if (null != previousUserInfo) {
						commentItem.setPreviousUserId(previousUserInfo.getUserId());
						commentItem.setPreviousUsername(previousUserInfo.getUsername());
					}
				}
			}
			commentItem.setCreateTime(jsonObject.optString("createTime"));
			commentItem.setContent(jsonObject.optString("content"));
			commentItem.setMediaType(jsonObject.optString("mediaType"));
			commentItem.setMediaUri(jsonObject.optString("mediaUri"));
			commentItem.setThumbUri(jsonObject.optString("thumbUri"));
			// Missing counters fall back to 0 and missing flags to false, so a sparse object still
			// yields an item with every counter set.
			commentItem.setPraises(jsonObject.optInt("praises", 0));
			commentItem.setComments(jsonObject.optInt("comments", 0));
			commentItem.setDislikes(jsonObject.optInt("dislikes", 0));
			commentItem.setShares(jsonObject.optInt("shares", 0));
			commentItem.setFavorites(jsonObject.optInt("favorites"));
			commentItem.setPraised(jsonObject.optBoolean("praised"));
			commentItem.setCommented(jsonObject.optBoolean("commented"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null for a null array, otherwise one item per slot. A slot that is not an object
	 * gives null from optJSONObject, and parseComment catches the resulting exception, so the list
	 * length equals jArray.length().
	 */
	public static List<CommentItem> parseCommentArray(JSONArray jArray) {
		
		if (null == jArray) {
			return null;
		}
		
		List<CommentItem> commentList = new ArrayList<>();
		for (int i = 0; i < jArray.length(); i++) {
			CommentItem commentItem = new CommentItem();
			parseComment(commentItem, jArray.optJSONObject(i));
			commentList.add(commentItem);
		}
		return commentList;
	}
	
	/**
	 * Copies only the author and the "forumId" value; a praise has no content or counters.
	 */
	public static void parsePraise(PraiseItem praiseItem, JSONObject jsonObject) {
		try {
			if (jsonObject.has("submitter")) {
				ForumUserInfo userInfo = parseAuthorInfo(jsonObject);
				if (null != userInfo) {
					praiseItem.setUserId(userInfo.getUserId());
					praiseItem.setUsername(userInfo.getUsername());
					praiseItem.setUserImages(userInfo.getPictures());
				}
			}
			praiseItem.setCommentId(jsonObject.optString("forumId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static List<PraiseItem> parsePraiseArray(JSONArray jArray) {
		
		if (null == jArray) {
			return null;
		}
		
		List<PraiseItem> praiseList = new ArrayList<>();
		for (int i = 0; i < jArray.length(); i++) {
			PraiseItem praiseItem = new PraiseItem();
			parsePraise(praiseItem, jArray.optJSONObject(i));
			praiseList.add(praiseItem);
		}
		return praiseList;
	}
	
	/**
	 * Linear scan that returns the first praise whose author matches userId, or null when that
	 * user has not praised.
	 */
	public PraiseItem getPraise(String userId) {
		for (PraiseItem praiseItem : praiseList) {
			if (praiseItem.getUserId().equals(userId)) {
				return praiseItem;
			}
		}
		return null;
	}
	
	/**
	 * Returns the matching praise's own "forumId" value, not this post's forumId.
	 */
	public String getPraisedId(String userId) {
		for (PraiseItem praiseItem : praiseList) {
			if (praiseItem.getUserId().equals(userId)) {
				return praiseItem.getCommentId();
			}
		}
		return null;
	}
	
	/**
	 * Null or empty input leaves the list unchanged. Unlike parseCommentArray, getJSONObject
	 * throws on a non-object entry, which ends the loop; items parsed before it stay in the list.
	 */
	public void setCommentData(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return;
		}
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				CommentItem commentItem = new CommentItem();
				parseComment(commentItem, jsonObject);
				commentList.add(commentItem);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same rules as setCommentData, applied to the praise list.
	 */
	public void setPraiseData(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return;
		}
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PraiseItem praiseItem = new PraiseItem();
				parsePraise(praiseItem, jsonObject);
				praiseList.add(praiseItem);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List<PraiseItem> getPraiseList() {
		return praiseList;
	}

	public List<CommentItem> getCommentList() {
		return commentList;
	}

	public String getForumId() {
		return forumId;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}
}
