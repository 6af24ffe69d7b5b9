/*
 * Loads the teacher's class list and builds three results from one response: TeacherClazz entries
 * with their weekly time slots, a list of distinct sign-in locations, and the time of the first
 * signed record. loadClazzList() sends the token, and the callback runs parseClazzList. That
 * method resets all class and address state and calls parseClazz per entry, which in turn calls
 * parseTimeList and registers the class's address. The listener then gets the clazz_list ordinal,
 * after which the getters hold the new data.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherAddress;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazzTime;
import com.fenrarex.musicroom.util.DateUtil;

import fb.k_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mb.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleTeacherClazzListRequest extends KalleBase implements Serializable {
    /**
     * addressList keeps insertion order, while addressMap, keyed by the address text, answers
     * whether an address was already seen. The two are cleared and filled together.
     */
    private List<TeacherAddress> addressList = new ArrayList<>();
    private Map<String, TeacherAddress> addressMap = new HashMap<>();
    private List<TeacherClazz> clazzList = new ArrayList<>();
    /**
     * Stays null until a response carries a non-empty signedList, and is not reset when a later
     * response has none.
     */
    private Date signedTime;

    public KalleTeacherClazzListRequest(Context context) {
        super(context);
    }

    private TeacherClazz parseClazz(JSONObject clazzObject) {
        TeacherClazz clazz = new TeacherClazz();
        clazz.setClazzId(clazzObject.optString("clazzId"));
        clazz.setLocalId(CONST.getLocalId());
        clazz.setClazzName(clazzObject.optString("clazzName"));
        clazz.setAddress(clazzObject.optString("address"));
        clazz.setRoom(clazzObject.optString("room"));
        clazz.setStartDate(clazzObject.optString("startDate"));
        clazz.setCloseDate(clazzObject.optString("closeDate"));
        clazz.setStage(clazzObject.optString("stage"));
        clazz.setStudent(clazzObject.optInt("student"));
        clazz.setGuidance(clazzObject.optInt("guidance"));
        clazz.setPractice(clazzObject.optInt("practice"));
        clazz.setGroups(clazzObject.optInt("groups"));

        // Campus is read before school so that the school fallback below can test whether the
        // campus supplied an address. Whenever a campus object exists, its address overwrites the
        // class-level one.
        JSONObject campus = clazzObject.optJSONObject("campus");
        if (null != campus) {
            clazz.setCampusId(campus.optString("campusId"));
            clazz.setCampusName(campus.optString("campusName"));
            clazz.setAddress(campus.optString("address"));
            clazz.setLongitude(campus.optDouble("longitude"));
            clazz.setLatitude(campus.optDouble("latitude"));
        }

        JSONObject school = clazzObject.optJSONObject("school");
        if (null != school) {
            clazz.setSchoolId(school.optString("companyId"));
            clazz.setSchoolName(school.optString("companyName"));
            // The sign range and remote flag come only from the school object; without it they are
            // left unset here.
            clazz.setSignRange(school.optInt("signRange"));
            clazz.setSignRemote(school.optBoolean("signRemote"));
            // fall back to the school's location when the campus has none
            if (TextUtils.isEmpty(clazz.getAddress())) {
                clazz.setAddress(school.optString("address"));
                clazz.setLongitude(school.optDouble("longitude"));
                clazz.setLatitude(school.optDouble("latitude"));
            }
        }

        JSONArray timeList = clazzObject.optJSONArray("timeList");
        if (null != timeList) {
            parseTimeList(clazz, timeList);
        }

        if (!TextUtils.isEmpty(clazz.getAddress())) {
            // collect each distinct address once
            if (null == addressMap.get(clazz.getAddress())) {
                TeacherAddress address = new TeacherAddress();
                address.setSchoolId(clazz.getSchoolId());
                address.setCampusId(clazz.getCampusId());
                address.setAddress(clazz.getAddress());
                address.setLongitude(clazz.getLongitude());
                address.setLatitude(clazz.getLatitude());
                address.setSignRange(clazz.getSignRange());
                address.setSignRemote(clazz.isSignRemote());
                addressList.add(address);
                addressMap.put(clazz.getAddress(), address);
            }
        }

        return clazz;
    }

    /**
     * All three collections are cleared before parsing, so a reload replaces rather than appends;
     * signedTime is handled apart from them.
     */
    private void parseClazzList(JSONArray jsonArray) {
        clazzList.clear();
        addressList.clear();
        addressMap.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject clazzObject = jsonArray.optJSONObject(i);
            TeacherClazz clazz = parseClazz(clazzObject);
            clazzList.add(clazz);
        }
    }

    private void parseTimeList(TeacherClazz clazz, JSONArray jsonArray) {
        // Cleared first so that reparsing the same TeacherClazz instance does not duplicate its
        // slots.
        clazz.getTimeList().clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject timeObject = jsonArray.optJSONObject(i);
            TeacherClazzTime clazzTime = new TeacherClazzTime();
            clazzTime.setTimeId(timeObject.optLong("timeId"));
            String stringType = timeObject.optString("timeType");
            // timeType must exactly match a ClazzTimeType constant name, case included; otherwise
            // valueOf throws IllegalArgumentException, and such an entry is skipped.
            try {
                clazzTime.setTimeType(CONST.ClazzTimeType.valueOf(stringType));
            } catch (IllegalArgumentException e) {
                // The skipped entry is left out of the time list entirely rather than stored with
                // a null type.
                continue;
            }
            clazzTime.setForenoon(timeObject.optString("forenoon"));
            clazzTime.setAfternoon(timeObject.optString("afternoon"));
            clazzTime.setEvening(timeObject.optString("evening"));

            clazz.getTimeList().add(clazzTime);
        }
    }


    public void loadClazzList() {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        l_2.a_2 request = k_2.b(CONST.url_teacher_clazz_list);
        request.b.b("token", token);
        request.c(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);

                if (response.a() && null != response.b) {
                    JSONObject jsonObject = response.b;
                    JSONArray jsonArray = jsonObject.optJSONArray("clazzList");
                    // A response without clazzList leaves the previous classes and addresses in
                    // place but still reports success.
                    if (null != jsonArray) {
                        parseClazzList(jsonArray);
                    }
                    JSONArray signedList = jsonObject.optJSONArray("signedList");
                    if (null != signedList && signedList.length() > 0) {
                        // Only the first signed entry is read; its createTime string becomes
                        // signedTime, and later entries are ignored.
                        JSONObject signed = signedList.optJSONObject(0);
                        String stringTime = signed.optString("createTime");
                        signedTime = DateUtil.parseTime(stringTime);
                    }

                    if (null != getResponseListener()) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.clazz_list.ordinal());
                    }
                } else {
                    if (null != getResponseListener()) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.clazz_list.ordinal());
                    }
                }
            }
        });
    }


    /**
     * These getters return the fields themselves, which the next good response clears and refills.
     */
    public List<TeacherAddress> getAddressList() {
        return addressList;
    }

    public List<TeacherClazz> getClazzList() {
        return clazzList;
    }

    public Date getSignedTime() {
        return signedTime;
    }
}
