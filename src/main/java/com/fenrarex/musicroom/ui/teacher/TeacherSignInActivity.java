/*
 * Runs a teacher's sign-in screen that places the device on a map and signs in either remotely or
 * at the nearest campus. The screen is built only after the location permission result comes back
 * true. Then location updates are registered and the class list is loaded. Once that list arrives,
 * location is started. Each accepted fix moves the map marker, writes distances onto the campuses
 * in the request's address list, and enables or disables the sign button. A click picks remote or
 * campus sign-in from the first class's settings. The request outcome comes back through the HTTP
 * callbacks below, and a timer refreshes the shown date and minute.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.blankj.utilcode.util.ToastUtils;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleLoginRequest;
import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzListRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.scrolling.InfiniteScrollLayoutManager;
import com.fenrarex.musicroom.scrolling.InfiniteScrollView;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherAddress;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.util.LocationHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import recycler.AddressAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;

/**
 * Handles clicks on the sign button and receives results from both requests, telling them apart by
 * comparing httpId with HttpRequestType ordinals.
 */
public class TeacherSignInActivity extends BaseActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener {

    private static final String TAG = TeacherSignInActivity.class.getSimpleName();

    private KalleTeacherClazzListRequest clazzListRequest;
    private KalleLoginRequest loginRequest;
    private WaitDialog waitDialog;
    private LocationHelper locationHelper;
    private BaiduMap baiduMap;
    /**
     * Created in initView and cancelled in onDestroy; it stays null when the permission is
     * refused.
     */
    private Timer signInTimer;

    private MapView locationMapView;
    private LinearLayout addressLayout, signButtonLayout;
    private TextView addressText, signedLogText, signExecText;

    private InfiniteScrollView distanceScrollView;
    private AddressAdapter distanceScrollAdapter;

    /**
     * Written by locationSucceed from the latest fix. locationDistance ends up holding the
     * distance to the last campus with coordinates in the address list, which is not necessarily
     * the nearest one, and it is the value a remote sign-in sends.
     */
    private double locationLongitude, locationLatitude, locationDistance;
    private String locationAddress;

    /**
     * Registered with the location helper only after permission is granted, and unregistered in
     * onDestroy.
     */
    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null, server-error, network-exception and criteria-exception fixes are dropped.
            // Every other location type reaches locationSucceed.
            if (location == null || location.getLocType() == BDLocation.TypeServerError
                    || location.getLocType() == BDLocation.TypeNetWorkException
                    || location.getLocType() == BDLocation.TypeCriteriaException) {
                return;
            }

            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                location.getSpeed();
                location.getSatelliteNumber();
                location.getAltitude();
                location.getGpsAccuracyStatus();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                if (location.hasAltitude()) {
                    location.getAltitude();
                }
                location.getOperators();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeServerError
                    || location.getLocType() == BDLocation.TypeNetWorkException) {
            } else {
                location.getLocType();
            }

            locationSucceed(location);
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiBssid, int hotSpotState) {
            super.onConnectHotSpotMessage(connectWifiBssid, hotSpotState);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            // Text is appended only for the (locType, diagnosticType) pairs listed; any other pair
            // still toasts, showing just the leading label.
            StringBuilder sb = new StringBuilder(256);
            sb.append("诊断结果: ");
            if (locType == BDLocation.TypeNetWorkLocation) {
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好").append("\n").append(diagnosticMessage);
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好").append("\n").append(diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeOffLineLocationFail) {
                if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态").append("\n").append(diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据").append("\n").append(diagnosticMessage);
                } else if (diagnosticType == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试").append("\n").append(diagnosticMessage);
                } else if (diagnosticType == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试").append("\n").append(diagnosticMessage);
                } else if (diagnosticType == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据").append("\n").append(diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeServerError) {
                if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限").append("\n").append(diagnosticMessage);
                }
            }
            ToastUtil.show(sb.toString());
        }
    };

    /**
     * Timer calls run on its own background thread, so the text updates are posted to the UI
     * thread. A TimerTask can be scheduled only once, so initView must run at most once per
     * activity instance.
     */
    private final TimerTask signInTask = new TimerTask() {

        @Override
        public void run() {
            runOnUiThread(() -> {
                signDateText.setText(DateUtil.dateNow());
                signTimeText.setText(DateUtil.minuteNow());
            });
        }
    };

    /**
     * Found in initView before the timer starts, so signInTask never reads them while they are
     * unset.
     */
    TextView signDateText, signTimeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_teacher_sign_in);

        Toolbar toolbar = findViewById(R.id.topToolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.baseline_more_vert_white_24dp));
        setSupportActionBar(toolbar);

        View decor = this.getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();

        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);

        // Both requests report back to this activity. The class list request also holds the class
        // list, address list and signed time that the rest of the screen reads.
        clazzListRequest = new KalleTeacherClazzListRequest(this);
        clazzListRequest.setResponseListener(this);

        loginRequest = new KalleLoginRequest(this);
        loginRequest.setResponseListener(this);

        // Not cancellable by the user. It is dismissed once the sign request succeeds or
        // fails.
        waitDialog = new WaitDialog(this, getResources().getString(R.string.check_user_in_progress));
        waitDialog.setCancelable(false);

        // View setup, location and class list loading all wait for the permission result, so no
        // other method here may assume they exist before it.
        requestPermissions();
    }

    /**
     * Called once, from the permission-granted branch of requestPermissions, before the location
     * listener is registered, because that listener writes into these views.
     */
    private void initView() {

        /*
         * 百度地图
         * */
        locationMapView = findViewById(R.id.LocationMapView);
        // 禁用MapView的触屏事件
        locationMapView.setClickable(false);
        // 隐藏缩放控件
        locationMapView.showZoomControls(false);
        // 隐藏比例尺控件
        locationMapView.showScaleControl(false);
        // 调整缩放控件位置
        locationMapView.setZoomControlsPosition(new Point(150, 60));

        // 隐藏地图上的图标或缩放控件
        View child = locationMapView.getChildAt(1);
        if (child instanceof ImageView || child instanceof ZoomControls){
            child.setVisibility(View.INVISIBLE);
        }

        addressLayout = findViewById(R.id.signDistanceLayout);
        addressText = findViewById(R.id.addressText);
        signDateText = findViewById(R.id.signDateText);
        signTimeText = findViewById(R.id.signTimeLogText);
        signedLogText = findViewById(R.id.signedLogText);
        signExecText = findViewById(R.id.signExecText);
        signButtonLayout = findViewById(R.id.signButtonLayout);
        signButtonLayout.setOnClickListener(this);

        baiduMap = locationMapView.getMap();
        // 普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        // 允许所有手势
        baiduMap.getUiSettings().setAllGesturesEnabled(true);
        //地图点击事件响应
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }

            @Override
            public void onMapClick(LatLng latLng) {
            }
        });

        distanceScrollView = findViewById(R.id.signAddressView);

        // The adapter gets the request itself, so it shows the same TeacherAddress objects whose
        // distances locationSucceed writes; notifyDataSetChanged is enough to refresh it.
        distanceScrollAdapter = new AddressAdapter(this, clazzListRequest);
        LinearLayoutManager layoutManager = new InfiniteScrollLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        distanceScrollView.setLayoutManager(layoutManager);
        distanceScrollView.setHasFixedSize(true);
        distanceScrollView.setItemAnimator(new DefaultItemAnimator());
        distanceScrollView.addOnItemTouchListener(new RecyclerViewItemClickListener(distanceScrollView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int rowNum, int position) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int rowNum, int position) {
            }
        });

        distanceScrollView.setAdapter(distanceScrollAdapter);

        signInTimer = new Timer();
        // First run is immediate (delay 0), then every 60000 ms, so the shown minute can lag the
        // clock by up to a minute.
        signInTimer.schedule(signInTask, 0, 60000);
    }

    /**
     * 成功获取地理位置
     *
     * @param location 位置对象
     */
    private void locationSucceed(BDLocation location) {
        // Runs for every accepted fix, replacing the stored coordinates and address that the next
        // sign-in sends.
        locationLongitude = location.getLongitude();
        locationLatitude = location.getLatitude();
        locationAddress = location.getLocationDescribe();

        signExecText.setText("签到");

        MapStatus.Builder builder = new MapStatus.Builder();
        LatLng locationPoint = new LatLng(location.getLatitude(), location.getLongitude());
        builder.target(locationPoint).zoom(15);
        // 自定义图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_point);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(locationPoint) // 指定位置
                .icon(bitmap); // 指定图标

        addressText.setText(location.getLocationDescribe());

        // 清除所有图层
        baiduMap.clear();
        // 添加Marker，并居中显示
        try {
            baiduMap.addOverlay(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(locationPoint));

        // 只为有坐标的校区计算距离
        for (TeacherAddress campus: clazzListRequest.getAddressList()) {
            // Campuses with longitude or latitude of 1.0 or less, for example one stored at (0,
            // 0), are skipped and keep whatever distance they held before.
            if (campus.getLongitude() > 1.0 && campus.getLatitude() > 1.0) {
                locationDistance = LocationHelper.evalDistance(campus.getLongitude(), campus.getLatitude(), locationLongitude, locationLatitude);
                campus.setDistance(locationDistance);
            }
        }

        distanceScrollAdapter.notifyDataSetChanged();

        // A null signed time means no sign-in is recorded yet, so the button is re-enabled on each
        // fix; otherwise it stays dimmed at alpha 0.5.
        if (clazzListRequest.getSignedTime() == null) {
            signExecText.setEnabled(true);
            signExecText.setAlpha(1.0F);

        } else {
            signedLogText.setText(getString(R.string.text_already_signed_in, DateUtil.minuteOnly(clazzListRequest.getSignedTime())));

            signExecText.setEnabled(false);
            signExecText.setAlpha(0.5F);
        }
    }

    /**
     * Copies the asset at PATH into the app's files directory under the same relative name,
     * replacing any earlier copy, then turns on the map's custom style from that copy. If opening
     * the asset throws, moduleName is still null when the path is built.
     */
    private void setMapCustomFile(Context context, String PATH) {
        FileOutputStream out = null;
        InputStream inputStream = null;
        String moduleName = null;
        try {
            inputStream = context.getAssets().open(PATH);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            moduleName = context.getFilesDir().getAbsolutePath();
            File file = new File(moduleName + "/" + PATH);
            // Deleting first lets createNewFile make a fresh empty file for the write below.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(b);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        locationMapView.setMapCustomStyleEnable(true);
        locationMapView.setMapCustomStylePath(moduleName + "/" + PATH);
    }

    /**
     * Each release is guarded because a refused permission leaves the helper, timer and map view
     * unset.
     */
    @Override
    public void onDestroy() {
        if (locationHelper != null) {
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
        }
        if (signInTimer != null) {
            signInTimer.cancel();
        }

        // 百度地图
        if (locationMapView != null) {
            locationMapView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 百度地图
        if (locationMapView != null) {
            locationMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 百度地图
        if (locationMapView != null) {
            locationMapView.onResume();
        }
    }

    @Override
    public void onClick(View v) {

        int resId = v.getId();

        if (resId == R.id.signButtonLayout) {
            // With no classes there is no sign range or remote flag to read, so the click does
            // nothing and location keeps running.
            if (clazzListRequest.getClazzList().isEmpty()) {
                return;
            }

            // Updates stop so a fix cannot change the coordinates while a sign-in is pending. Each
            // path that does not end in a successful sign-in starts them again, either here or in
            // onHttpFailed.
            locationHelper.stop();
            // Only the first class's range and remote flag are read, whatever the other classes
            // hold.
            int signRange = clazzListRequest.getClazzList().get(0).getSignRange();
            if (clazzListRequest.getClazzList().get(0).isSignRemote()) {
                waitDialog.show();
                // Remote sign-in sends campus id "0" with the current location and
                // locationDistance, and does no range check.
                loginRequest.signIn("0", locationAddress, locationLongitude, locationLatitude, locationDistance);

            } else {
                // Starts at 1000.0, so campuses at that distance or farther are never chosen. If
                // none is closer, useAddr stays null and the click sends nothing, shows no dialog
                // and starts location again.
                double distance = 1000.0;
                TeacherAddress useAddr = null;
                for (int ii = 0; ii < clazzListRequest.getAddressList().size(); ii ++) {
                    TeacherAddress addr = clazzListRequest.getAddressList().get(ii);
                    if (addr.getDistance() < distance) {
                        useAddr = addr;
                        distance = addr.getDistance();
                    }
                }

                if (useAddr != null) {
                    // The stored distance is scaled by 100 before comparing with signRange.
                    // Example: a distance of 2.5 gives 250, so a signRange of 200 shows the
                    // warning and a signRange of 300 sends the sign-in.
                    if (useAddr.getDistance() * 100.0 > signRange) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(this).setTitle("不能签到")
                                        .setIcon(R.drawable.icon_warning).setMessage("您尚未到达签到目的地范围，不能签到");
                        builder.setPositiveButton("确定", null);
                        // The positive button only dismisses the dialog and leaves the screen
                        // open. The negative one finishes the activity.
                        builder.setNegativeButton("退出", this::closeFromSignDialog);

                        builder.show();
                        locationHelper.start();
                        return;
                    }
                    waitDialog.show();
                    // The nearest campus's own distance is sent here, not locationDistance.
                    loginRequest.signIn(useAddr.getCampusId(), locationAddress, locationLongitude, locationLatitude, useAddr.getDistance());
                } else {
                    locationHelper.start();
                }
            }
        }
    }

    void closeFromSignDialog(DialogInterface dialog, int which){
        this.finish();
    }

    private void closeAfterSignSuccess(DialogInterface dialog, int which){
        this.finish();
    }

    @Override
    public void onHttpSucceed(int httpId, String response) {
    }

    @Override
    public void onHttpSucceed(int httpId, JSONArray response) {
    }

    @Override
    public void onHttpSucceed(int httpId, JSONObject response) {
    }

    @Override
    public void onHttpSucceed(int httpId) {
        // On success the wait dialog goes away and location is not restarted. The dialog's only
        // button finishes the activity.
        if (httpId == CONST.HttpRequestType.sign.ordinal()) {
            waitDialog.dismiss();
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this).setTitle("签到成功")
                            .setIcon(R.drawable.icon_warning).setMessage("您已成功签到，签到时间和位置已被记录");
            builder.setPositiveButton("确定", this::closeAfterSignSuccess);
            builder.show();
            
        } else if (httpId == CONST.HttpRequestType.clazz_list.ordinal()) {
            // Location starts only once the class list has arrived, so the first fix can already
            // measure against campus coordinates. A failed load also starts it, in onHttpFailed.
            locationHelper.start();

            // Unlike locationSucceed, this also swaps the button background to the gray drawable
            // when a signed time exists.
            if (clazzListRequest.getSignedTime() != null) {
                signButtonLayout.setBackground(getDrawable(R.drawable.gray_round_button));
                signedLogText.setText(getString(R.string.text_already_signed_in, DateUtil.minuteOnly(clazzListRequest.getSignedTime())));
                signExecText.setEnabled(false);
                signExecText.setAlpha(0.5F);
            }

            if (clazzListRequest.getAddressList().isEmpty()) {
                addressLayout.setVisibility(View.GONE);

            } else {
                addressLayout.setVisibility(View.VISIBLE);
                distanceScrollAdapter.notifyDataSetChanged();
                // Auto-scroll is started only when there are addresses to show.
                distanceScrollView.startAutoScroll();
            }

        }
    }

    @Override
    public void onHttpFailed(int httpId) {
        // A failed sign-in dismisses the wait dialog and restarts location so the user can try
        // again.
        if (httpId == CONST.HttpRequestType.sign.ordinal()) {
            waitDialog.dismiss();
            locationHelper.start();
        } else if (httpId == CONST.HttpRequestType.clazz_list.ordinal()) {
            locationHelper.start();
        }
    }

    /**
     * The error code is ignored; handling is the same as the single-argument overload.
     */
    @Override
    public void onHttpFailed(int httpId, long errcode) {
        onHttpFailed(httpId);
    }

    /**
     * The observable emits once, is composed with the fine-location permission list, and onNext
     * gets whether the permission was granted.
     */
    public void requestPermissions() {

        wa.d_2 pr = new wa.d_2(this);
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        io.reactivex.Observable.just(wa.d_2.b).compose(new wa.b_2(pr, permissions)).subscribe(new io.reactivex.Observer<Boolean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(Boolean t) {
                if (!t) {
                    // On denial only a toast is shown; views, location and the class list are
                    // never set up, so the screen stays inert.
                    ToastUtils.showShort("请进入系统【权限设置】开启定位权限，以便签到", this);

                } else {
                    initView();

                    // The listener is registered after initView, so locationSucceed always finds
                    // its views in place.
                    locationHelper = LocationHelper.getInstance(getApplicationContext());
                    locationHelper.registerListener(locationListener);
                    LocationHelper.setLocationOption(LocationHelper.getDefaultLocationClientOption());

                    // The result comes back through onHttpSucceed or onHttpFailed under the
                    // clazz_list id, and either path starts location.
                    clazzListRequest.loadClazzList();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
