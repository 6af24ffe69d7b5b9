/*
 * Shows one uploaded file, named by the "material" intent extra, inside a WebView. onCreate
 * prefixes the upload base URL and picks a rendering by file type: inline HTML players for audio
 * and video, the bundled pdf.js viewer for PDFs, an external web viewer for Word and Excel files,
 * and a direct load otherwise. The pause, resume and destroy callbacks pass the activity lifecycle
 * on to the WebView.
 */
package com.fenrarex.musicroom.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.util.BASE64Encoder;
import com.fenrarex.musicroom.util.FileUtil;

import java.nio.charset.StandardCharsets;

public class WebViewActivity extends BaseActivity {
	private WebView webView;
	private static final String css = "<style type=\"text/css\"> audio{  width:100%;  height:200px;}body{  margin-right:35px;  margin-left:35px;  margin-top:35px;  font-size:20px;  color: #5c6164;  word-wrap:break-word;}</style>";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setOverflowIcon(getDrawable(R.drawable.icon_menu));
		setSupportActionBar(toolbar);

		// ORs the light-status-bar flag into the existing flags instead of replacing them, so the
		// status bar draws dark icons.
		View decorView = getWindow().getDecorView();
		int uiOptions = decorView.getSystemUiVisibility();
		uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		decorView.setSystemUiVisibility(uiOptions);

		String fileUrl = this.getIntent().getStringExtra("material");
		TextView titleView = findViewById(R.id.toolbar_title);
		if (titleView != null) {
			titleView.setText(FileUtil.getFilename(fileUrl));
		}
		webView = findViewById(R.id.webview);
		webView.getSettings().setLoadWithOverviewMode(true);
		//设置是否允许缩放
		webView.getSettings().setSupportZoom(true);
		//设置是否使用内置的缩放机制
		webView.getSettings().setBuiltInZoomControls(true);
		// 网页中播放多媒体无需手势点击
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		// File-URL access stays off here; only the PDF branch below turns it on, for the bundled
		// viewer page.
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setJavaScriptEnabled(true);

		// Every link and redirect is loaded into this same WebView rather than handed to another
		// app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 使用WebView加载显示url
				view.loadUrl(url);
				// 返回true
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient());

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {

				Uri.parse(url);
			}
		});
		// The extra holds a path relative to the upload base. The branches below are tried in
		// order, so a URL that matches an earlier type check never reaches a later one.
		String url = CONST.url_upload + fileUrl;
		if (FileUtil.isAudioFile(url)) {
			// The URL is HTML-escaped so quotes or angle brackets in it cannot break out of the
			// src attribute; with a null base URL the page loads as about:blank.
			String html = "<html><header><style type=\"text/css\"> audio{  width:100%;  height:200px;}body{  margin-right:35px;  margin-left:35px;  margin-top:35px;  font-size:20px;  color: #5c6164;  word-wrap:break-word;}</style></header>" +
					"<body><audio controls='controls' autoplay='autoplay' controlsList='nodownload' src='" + TextUtils.htmlEncode(url) + "'></audio></body></html>";
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		} else if (FileUtil.isVideoFile(url)) {
			String html = "<html><header><style type=\"text/css\"> audio{  width:100%;  height:200px;}body{  margin-right:35px;  margin-left:35px;  margin-top:35px;  font-size:20px;  color: #5c6164;  word-wrap:break-word;}</style></header>" +
					"<body><video controls='controls' autoplay='autoplay' controlsList='nodownload' src='" + TextUtils.htmlEncode(url) + "'></video></body></html>";
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		} else if (FileUtil.isImageFile(url)) {
			// A wide viewport lets the page take the image's own width, which the overview mode
			// set above then zooms out to fit the screen.
			webView.getSettings().setUseWideViewPort(true);
			webView.loadUrl(url);
		} else if (FileUtil.isPdfFile(url)) {
			// The PDF URL is replaced by the Base64 text of its UTF-8 bytes, so the viewer's file
			// parameter carries that text rather than the raw URL.
			if (!TextUtils.isEmpty(url)) {
				byte[] data = url.getBytes(StandardCharsets.UTF_8);
				if (data != null) {
					url = new BASE64Encoder().encode(data);
				}
			}
			// 允许从文件中获取文件
			webView.getSettings().setAllowFileAccessFromFileURLs(true);
			// 允许通用访问
			webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
			webView.getSettings().setUseWideViewPort(true);
			// The viewer is a page under the app's assets, and the two file-access settings above
			// let that file-URL page read other content.
			webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + url);
		} else if (FileUtil.isWordFile(url) || FileUtil.isExcelFile(url)) {
			String baseUrl = "https://view.officeapps.live.com/op/view.aspx?src=";
			// Uri.encode escapes the whole URL, reserved characters included, so it travels as a
			// single src query value.
			String weburl = baseUrl + Uri.encode(url);
			webView.getSettings().setUseWideViewPort(true);
			webView.loadUrl(weburl);
		} else {
			webView.getSettings().setUseWideViewPort(true);
			webView.loadUrl(url);
		}
	}

	@Override
	public void onDestroy() {
		webView.removeAllViews();
		webView.destroy();
		webView.setVisibility(View.GONE);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		webView.onPause();
		// pauseTimers acts on every WebView in the process, not only this one; resumeTimers in
		// onResume undoes it.
		webView.pauseTimers();
		super.onPause();
	}

	@Override
	public void onResume() {
		webView.onResume();
		webView.resumeTimers();
		super.onResume();
	}
}
