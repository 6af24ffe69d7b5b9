/*
 * Shows one agreement as HTML inside a WebView with pull-to-refresh. onCreate reads the agreement
 * id and name from the intent, sets up the toolbar, refresh layout and WebView, then asks a
 * KalleAgreementRequest for the agreement, which reports back to this activity. When a JSON result
 * arrives, its "content" string is wrapped in a styled page and loaded. The spinner, turned on for
 * each request, is stopped by a failure, a null result, empty content, or the web client's
 * onPageFinished once the page has loaded. The nested web client keeps link taps and key events
 * from acting on the page, and cancels loads on SSL errors.
 */
package com.fenrarex.musicroom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.base.BaseActivity;
import com.fenrarex.musicroom.network.KalleAgreementRequest;
import com.fenrarex.musicroom.network.KalleBase;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 协议内容显示界面
 */
public class AgreementActivity
        extends BaseActivity
        implements KalleBase.OnHttpResponseListener
{
    /**
     * 协议id
     */
    public long agreementId;
    /**
     * 协议名称
     */
    public String agreementName;
    /**
     * 协议web控件
     */
    public WebView webView;
    /**
     * 刷新布局
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * 刷新监听
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * 协议请求
     */
    public KalleAgreementRequest agreementRequest;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.right_corner_dots_24));

        setSupportActionBar(toolbar);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        final TextView titleView = (TextView)findViewById(R.id.action_title);

        Intent intent = getIntent();
        // A missing extra gives id 0, which is still sent to the request as is.
        agreementId = intent.getLongExtra("agreementId", 0);
        agreementName = intent.getStringExtra("agreementName");

        // The title is skipped when the layout has no action_title view; a null name is passed to
        // setText as it stands.
        if(titleView != null){
            titleView.setText(agreementName);
        }

        refreshLayout = findViewById(R.id.refreshLayout);
        // The spinner is scaled in and comes to rest 400 px from the top.
        refreshLayout.setProgressViewEndTarget(true, 400);
        float density = getResources().getDisplayMetrics().density;
        // Converts 200 dp to pixels, e.g. density 3.0 gives 600 px of pull before a refresh fires.
        int dis = (int)(200*density);
        refreshLayout.setDistanceToTriggerSync(dis);

        // Pull-to-refresh runs the same request as the initial load.
        refreshListener = this::reload;
        refreshLayout.setOnRefreshListener(refreshListener);

        agreementRequest = new KalleAgreementRequest(this);
        // Results come back through the OnHttpResponseListener methods below; only the JSONObject
        // success and the plain failure callbacks act on them.
        agreementRequest.setResponseListener(this);

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 设置适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setDefaultTextEncodingName("utf-8");

        // The client holds the activity only weakly, so the WebView does not keep the activity
        // alive.
        AgreementWebViewClient client = new AgreementWebViewClient(this);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Network images are loaded, since this later call replaces the blocking value set above.
        webView.getSettings().setBlockNetworkImage(false);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Turned on before the request so the first load shows progress; onHttpFailed,
        // onHttpSucceed or onPageFinished turn it off.
        this.refreshLayout.setRefreshing(true);
        this.agreementRequest.open(this.agreementId);
    }


    /**
     * Shows the spinner and re-requests the same agreement id; pull-to-refresh calls it.
     */
    public final void reload()
    {
        this.refreshLayout.setRefreshing(true);
        this.agreementRequest.open(this.agreementId);
    }

    /**
     * HTTP请求失败时的事件处理
     *
     * @param requestCode 请求标志
     */
    @Override
    public void onHttpFailed(int requestCode)
    {
        // Only the spinner is reset; any page already shown stays in the WebView.
        this.refreshLayout.setRefreshing(false);
    }

    /**
     * HTTP请求成功后的事件处理
     *
     * @param requestCode 请求标志
     * @param result      返回JSONObject
     */
    @Override
    public void onHttpSucceed(int requestCode, JSONObject result)
    {
        // A null result counts as nothing to show: the spinner goes off and the WebView is left
        // unchanged.
        if(result == null){
            this.refreshLayout.setRefreshing(false);
            return;
        }

        // optString returns an empty string rather than null for a missing key, and converts a
        // non-string value to text.
        String content = result.optString("content");

        // Empty or missing content loads nothing, so the spinner is stopped here.
        if(!TextUtils.isEmpty(content))
        {
            // Images are stretched to the page width with their aspect kept, and body text gets 35
            // px side and top margins at 20 px; content is inserted as raw HTML, not escaped.
            String html = "<html><header>" +
                    "<style type=\"text/css\">" +
                    " img{" +
                    "  width:100%;" +
                    "  height:auto;" +
                    "}" +
                    "body{" +
                    "  margin-right:35px;" +
                    "  margin-left:35px;" +
                    "  margin-top:35px;" +
                    "  font-size:20px;" +
                    "  color: #5c6164;" +
                    "  word-wrap:break-word;" +
                    "}" +
                    "</style></header><body>" + content + "</body></html>";
            // The page is loaded from a string with no base URL; its finish triggers
            // onPageFinished, which stops the spinner instead of this method.
            this.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        else
        {
            this.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The other response overloads are not used by this screen and do nothing.
     */
    @Override
    public void onHttpSucceed(int requestCode)
    {

    }


    @Override
    public void onHttpFailed(int requestCode, long error){

    }

    @Override
    public void onHttpSucceed(int requestCode, JSONArray array){

    }

    @Override
    public void onHttpSucceed(int requestCode, String result){

    }



    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * WebViewClient bound weakly to its activity; it reads the activity only to stop the refresh
     * spinner.
     */
    public static class AgreementWebViewClient
            extends WebViewClient
    {
        public WeakReference<AgreementActivity> activityRef;


        public AgreementWebViewClient(AgreementActivity activity)
        {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
        }

        /**
         * 开始加载网页时要做的工作
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
        }

        /**
         * 加载完成要做的工作
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Stops the spinner for the content loaded by onHttpSucceed; it runs after every page
            // finish, including each reload.
            AgreementActivity activity = this.activityRef.get();
            activity.refreshLayout.setRefreshing(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // Any certificate error cancels that load instead of proceeding with it.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request)
        {
            // No interception: every resource is fetched as the WebView normally would.
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * 返回true，拦截所有链接跳转
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return true;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
        {
            // Returning true hands every key event to the host instead of the WebView, so keys do
            // not reach the page content.
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            request.getUrl().toString();
            // The request-based variant also returns true, so on any API level a tapped link never
            // navigates.
            return true;
        }
    }
}
