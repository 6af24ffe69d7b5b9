/*
 * Fetches slide data and turns each slide's shapes into a flat list of TeacherShapeItem entries
 * kept in slideList. parseSlides makes one TeacherSlideItem per element and calls parseShapes,
 * which walks nested group shapes recursively and adds only shapes whose content is non-empty.
 * load sends the stored token and a requestSize of 10 and reports the clazz_load ordinal on
 * success or failure.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherShapeItem;
import com.fenrarex.musicroom.ui.teacher.model.TeacherSlideItem;

import fb.k_2;

import java.util.ArrayList;
import java.util.List;

import mb.i_2;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class KalleLessonPeriodRequest extends KalleBase {
    private Object tag = new Object();
    private List<TeacherSlideItem> slideList = new ArrayList<>();

    public KalleLessonPeriodRequest(Context context) {
        super(context);
    }

    /**
     * Flattens shapes into groupItem's list. A group shape adds nothing itself but recurses into
     * its own shapes array, so a shape two groups deep lands in the same slide list as a top-level
     * one. The null check ends the recursion for a missing array, since optJSONArray returns null
     * for one. Type comparisons ignore case.
     */
    private void parseShapes(TeacherSlideItem groupItem, JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject shapeObject = jsonArray.optJSONObject(j);
            String shapeType = shapeObject.optString("shape_type");
            if (CONST.CourseWareShapeType.group.toString().equalsIgnoreCase(shapeType)) {
                JSONArray groupShapes = shapeObject.optJSONArray("shapes");
                parseShapes(groupItem, groupShapes);
            } else {
                // Text shapes take their content from shape_text and every other type from
                // shape_file, so a non-text shape with an empty shape_file is skipped entirely.
                // Position and size become NaN when absent.
                String shapeContent = shapeObject.optString("shape_text");
                if (!CONST.CourseWareShapeType.text.toString().equalsIgnoreCase(shapeType)) {
                    shapeContent = shapeObject.optString("shape_file");
                }
                if (TextUtils.isEmpty(shapeContent)) {
                    continue;
                }
                //解析Shape
                TeacherShapeItem shapeItem = new TeacherShapeItem();
                shapeItem.setShapeType(shapeType);
                shapeItem.setContent(shapeContent);
                shapeItem.setTop(shapeObject.optDouble("top"));
                shapeItem.setLeft(shapeObject.optDouble("left"));
                shapeItem.setWidth(shapeObject.optDouble("width"));
                shapeItem.setHeight(shapeObject.optDouble("height"));
                groupItem.getShapeList().add(shapeItem);
            }
        }
    }

    /**
     * Rebuilds the slide list; a slide is kept even when it has no shapes or all its shapes were
     * skipped.
     */
    private void parseSlides(JSONArray jsonArray) {
        slideList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject slideObject = jsonArray.optJSONObject(i);
            TeacherSlideItem slideItem = new TeacherSlideItem();
            slideItem.setSlideIndex(slideObject.optInt("slide_index"));
            slideItem.setCaptured(slideObject.optString("slide_captured"));
            JSONArray shapesArray = slideObject.optJSONArray("shapes");
            parseShapes(slideItem, shapesArray);
            slideList.add(slideItem);
        }
    }

    /**
     * With an empty token it returns with no request and no listener call.
     */
    public void load() {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        i_2.a_2 postRequest = k_2.d(CONST.url_teacher_fetch_classroom);
        postRequest.b.b("token", token);
        postRequest.b("requestSize", 10);
        postRequest.d(new SimpleCallback<JSONArray>(getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONArray, String> response) {
                super.onResponse(response);
                if (response.a() && (response.b != null)) {
                    JSONArray jsonArray = response.b;
                    parseSlides(jsonArray);
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_load.ordinal());
                    }
                } else if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_load.ordinal());
                }
            }
        });
    }

    @Override
    public void cancel() {
        k_2.a(tag);
    }

    /**
     * Returns the live list, which each successful load clears and refills.
     */
    public List<TeacherSlideItem> getSlideList() {
        return slideList;
    }
}
