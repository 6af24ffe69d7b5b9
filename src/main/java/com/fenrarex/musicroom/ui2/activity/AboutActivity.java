/*
 * About screen that shows the installed version name and opens either agreement in
 * AgreementActivity. showAbout is static and needs only a view, so it can be wired to any view's
 * click; it starts the screen from that view's context. Each agreement link passes its fixed id
 * and its title as the "agreementId" and "agreementName" extras.
 */
package com.fenrarex.musicroom.ui2.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.AgreementActivity;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;

/**
 * About us: the app's name, version and copyright, and the two agreements, each opening
 * AgreementActivity.
 */
public class AboutActivity extends BaseActivity {

    public static void showAbout(View view) {
        Context context = view.getContext();
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versionText = findViewById(R.id.about_version);
        try {
            // The version name is looked up for this app's own package; if the lookup fails, the
            // label is set to empty text.
            versionText.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setText("");
        }
        findViewById(R.id.about_privacy).setOnClickListener(v -> openAgreement("253346916128002048", "用户隐私保护协议"));
        findViewById(R.id.about_license).setOnClickListener(v -> openAgreement("254098396229406720", "软件许可及服务协议"));
    }

    private void openAgreement(String agreementId, String agreementName) {
        Intent intent = new Intent(this, AgreementActivity.class);
        intent.putExtra("agreementId", agreementId);
        intent.putExtra("agreementName", agreementName);
        startActivity(intent);
    }
}
