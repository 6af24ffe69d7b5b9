/*
 * Carries one UI event as a type and a state, plus the URL involved and an HTTP request type. The
 * constructors without a request type set it to CONST.HttpRequestType.none. The Uri constructors
 * keep only uri.toString(), so getUrl returns the same string form whichever constructor built the
 * object.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.net.Uri;

public class TeacherEventData {

    public enum EventType {
        network_start,
        network_done,
        media_play,
    }

    public enum EventState {
        start,
        stop,
        play,
        pause,
        succeed,
        failed,
    }

    private EventType           type;
    private EventState          state;
    private CONST.HttpRequestType requestType;
    private String              url;

    public TeacherEventData(EventType type, EventState state, String url) {
        this.type = type;
        this.state = state;
        this.requestType = CONST.HttpRequestType.none;
        this.url = url;
    }

    /**
     * uri.toString() runs in the constructor, so a null uri throws NullPointerException here
     * rather than later.
     */
    public TeacherEventData(EventType type, EventState state, Uri uri) {
        this.type = type;
        this.state = state;
        this.requestType = CONST.HttpRequestType.none;
        this.url = uri.toString();
    }

    /**
     * The two forms taking requestType store it as given. The two above fix it at none.
     */
    public TeacherEventData(EventType type, EventState state, CONST.HttpRequestType
            requestType, String url) {
        this.type = type;
        this.state = state;
        this.requestType = requestType;
        this.url = url;
    }

    public TeacherEventData(EventType type, EventState state, CONST.HttpRequestType
            requestType, Uri uri) {
        this.type = type;
        this.state = state;
        this.requestType = requestType;
        this.url = uri.toString();
    }

    public CONST.HttpRequestType getRequestType() {
        return requestType;
    }

    public EventState getState() {
        return state;
    }

    public EventType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setRequestType(CONST.HttpRequestType requestType) {
        this.requestType = requestType;
    }

    public void setState(EventState state) {
        this.state = state;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
