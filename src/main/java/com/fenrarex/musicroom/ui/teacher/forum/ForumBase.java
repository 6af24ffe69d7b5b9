/*
 * Shared fields of a forum post or reply: author, text, media references, counters and per-user
 * flags. Parcel support here is extended by subclasses, which call super first. mediaUri holds
 * comma-separated media names; the getters split it, map each name through CONST size helpers and
 * prefix CONST.url_upload to build full addresses. The string getters for large, middle and small
 * return joined names without the prefix, while the list getters return prefixed entries.
 * Parceling writes and reads every field in one fixed order, which the subclasses continue.
 */
package com.fenrarex.musicroom.ui.teacher.forum;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import java.util.ArrayList;
import java.util.List;

public class ForumBase implements Parcelable {

	public long localId;
	public String userId;
	public String username;
	public String userPictures;
	public String userGender;
	
	// 创建时间
	public String createTime;

	// 文字
	public String content;
	
	// 图片
	public String mediaUri;
	public String thumbUri;

	// 类型
	public String contentType;
	public String mediaType;
	
	// 赞
	public int praises;

	public int dislikes;
	
	// 评论
	public int comments;

	public int readers;
	
	// 转发
	public int shares;
	
	// 收藏
	public int favorites;
	
	public boolean praised;
	public boolean commented;
	public boolean collected;

	/**
	 * Each new instance takes an id from CONST.getLocalId(); the Parcel constructor instead
	 * restores the id that was written, so a parceled copy keeps it.
	 */
	public ForumBase() {
		localId = CONST.getLocalId();
	}
	
	/**
	 * serialize=false stops fastjson from emitting this derived value as a property. With
	 * userPictures "a.jpg,b.jpg" the result is "a.jpg"; null or empty gives null.
	 */
	@JSONField(serialize=false)
	public String getAvatarImage() {
		if (TextUtils.isEmpty(userPictures)) {
			return null;
		}
		String[] images = userPictures.split(",");
		return images[0];
	}
	
	/**
	 * Null or empty mediaUri gives an empty list, not null. Java's split drops trailing empty
	 * pieces, so "x.jpg,y.jpg," yields two entries, each CONST.url_upload plus the name.
	 */
	public List<String> getMediaUriList() {
		List<String> list = new ArrayList<>();
		if (!TextUtils.isEmpty(mediaUri)) {
			String[] images = mediaUri.split(",");
			for (String image : images) {
				list.add(CONST.url_upload + image);
			}
		}
		return list;
	}
	
	/**
	 * Each entry packs two addresses into one string, the full-size one and its small variant
	 * separated by a comma, so consumers must split each entry again.
	 */
	public List<String> getMediaUriListWithThumb() {
		List<String> list = new ArrayList<>();
		if (!TextUtils.isEmpty(mediaUri)) {
			String[] images = mediaUri.split(",");
			for (String image : images) {
				StringBuilder uri = new StringBuilder();
				uri.append(CONST.url_upload).append(image).append(",");
				uri.append(CONST.url_upload).append(CONST.getSmallMediaUrl(image));
				list.add(uri.toString());
			}
		}
		return list;
	}
	
	/**
	 * Builds a comma-joined list of large names, adding the comma only once the result is
	 * non-empty so there is no leading separator. For "a,b" the result is large(a) + "," +
	 * large(b). Returns null for empty mediaUri.
	 */
	public String getLargeMediaUri() {
		if (TextUtils.isEmpty(mediaUri)) {
			return null;
		}
		String[] images = mediaUri.split(",");
		String smallUrls = "";
		for (String image : images) {
			if (!TextUtils.isEmpty(smallUrls)) {
				smallUrls = smallUrls + ",";
			}
			smallUrls += CONST.getLargeMediaUrl(image);
		}
		return smallUrls;
	}
	
	/**
	 * Splits the joined names from getLargeMediaUri back apart and prefixes each with
	 * CONST.url_upload; the round trip through one string relies on the mapped names containing no
	 * commas.
	 */
	public List<String> getLargeUriList() {
		String large = getLargeMediaUri();
		List<String> largeList = new ArrayList<>();
		if (!TextUtils.isEmpty(large)) {
			String[] images = large.split(",");
			for (String image : images) {
				largeList.add(CONST.url_upload + image);
			}
		}
		return largeList;
	}
	
	/**
	 * Same joining as getLargeMediaUri, using the middle-size mapping.
	 */
	public String getMiddleMediaUri() {
		if (TextUtils.isEmpty(mediaUri)) {
			return null;
		}
		String[] images = mediaUri.split(",");
		String smallUrls = "";
		for (String image : images) {
			if (!TextUtils.isEmpty(smallUrls)) {
				smallUrls = smallUrls + ",";
			}
			smallUrls += CONST.getMiddleMediaUrl(image);
		}
		return smallUrls;
	}
	
	public List<String> getMiddleUriList() {
		String middle = getMiddleMediaUri();
		List<String> middleList = new ArrayList<>();
		if (!TextUtils.isEmpty(middle)) {
			String[] images = middle.split(",");
			for (String image : images) {
				middleList.add(CONST.url_upload + image);
			}
		}
		return middleList;
	}
	
	/**
	 * Same joining, using the small-size mapping.
	 */
	public String getSmallMediaUri() {
		if (TextUtils.isEmpty(mediaUri)) {
			return null;
		}
		String[] images = mediaUri.split(",");
		String smallUrls = "";
		for (String image : images) {
			if (!TextUtils.isEmpty(smallUrls)) {
				smallUrls = smallUrls + ",";
			}
			smallUrls += CONST.getSmallMediaUrl(image);
		}
		return smallUrls;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean getCollected() {
		return collected;
	}

	public boolean getCommented() {
		return commented;
	}

	public int getComments() {
		return comments;
	}

	public String getContent() {
		return content;
	}

	public String getContentType() {
		return contentType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getDislikes() {
		return dislikes;
	}

	public int getFavorites() {
		return favorites;
	}

	public long getLocalId() {
		return localId;
	}
	
	public String getMediaType() {
		return mediaType;
	}

	public String getMediaUri() {
		return mediaUri;
	}

	public boolean getPraised() {
		return praised;
	}

	public int getPraises() {
		return praises;
	}

	public int getReaders() {
		return readers;
	}

	public int getShares() {
		return shares;
	}

	public String getThumbUri() {
		return thumbUri;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserPictures() {
		return userPictures;
	}

	public String getUsername() {
		return username;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public void setCommented(boolean commented) {
		this.commented = commented;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDislikes(int dislikes) {
		this.dislikes = dislikes;
	}

	public void setFavorites(int favorites) {
		this.favorites = favorites;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}
	
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public void setMediaUri(String mediaUri) {
		this.mediaUri = mediaUri;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public void setPraises(int praises) {
		this.praises = praises;
	}

	public void setReaders(int readers) {
		this.readers = readers;
	}

	public void setShares(int shares) {
		this.shares = shares;
	}

	public void setThumbUri(String thumbUri) {
		this.thumbUri = thumbUri;
	}

	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPictures(String userPictures) {
		this.userPictures = userPictures;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Reads fields in the order writeToParcel writes them. Subclasses read their own fields after
	 * calling this, so inserting a field here shifts everything they read.
	 */
	public ForumBase(Parcel source) {
		localId = source.readLong();
		userId = source.readString();
		username = source.readString();
		userPictures = source.readString();
		userGender = source.readString();
		createTime = source.readString();
		content = source.readString();
		mediaUri = source.readString();
		thumbUri = source.readString();
		contentType = source.readString();
		mediaType = source.readString();
		praises = source.readInt();
		dislikes = source.readInt();
		comments = source.readInt();
		readers = source.readInt();
		shares = source.readInt();
		favorites = source.readInt();
		// Booleans are stored as ints, 1 for true and 0 for false; any non-zero value reads back
		// as true.
		praised = source.readInt() != 0;
		commented = source.readInt() != 0;
		collected = source.readInt() != 0;
	}

	/**
	 * Subclasses call this first, then append their own fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(localId);
		dest.writeString(userId);
		dest.writeString(username);
		dest.writeString(userPictures);
		dest.writeString(userGender);
		dest.writeString(createTime);
		dest.writeString(content);
		dest.writeString(mediaUri);
		dest.writeString(thumbUri);
		dest.writeString(contentType);
		dest.writeString(mediaType);
		dest.writeInt(praises);
		dest.writeInt(dislikes);
		dest.writeInt(comments);
		dest.writeInt(readers);
		dest.writeInt(shares);
		dest.writeInt(favorites);
		dest.writeInt(praised ? 1 : 0);
		dest.writeInt(commented ? 1 : 0);
		dest.writeInt(collected ? 1 : 0);
	}
	
	public static final Creator<ForumBase> CREATOR = new Creator<ForumBase>() {

		@Override
		public ForumBase createFromParcel(Parcel source) {
			return new ForumBase(source);
		}

		@Override
		public ForumBase[] newArray(int size) {
			return new ForumBase[size];
		}
	};
}
