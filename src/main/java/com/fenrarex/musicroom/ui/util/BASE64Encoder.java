package com.fenrarex.musicroom.ui.util;

import android.util.Base64;

/**
 * Base64 编码（不换行），WebViewActivity 用它把 PDF 地址作为 pdf.js 阅读器的 file 参数传入。
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
