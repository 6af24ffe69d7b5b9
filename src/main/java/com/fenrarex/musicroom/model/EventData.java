/*
 * Carries one notification made of an EventType and an EventState, an HTTP request type and a URL
 * kept as a String. Four constructors cover Uri or String URLs, with or without a request type.
 * The Uri forms call toString on the Uri, and the forms without a request type use
 * HttpRequestType.none.
 */
package com.fenrarex.musicroom.model;

import android.net.Uri;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

/**
 * 事件通知
 */
public class EventData {

    /**
     * Says what kind of activity the event reports: the start or end of a network request, or
     * media playback.
     */
    public static enum EventType {
        network_start,
        network_done,
        media_play,
        ;
    }

    /**
     * Shared by every EventType, so nothing here ties a state to a type; for example, media_play
     * with failed is accepted.
     */
    public static enum EventState {
        start,
        stop,
        play,
        pause,
        succeed,
        failed;
    }

    public EventType type;
    public EventState state;
    public CONST.HttpRequestType requestType;
    public String url;

    /**
     * Calls url.toString(), so a null Uri throws NullPointerException here, whereas the String
     * constructors accept null.
     */
    public EventData(EventType type, EventState state, Uri url) {
        this.type = type;
        this.state = state;
        this.requestType = CONST.HttpRequestType.none;
        this.url = url.toString();
    }

    public EventData(EventType type, EventState state, CONST.HttpRequestType requestType, Uri url) {
        this.type = type;
        this.state = state;
        this.requestType = requestType;
        this.url = url.toString();
    }

    public EventData(EventType type, EventState state, CONST.HttpRequestType requestType, String url) {
        this.type = type;
        this.state = state;
        this.requestType = requestType;
        this.url = url;
    }

    public EventData(EventType type, EventState state, String url) {
        this.type = type;
        this.state = state;
        this.requestType = CONST.HttpRequestType.none;
        this.url = url;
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
