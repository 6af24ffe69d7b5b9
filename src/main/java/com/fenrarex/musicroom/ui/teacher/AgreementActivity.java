/*
 * Shows an agreement page in a WebView, titled from the agreementName extra. When the agreementId
 * extra starts with https: it is loaded as a URL; otherwise it is fetched as an id through
 * KalleAgreementRequest, and the returned JSON content is wrapped in an HTML page with a fixed
 * stylesheet. Pulling the SwipeRefreshLayout repeats the same fetch. The spinner is stopped by
 * CleanWebViewClient when a page finishes, or by the response callbacks when nothing is loaded.
 * CleanWebViewClient also refuses every in-page navigation and cancels on SSL errors.
 */
package com.fenrarex.musicroom.ui.teacher;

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

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleAgreementRequest;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgreementActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {
    private String agreementName;
    private String agreementId;
    private KalleAgreementRequest agreementRequest;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private WebView webView;
    /**
     * Style prepended to fetched content: images scale to the page width, and the body gets 35px
     * margins, 20px text in a fixed color and wrapping of long words.
     */
    private static final String css = "<style type=\"text/css\"> img{  width:100%;  height:auto;}body{  margin-right:35px;  margin-left:35px;  margin-top:35px;  font-size:20px;  color: #5c6164;  word-wrap:break-word;}</style>";

    private void fetchRefresh() {
        // The spinner stops in onPageFinished, on a null or empty JSON response, or in onHttpFailed(int).
        refreshLayout.setRefreshing(true);
        // Only an https: prefix selects direct loading; http links and ids alike go to the
        // request.
        if (this.agreementId.startsWith("https:")) {
            webView.loadUrl(this.agreementId);
        } else {
            agreementRequest.open(this.agreementId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.icon_menu_more_vert));
        setSupportActionBar(toolbar);

        //  底层状态栏沉浸式
        View view = getWindow().getDecorView();
        view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        TextView textView = findViewById(R.id.toolbar_title_text);
        this.agreementId = getIntent().getStringExtra("agreementId");
        this.agreementName = getIntent().getStringExtra("agreementName");


        if (textView != null) {
            textView.setText(this.agreementName);
        }

        this.refreshLayout = findViewById(R.id.refresh_layout);
        this.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // The pull distance is 200 dp converted to pixels: at density 2.0 that is 400 px.
        int offset = (int) (200 * getResources().getDisplayMetrics().density);
        this.refreshLayout.setDistanceToTriggerSync(offset);

        // Goes through the static refresh wrapper, which just calls fetchRefresh.
        this.refreshListener = () -> refresh(this);
        this.refreshLayout.setOnRefreshListener(this.refreshListener);


        this.agreementRequest = new KalleAgreementRequest(this);
        this.agreementRequest.setResponseListener(this);

        // The WebView must be set up before fetchRefresh, since the https branch loads into it at
        // once.
        this.initializeWebView();
        this.fetchRefresh();
    }

    private void initializeWebView() {
        this.webView = findViewById(R.id.agreement_webview);

        WebSettings settings = this.webView.getSettings();

        settings.setJavaScriptEnabled(true);                                            // 支持JavaScript
        settings.setUseWideViewPort(true);                                         // 将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);                                  // 缩放至屏幕的大小

        settings.setSupportZoom(true);                                                  // 支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true);

        // Images are blocked here but unblocked again further down, so the final setting lets
        // network images load.
        settings.setBlockNetworkImage(true);                                           // 把图片加载放在最后来加载渲染
        settings.setAllowFileAccess(true);                                              // 设置允许访问文件数据
        settings.setSaveFormData(true);                                                // 设置WebView是否保存表单数据
        settings.setGeolocationEnabled(true);                                          // 启用地理定位
        settings.setDomStorageEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Set twice; the second call wins, so text autosizing is what applies.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);                // 排版适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        settings.setDefaultTextEncodingName("utf-8");                                   // 设置编码格式

        // CleanWebViewClient holds this activity weakly and stops the spinner when a page
        // finishes.
        this.webView.setWebViewClient(new CleanWebViewClient(this));
        this.webView.setWebChromeClient(new WebChromeClient());

        // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, letting secure pages load insecure
        // resources.
        this.webView.getSettings().setMixedContentMode(0);
        this.webView.getSettings().setBlockNetworkImage(false);

        // Cookies, including third-party ones for this WebView, are accepted through the
        // process-wide CookieManager.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    @Override
    public void onHttpSucceed(int id) {

    }

    @Override
    public void onHttpSucceed(int id, String data) {

    }

    @Override
    public void onHttpSucceed(int id, JSONObject json) {
        // A null response only stops the spinner. Empty content loads nothing and also stops
        // the spinner.
        if (json == null) {
            this.refreshLayout.setRefreshing(false);
        } else {
            // optString gives an empty string when content is missing, which takes the empty
            // branch.
            String content = json.optString("content");
            if (!TextUtils.isEmpty(content)) {
                final String head = "<html><header>" + css + "</header><body>";
                final String end = "</body></html>";
                String data = head + content + end;
                // A null base URL loads the markup as a standalone document; onPageFinished then
                // stops the spinner.
                this.webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            } else {
                this.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 刷新
     */
    public static void refresh(AgreementActivity activity) {
        activity.fetchRefresh();
    }

    @Override
    public void onHttpSucceed(int id, JSONArray jsonArray) {

    }

    @Override
    public void onHttpFailed(int id) {
        this.refreshLayout.setRefreshing(false);
    }

    /**
     * Failures that carry a response code leave the spinner running, since this overload is empty.
     */
    @Override
    public void onHttpFailed(int id, long responseCode) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public static class CleanWebViewClient extends WebViewClient {
        private WeakReference<AgreementActivity> activityWeakReference;

        public CleanWebViewClient(AgreementActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            AgreementActivity activity = activityWeakReference.get();
            // Stops the spinner for both URL loads and loaded HTML content.
            activity.refreshLayout.setRefreshing(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page on any certificate error instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        /**
         * Both overloads route through overrideUrlLoading, which returns true, so the WebView does
         * not navigate away from the shown page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return this.overrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Returning true hands every key event to the host instead of the page.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
            String url = webResourceRequest.getUrl().toString();
            return this.overrideUrlLoading(view, url);
        }

        private boolean overrideUrlLoading(WebView view, String url) {
            return true;
        }
    }
}
