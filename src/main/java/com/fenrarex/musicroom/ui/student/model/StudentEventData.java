/*
 * Carries an event's type, its state, the URL it concerns and, for network events, an optional
 * HTTP request type. One object can describe a request starting or finishing as well as media
 * playback changes.
 */
package com.fenrarex.musicroom.ui.student.model;

import android.net.Uri;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

public class StudentEventData {

    /**
     * The enums are plain value sets; nothing here ties a given state to a given type.
     */
    public enum EventType {
        network_request,
        network_done,
        media_play
    }

    public enum EventState {
        start,
        stop,
        play,
        pause,
        succeed,
        failed;
    }

    private EventType type;
    private EventState state;
    private String url;
    private CONST.HttpRequestType requestType;

    /**
     * Without a request type argument, requestType stays null until setRequestType is called.
     */
    public StudentEventData(EventType type, EventState state, String url) {
        this.type = type;
        this.state = state;
        this.url = url;
    }

    public StudentEventData(EventType type, EventState state, Uri url) {
        this.type = type;
        this.state = state;
        // The Uri forms store url.toString(), so a null Uri throws NullPointerException, while the
        // String forms store null as given.
        this.url = url.toString();
    }

    public StudentEventData(EventType type, EventState state, CONST.HttpRequestType requestType, String url) {
        this.type = type;
        this.state = state;
        this.requestType = requestType;
        this.url = url;
    }

    public StudentEventData(EventType type, EventState state, CONST.HttpRequestType requestType, Uri url) {
        this.type = type;
        this.state = state;
        this.requestType = requestType;
        this.url = url.toString();
    }

    public CONST.HttpRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(CONST.HttpRequestType requestType) {
        this.requestType = requestType;
    }

    public EventState getState() {
        return state;
    }

    public void setState(EventState state) {
        this.state = state;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
