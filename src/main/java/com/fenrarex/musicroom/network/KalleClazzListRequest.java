/*
 * Loads the user's class list using the stored token. It turns the response object into Clazz
 * models, a list of distinct addresses and the creation time of the first signed record. On
 * success the callback parses clazzList, reads createTime from the first signedList entry into
 * signedTime, and reports type 11 to the response listener. parseClazzList resets the class list,
 * address list and address map. parseClazz then fills each class from its own fields, its campus
 * and school objects and its timeList, and registers each new address in both addressList and
 * addressMap.
 */
package com.fenrarex.musicroom.network;

import a.s.s;

import android.content.Context;
import android.text.TextUtils;

import c.o.a.z.k;
import c.o.a.z.l;

import com.fenrarex.musicroom.model.Address;
import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Clazz;
import com.fenrarex.musicroom.model.ClazzTime;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleClazzListRequest extends KalleBase implements Serializable{
    public List<Clazz> clazzList;
    public List<Address> addressList;
    /**
     * Keyed by address text; it only keeps addressList free of repeated addresses while one
     * response is parsed.
     */
    public Map<String, Address> addressMap;
    /**
     * Null until a response with a non-empty signedList arrives; a later response without one
     * keeps the old value.
     */
    public Date signedTime;

    public KalleClazzListRequest(Context context) {
        super(context);
        clazzList = new ArrayList<>();
        addressList = new ArrayList<>();
        addressMap = new HashMap<>();
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public List<Clazz> getClazzList() {
        return clazzList;
    }

    public Date getSignedTime() {
        return signedTime;
    }

    public void loadClazzList(){
        String token = CONST.readString("token", "");
        if(TextUtils.isEmpty(token)) return;
        l.b_2 request = s.e(CONST.url_load_clazz_list);
        request.b.a("token", token);
        request.a(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(k<JSONObject, String> jsonItem) {
                super.onResponse(jsonItem);
                if(jsonItem.a() && jsonItem.b != null){
                    JSONObject object = jsonItem.b;
                    JSONArray clazzArray = object.optJSONArray("clazzList");
                    // A missing clazzList key leaves the earlier classes and addresses untouched,
                    // while signedTime may still change.
                    if(clazzArray != null){
                        parseClazzList(clazzArray);
                    }
                    JSONArray signedArray = object.optJSONArray("signedList");
                    if(signedArray != null && signedArray.length() > 0){
                        // Only the first signed record is read; any others are ignored.
                        JSONObject signedObject = signedArray.optJSONObject(0);
                        signedTime = DateUtil.parseTime(signedObject.optString("createTime"));
                    }
                    // 11: CONST.HttpRequestType.clazz_list
                    if(getResponseListener() != null) getResponseListener().onHttpSucceed(11);
                    return;
                }
                if(getResponseListener() != null) getResponseListener().onHttpFailed(11);
            }
        });
    }

    private Clazz parseClazz(JSONObject object){
        Clazz clazz = new Clazz();
        clazz.setClazzId(object.optLong("clazzId"));
        clazz.setLocalId(CONST.getLocalId());
        clazz.setClazzName(object.optString("clazzName"));
        clazz.setAddress(object.optString("address"));
        clazz.setRoom(object.optString("room"));
        clazz.setStartDate(object.optString("startDate"));
        clazz.setCloseDate(object.optString("closeDate"));
        clazz.setStage(object.optString("stage"));
        clazz.setStudent(object.optInt("student"));
        clazz.setGuidance(object.optInt("guidance"));
        clazz.setPractice(object.optInt("practice"));
        clazz.setGroups(object.optInt("groups")); //班级分组的数量
        // When a campus object is present, its address and coordinates replace the class's own
        // address.
        JSONObject campusObject = object.optJSONObject("campus");
        if(campusObject != null) {
            clazz.setCampusId(campusObject.optLong("campusId"));
            clazz.setCampusName(campusObject.optString("campusName"));
            clazz.setAddress(campusObject.optString("address"));
            clazz.setLongitude(campusObject.optDouble("longitude"));
            clazz.setLatitude(campusObject.optDouble("latitude"));
        }
        JSONObject schoolInfo = object.optJSONObject("school");
        if(schoolInfo != null) {
            clazz.setSchoolId(schoolInfo.optLong("companyId"));
            clazz.setSchoolName(schoolInfo.optString("companyName"));
            clazz.setSignRange(schoolInfo.optInt("signRange"));
            clazz.setSignRemote(schoolInfo.optBoolean("signRemote"));
            // The school's address and coordinates are a fallback, used only when neither the
            // class nor its campus gave a non-empty address. For example, a class with address ""
            // and no campus object takes the school's address.
            if(TextUtils.isEmpty(clazz.getAddress())){
                clazz.setAddress(schoolInfo.optString("address"));
                clazz.setLongitude(schoolInfo.optDouble("longitude"));
                clazz.setLatitude(schoolInfo.optDouble("latitude"));
            }
        }
        JSONArray timeArray = object.optJSONArray("timeList");
        if(timeArray != null) {
            parseTimeList(clazz, timeArray);
        }
        // The first class seen with a given address defines that Address entry, including its sign
        // range and remote flag. A later class with the same address text adds nothing, even if
        // its school or campus differs.
        if(!TextUtils.isEmpty(clazz.getAddress()) && addressMap.get(clazz.getAddress()) == null){
            Address address = new Address();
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
        return clazz;
    }

    private void parseClazzList(JSONArray jsonArray){
        // The list and map are reset together, so the map never refers to entries from an earlier
        // response.
        clazzList.clear();
        addressList.clear();
        addressMap.clear();
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            Clazz clazz = parseClazz(object);
            clazzList.add(clazz);
        }
    }

    private void parseTimeList(Clazz clazz, JSONArray jsonArray) {
        // The list is emptied so that the class's times come only from this array.
        clazz.getTimeList().clear(); //清空
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            ClazzTime classTime = new ClazzTime();
            classTime.setTimeId(object.optLong("timeId"));
            // valueOf throws IllegalArgumentException for an empty or unknown timeType; such an
            // entry is skipped.
            try {
                classTime.setTimeType(CONST.ClazzTimeType.valueOf(object.optString("timeType")));
            } catch (IllegalArgumentException e) {
                continue;
            }
            // The three day-part values stay as strings and are empty when their keys are missing.
            classTime.setForenoon(object.optString("forenoon"));
            classTime.setAfternoon(object.optString("afternoon"));
            classTime.setEvening(object.optString("evening"));
            clazz.getTimeList().add(classTime);
        }
    }
}
