/*
 * Shows the user's current position on a map and lets them sign in for a class, either remotely or
 * at the nearest listed address within range. onCreate requests the class list and then sets up
 * the map, views, address list, clock timer and wait dialog. The class-list response, whether it
 * succeeds or fails, starts location updates. Each accepted fix goes through updateLocation, which
 * recenters the map, recomputes distances to the listed addresses and enables or disables the sign
 * control. A click on the sign layer stops location, chooses remote or nearest-address sign-in and
 * sends it through loginRequest. The sign response then shows the success dialog, or restarts
 * location if the request failed.
 */
package com.fenrarex.musicroom;

import a.b.a.c_2;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.scroll.AddressAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenrarex.musicroom.model.Address;
import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Clazz;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleClazzListRequest;
import com.fenrarex.musicroom.network.KalleLoginRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.scrolling.InfiniteScrollLayoutManager;
import com.fenrarex.musicroom.scrolling.InfiniteScrollView;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.util.LocationHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener {

    public static final String TAG = SignInActivity.class.getSimpleName();

    /**
     * 对外Public的变量
     */
    public double
            longitude,   // longitude 经度
            latitude,    // latitude  纬度
            distance;    // distance 距离

    /**
     * Set from each accepted fix's location description and sent with every sign-in request; it
     * stays null until the first fix arrives.
     */
    public String
            locationDescribe;   // 签到位置描述

    /**
     * Registered with locationListener in onCreate but started only once the class-list request
     * answers, and again after a blocked or failed sign-in; stopped while a sign-in is sent and in
     * onDestroy.
     */
    public LocationHelper locationHelper;
    public MapView mapView;
    public BaiduMap baiduMap;

    public TextView
            txtAddress,   // 位置文字描述
            txtDate,      // 时间
            txtMinute,    // “分钟”文字描述
            txtSign,      // 签到文字
            txtSignTime;  // 是否签到文字

    public LinearLayout
            addressLayout,
            signLayer;

    public InfiniteScrollView campusListView; // 滚动列表定位
    public AddressAdapter addressAdapter;
    /**
     * Drives timerTask once a minute and is cancelled in onDestroy.
     */
    public Timer timer;

    /**
     * Holds the class list, address list and signed time that updateLocation, onClick and the
     * response callbacks read; it is loaded once in onCreate.
     */
    public KalleClazzListRequest clazzListRequest;
    /**
     * Sends the sign-in request, whose outcome arrives as the sign request type in onHttpSucceed
     * or onHttpFailed.
     */
    public KalleLoginRequest loginRequest;

    /**
     * Shown just before each sign-in request and dismissed in both sign callbacks.
     */
    public WaitDialog waitDialog;

    /**
     * Receives fixes and diagnostics once registered in onCreate; unregistered in onDestroy.
     */
    public BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onConnectHotSpotMessage(String hotSpotMessage, int hotSpotState) {
            super.onConnectHotSpotMessage(hotSpotMessage, hotSpotState);
        }

        /**
         * 定位请求回调函数
         *
         * @param bdLocation 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null results, server errors, network exceptions and criteria exceptions are dropped,
            // so the map, distances and coordinates keep the last accepted fix.
            if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError
                    && bdLocation.getLocType() != BDLocation.TypeNetWorkException
                    && bdLocation.getLocType() != BDLocation.TypeCriteriaException) {
                StringBuffer sb = new StringBuffer(256);

                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(bdLocation.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(bdLocation.getSatelliteNumber());
                    sb.append("\nheight : ");
                    sb.append(bdLocation.getAltitude());
                    sb.append("\ngps status : ");
                    sb.append(bdLocation.getGpsAccuracyStatus());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");

                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
                    if (bdLocation.hasAltitude()) {// *****如果当前定位SDK中返回的结果包括海拔高度信息，那么此方法返回true
                        sb.append("\nheight : ");
                        sb.append(bdLocation.getAltitude());
                    }
                    sb.append("\noperators : ");
                    sb.append(bdLocation.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");

                } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");

                } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");

                } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

                }
                // Every fix that passes the filter above reaches updateLocation, including
                // location types that none of the branches match.
                updateLocation(SignInActivity.this, bdLocation);
            }
        }

        /**
         * 回调定位诊断信息，开发者可以根据相关信息解决定位遇到的一些问题
         *
         * @param locType 当前定位类型
         * @param diagnosticType 诊断类型（1~9）
         * @param diagnosticMessage 具体的诊断信息释义
         */
        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            StringBuffer sb = new StringBuffer(256);
            sb.append("诊断结果: ");
            if (locType == BDLocation.TypeNetWorkLocation) {
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeOffLineLocationFail) {
                if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeServerError) {
                if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                    sb.append("\n" + diagnosticMessage);
                }
            }
            // A toast is shown for every diagnostic callback; when the type pair matches no
            // branch, for example a network locType with diagnosticType 3, the toast holds only
            // the prefix.
            ToastUtil.show(sb.toString());
        }

    };

    /**
     * run executes on the Timer's own thread, so the date and minute texts are changed through
     * runOnUiThread.
     */
    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                txtDate.setText(DateUtil.dateNow());
                txtMinute.setText(DateUtil.minuteNow());
            });
        }
    };

    /**
     * Called from locationListener for each accepted fix. It reads the views, map and
     * clazzListRequest assigned in onCreate, and location only starts from the class-list
     * callbacks, so the address list has been requested before the first fix.
     */
    public static void updateLocation(SignInActivity activity, BDLocation bdLocation){
        activity.longitude = bdLocation.getLongitude();
        activity.latitude = bdLocation.getLatitude();
        activity.locationDescribe = bdLocation.getLocationDescribe();
        // The text is reset on every fix; the signed-time check at the end decides whether the
        // control can be tapped.
        activity.txtSign.setText("签到");

        // 设定地图中心位置
        MapStatus.Builder builder = new MapStatus.Builder();
        LatLng center = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        // Each fix recenters the map on the new point at zoom 16, replacing any zoom the user set
        // by gesture.
        builder.target(center).zoom(16.0f);

        // 设定签到地点
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.current_point);
        MarkerOptions markerOption = new MarkerOptions().position(center).icon(bitmapDescriptor);

        activity.txtAddress.setText(bdLocation.getLocationDescribe());
        // Clearing first keeps only the newest marker; without it every fix would add another
        // overlay.
        activity.baiduMap.clear();
        activity.baiduMap.addOverlay(markerOption);
        activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // Distances are written into the Address objects held by clazzListRequest, and onClick
        // compares them later.
        for(Address address : activity.clazzListRequest.getAddressList()){
            // An address with longitude or latitude at or below 1.0, such as (0, 0), is skipped
            // and keeps whatever distance it already had.
            if(address.getLongitude() > 1.0 && address.getLatitude() > 1.0){
                double d = LocationHelper.evalDistance(address.getLongitude(), address.getLatitude(), activity.longitude, activity.latitude);
                address.setDistance(d);
                // After the loop this holds the distance to the last qualifying address in list
                // order; onClick sends it with remote sign-ins.
                activity.distance = d;
            }
        }

        activity.addressAdapter.a_5.b();

        // 是否已签到标志
        if(activity.clazzListRequest.getSignedTime() == null){
            activity.txtSign.setEnabled(true);
            activity.txtSign.setAlpha(1.0f);
        } else {
            activity.txtSignTime.setText(activity.getString(R.string.txt_sign_time, DateUtil.minuteOnly(activity.clazzListRequest.getSignedTime())));
            activity.txtSign.setEnabled(false);
            activity.txtSign.setAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View view) {
        // Only signLayer is wired to this listener, so the one case is the only action.
        switch (view.getId()){
            case R.id.signLayer:
                // With no classes there is nothing to sign for, and location keeps running because
                // it has not been stopped yet.
                if(clazzListRequest.getClazzList().isEmpty()){
                    return;
                }
                // Stopped so that no fix changes the coordinates or distances while a request is
                // prepared. Every path below that does not send a request restarts location.
                locationHelper.stop();

                // 是否远程签到
                int signRange = clazzListRequest.getClazzList().get(0).getSignRange();
                Clazz clazz1 = clazzListRequest.getClazzList().get(0);
                if(clazz1.isSignRemote()){
                    waitDialog.show();
                    // Remote sign-in sends campus id 0 and the distance field left by the last
                    // updateLocation, with no range check.
                    loginRequest.signIn(0, locationDescribe, longitude, latitude, distance);

                } else {
                    // 查找距离当前位置最近的签到地址，距离须小于1000
                    double closestDistance = 1000;
                    Address closestAddress = null;

                    for(int i=0; i<clazzListRequest.getAddressList().size(); i++){
                        Address address = clazzListRequest.getAddressList().get(i);
                        if(address.getDistance() < closestDistance){
                            closestDistance = address.getDistance();
                            closestAddress = address;
                        }
                    }

                    // If no address is under 1000, or the list is empty, nothing is sent; location
                    // restarts so a later fix can change the distances.
                    if(closestAddress == null){
                        locationHelper.start();
                        return;
                    }

                    // The distance is multiplied by 100 before it is compared with the class's
                    // signRange. Example: a distance of 2.5 gives 250, so a signRange of 200
                    // blocks the sign-in while 300 lets it through.
                    if(closestAddress.getDistance() * 100 > signRange){
                        c_2.a_2 builder;
                        builder = new c_2.a_2(SignInActivity.this);
                        builder.a_5.f = "不能签到";
                        builder.a_5.c = R.drawable.notice;
                        builder.a_5.h = "您尚未到达签到目的地范围，不能签到";
                        builder.a_5.i = "确定";
                        builder.a_5.j = null;

                        // 点击退出
                        DialogInterface.OnClickListener dialogOnClickListener = (dialog, which) -> finish();

                        builder.a_5.k = "退出";
                        builder.a_5.l = dialogOnClickListener;

                        builder.b();
                        // Location restarts right after the dialog is built, so fixes keep
                        // updating the distances while it is shown.
                        locationHelper.start();
                        return;
                    }

                    waitDialog.show();
                    // Sends the nearest address's campus id and its own distance, whereas the
                    // remote path sends 0 and the distance field.
                    loginRequest.signIn(closestAddress.getCampusId(), locationDescribe, longitude, latitude, closestAddress.getDistance());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.menu));
        setSupportActionBar(toolbar);

        // 顶端状态栏黑色
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The class list is requested before the views below are found. Its callbacks use
        // signLayer, addressLayout, the adapter, the list view and locationHelper, so the response
        // must not be delivered until onCreate has finished.
        clazzListRequest = new KalleClazzListRequest(SignInActivity.this);
        clazzListRequest.setResponseListener(SignInActivity.this);
        clazzListRequest.loadClazzList();

        // 请求远程签到使用
        loginRequest = new KalleLoginRequest(SignInActivity.this);
        loginRequest.setResponseListener(SignInActivity.this);

        // Only registered here; starting waits for the class-list response, so updateLocation has
        // an address list to measure against.
        locationHelper = LocationHelper.getInstance(getApplicationContext());
        locationHelper.registerListener(locationListener);
        LocationHelper.setLocationOption(LocationHelper.getDefaultLocationClientOption());

        // 设置地图有关参数
        mapView = findViewById(R.id.mapView);
        mapView.setClickable(false);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        mapView.setZoomControlsPosition(new Point(150, 60));// 设置地图缩放控件的位置
        View child = mapView.getChildAt(1); // 隐藏地图第二个子视图（图标或缩放控件）
        if (child instanceof ImageView || child instanceof ZoomControls) {
            child.setVisibility(View.INVISIBLE);
        }

        addressLayout = findViewById(R.id.layoutSign);
        txtAddress = findViewById(R.id.txtAddress);
        txtDate = findViewById(R.id.txtTimeDate);
        txtMinute = findViewById(R.id.txtMinute);
        txtSignTime = findViewById(R.id.txtSignTime);
        txtSign = findViewById(R.id.txtSign);
        signLayer = findViewById(R.id.signLayer);
        // signLayer is the only view sent to onClick, matching the single case in its switch.
        signLayer.setOnClickListener(this);

        // 初始化地图对象
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 普通地图模式
        baiduMap.getUiSettings().setAllGesturesEnabled(true);// 支持所有手势操作
        // Taps on the map and on its points of interest are received but do nothing.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){
            @Override public void onMapClick(LatLng point) {}
            @Override public void onMapPoiClick(MapPoi mapPoi) {}
        });

        campusListView = findViewById(R.id.campusList);

        // 创建适配器
        addressAdapter = new AddressAdapter(this, clazzListRequest);

        // 初始化布局管理器
        InfiniteScrollLayoutManager layoutManager = new InfiniteScrollLayoutManager(SignInActivity.this, RecyclerView.VERTICAL);
        layoutManager.z = true;

        // 初始化滚动视图
        campusListView.setLayoutManager(layoutManager);
        campusListView.setHasFixedSize(true);
        campusListView.setItemAnimator(new a.p.a.c_2());

        // 初始化项目点击监听器
        campusListView.addOnItemTouchListener(new RecyclerViewItemClickListener(campusListView) {
            @Override
            public void onItemClick(RecyclerView.d0 vh, int adapterPosition, int position) {

            }

            @Override
            public void onItemLongClick(RecyclerView.d0 vh, int adapterPosition, int position) {

            }
        });

        campusListView.setAdapter(addressAdapter);

        // 每分钟自动更新
        timer = new Timer();
        // A delay of 0 fills the date and minute texts at once, and the task then repeats every
        // 60000 ms.
        timer.schedule(timerTask, 0, 60000);

        waitDialog = new WaitDialog(SignInActivity.this, getResources().getString(R.string.progress_msg));
        // Cannot be cancelled by the user, so it stays until a sign callback dismisses it.
        waitDialog.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        // The listener refers to this activity, so it is unregistered and location stopped before
        // teardown. The timer is cancelled so the task stops posting text updates.
        locationHelper.unregisterListener(locationListener);
        locationHelper.stop();
        timer.cancel();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view follows the activity's pause and resume.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /********************************************************************
     * @Description 异步请求响应内容
     *******************************************************************/
    @Override
    public void onHttpSucceed(int requestType) {
        // Sign and class-list results both arrive here, told apart by the ordinal of their request
        // type.
        if(requestType == CONST.HttpRequestType.sign.ordinal()){
            waitDialog.dismiss();
            c_2.a_2 builder;
            builder = new c_2.a_2(SignInActivity.this);
            builder.a_5.f = "签到成功";
            builder.a_5.c = R.drawable.notice;
            builder.a_5.h = "您已成功签到，签到时间和位置已被记录";

            // 点击退出
            DialogInterface.OnClickListener dialogOnClickListener = (dialog, which) -> finish();

            builder.a_5.i = "确定";
            builder.a_5.j = dialogOnClickListener;

            builder.b();

        } else if(requestType == CONST.HttpRequestType.clazz_list.ordinal()) {
            // Location starts only now, after clazzListRequest holds the class and address lists.
            locationHelper.start();

            // 已签到
            if(clazzListRequest.getSignedTime() != null){
                signLayer.setBackground(getDrawable(R.drawable.sign_gray));
                txtSignTime.setText(getString(R.string.txt_sign_time, DateUtil.minuteOnly(clazzListRequest.getSignedTime())));
                txtSign.setEnabled(false);
                txtSign.setAlpha(0.5f);
            }

            // With no addresses the address section is hidden. The sign layer stays, and onClick
            // then finds no nearest address unless the first class is remote.
            if(clazzListRequest.getAddressList().isEmpty()){
                addressLayout.setVisibility(View.GONE);
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                addressAdapter.a_5.b();
                campusListView.a();
            }
        }
    }

    @Override
    public void onHttpFailed(int requestType) {
        if(requestType == CONST.HttpRequestType.sign.ordinal()){
            waitDialog.dismiss();
            // A failed sign-in restarts location, which the click had stopped, so the user can
            // retry with fresh coordinates.
            locationHelper.start();
        } else if(requestType == CONST.HttpRequestType.clazz_list.ordinal()) {
            // Location starts even when the class list failed; updateLocation then measures
            // against whatever address list clazzListRequest holds.
            locationHelper.start();
        }
    }

    /**
     * The activity reacts only to the request-type callbacks above; these overloads do nothing.
     */
    @Override
    public void onHttpSucceed(int requestType, String result) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray jsonArray) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject result) {

    }

    @Override
    public void onHttpFailed(int requestType, long code) {

    }
}
