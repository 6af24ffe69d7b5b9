/*
 * Fetches classroom slides, each with its positioned shapes, into slideList using the stored
 * token. load sends the token and a requestSize of 10. On a result the JSON array goes to
 * parseSlides, which rebuilds slideList and calls parseShapes for each slide, before the listener
 * hears success or failure. The class is marked deprecated.
 */
package com.fenrarex.musicroom.network;

import a.s.s;

import android.content.Context;
import android.text.TextUtils;

import c.o.a.z.i;
import c.o.a.z.k;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.ShapeItem;
import com.fenrarex.musicroom.model.SlideItem;
import com.fenrarex.musicroom.network.util.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class KalleLessonPeriodRequest extends KalleBase {
    public List<SlideItem> slideList;
    /**
     * A distinct object for each instance, which cancel hands to s.a.
     */
    public Object tag;

    /**
     * Create new Instance
     *
     * @param context Context
     */
    public KalleLessonPeriodRequest(Context context) {
        super(context);
        tag = new Object();
        slideList = new ArrayList<>();
    }

    public void load() {
        String token = CONST.readString("token", "");
        // With no token nothing is sent and no listener method is called.
        if (TextUtils.isEmpty(token)) return;
        i.b_2 request = s.j(CONST.url_fetch_classroom);
        request.b.a("token", token);
        request.j.a("requestSize", Integer.toString(10));

        request.a(new SimpleCallback<JSONArray>(super.getContext()) {
            @Override
            public void onResponse(k<JSONArray, String> response) {
                super.onResponse(response);
                if (response.a() && response.b != null) {
                    JSONArray array = (JSONArray) response.b;
                    parseSlides(array);
                    if (getResponseListener() != null) {
                        CONST.HttpRequestType requestType = CONST.HttpRequestType.clazz_load;
                        getResponseListener().onHttpSucceed(12);
                    }
                } else {
                    if (getResponseListener() != null) {
                        CONST.HttpRequestType requestType = CONST.HttpRequestType.clazz_load;
                        getResponseListener().onHttpFailed(12);
                    }
                }
            }
        });
    }

    /**
     * Recursive: a group shape adds nothing itself, but its nested shapes are parsed into the same
     * slide, so groups are flattened to leaf shapes. A null array, such as from a missing shapes
     * key, is skipped.
     */
    private void parseShapes(SlideItem slide, JSONArray shapes) {
        if (shapes != null)
            for (int i = 0; i < shapes.length(); i++) {
                JSONObject shape = shapes.optJSONObject(i);
                String shapeType = shape.optString("shape_type");
                if (CONST.CourseWareShapeType.group.name().equalsIgnoreCase(shapeType)) {
                    JSONArray group = shape.optJSONArray("shapes");
                    parseShapes(slide, group);
                } else {
                    // Text shapes keep shape_text as content, while every other type uses
                    // shape_file instead. A shape whose chosen content is empty is dropped, for
                    // example an image with no shape_file.
                    String content = shape.optString("shape_text");
                    if (!CONST.CourseWareShapeType.text.name().equalsIgnoreCase(shapeType))
                        content = shape.optString("shape_file");
                    if (!TextUtils.isEmpty(content)) {
                        ShapeItem item = new ShapeItem();
                        item.setShapeType(shapeType);
                        item.setContent(content);
                        item.setTop(shape.optDouble("top"));
                        item.setLeft(shape.optDouble("left"));
                        item.setWidth(shape.optDouble("width"));
                        item.setHeight(shape.optDouble("height"));
                        slide.getShapeList().add(item);
                    }
                }
            }
    }

    private void parseSlides(JSONArray array) {
        // Cleared first so that each successful load replaces the previous slides.
        slideList.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            SlideItem item = new SlideItem();
            item.setSlideIndex(object.optInt("slide_index"));
            item.setCaptured(object.optString("slide_captured"));
            JSONArray shapes = object.optJSONArray("shapes");
            // shapes may be null here; parseShapes checks for that before looping.
            parseShapes(item, shapes);
            slideList.add(item);
        }
    }

    @Override
    public void cancel() {
        s.a(tag);
    }

    public List<SlideItem> getSlideList() {
        return slideList;
    }

}
