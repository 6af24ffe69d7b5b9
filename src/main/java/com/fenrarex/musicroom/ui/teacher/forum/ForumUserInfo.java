/*
 * Plain holder for a forum author's id, name, telephone, gender and picture value. Each field is a
 * string that stays null until its setter runs, and no field is checked or converted.
 */
package com.fenrarex.musicroom.ui.teacher.forum;

/**
 * The author of a forum entry or comment, as read from its "submitter" object.
 */
public class ForumUserInfo {

	private String userId;
	private String username;
	private String telephone;
	private String gender;
	/**
	 * One string for the whole value; nothing here splits or parses it.
	 */
	private String pictures;

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getGender() {
		return gender;
	}

	public String getPictures() {
		return pictures;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
}
