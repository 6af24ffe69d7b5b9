/*
 * Shows a non-cancellable privacy consent dialog on first launch and forwards to login once
 * consent is saved. onCreate reads the saved flag. When the flag is false, it builds the dialog
 * message from string resources with three tappable agreement titles, and each title opens
 * AgreementActivity with its id and name. The activity handles both dialog buttons itself:
 * agreeing saves the flag and starts login, and either button finishes this activity. When the
 * flag is already set, it goes straight to login and finishes.
 */
package com.fenrarex.musicroom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import span.LinkTouchMovementMethod;
import span.TouchableSpan;

import com.fenrarex.musicroom.ui.login.LoginActivity;
import com.fenrarex.musicroom.ui.teacher.AgreementActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

public class PrivacyActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

    /**
     * Mirrors the saved preference; it becomes true only through the positive button.
     */
    public boolean agreementPassed;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        agreementPassed = CONST.readBoolean("agreementPassed");
        setContentView(R.layout.activity_privacy);

        if (!agreementPassed) {
            // Parallel arrays in which agreementIds[i] pairs with agreementNames[i]. The third
            // entry is a web address rather than a numeric id, but it is passed through the same
            // way.
            String agreementIds[] = new String[]{"253346916128002048", "254098396229406720", "https://lbs.baidu.com/index.php?title=openprivacy"};
            String agreementNames[] = new String[]{"用户隐私保护协议", "软件许可及服务协议", "百度地图开放平台产品和服务隐私政策"};
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);

            TextView msgTxt = view.findViewById(R.id.message);

            int color1 = getColor(R.color.color_FF1878BF);

            // The movement method lets the spans in msgTxt respond to touches; it is attached
            // below.
            LinkTouchMovementMethod movementMethod = new LinkTouchMovementMethod(color1, color1);

            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(getString(R.string.privacy_tip));

            // setClickableSpan returns null only for an empty name. These names are non-empty, so
            // append receives a span each time.
            spannableString.append(setClickableSpan(agreementNames[0], agreementIds[0]));
            spannableString.append("、");
            spannableString.append(setClickableSpan(agreementNames[1], agreementIds[1]));
            spannableString.append(getString(R.string.privacy_tip_2));
            spannableString.append(getString(R.string.privacy_tip_3));
            spannableString.append(getString(R.string.privacy_tip_4));
            spannableString.append(getString(R.string.privacy_tip_5));
            spannableString.append(getString(R.string.privacy_tip_6));
            spannableString.append(getString(R.string.privacy_tip_7));
            spannableString.append(getString(R.string.privacy_tip_8));
            spannableString.append(setClickableSpan(agreementNames[2], agreementIds[2]));
            spannableString.append("\n");
            spannableString.append(getString(R.string.privacy_tip_9));
            spannableString.append(getString(R.string.privacy_tip_10));
            msgTxt.setText(spannableString);
            msgTxt.setMovementMethod(movementMethod);
            // A transparent highlight keeps a tapped title from being covered by the default
            // selection color.
            msgTxt.setHighlightColor(getColor(R.color.color_transparent));

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancellable, so back presses and outside taps don't dismiss it; the user has to
            // pick a button.
            builder.setCancelable(false);
            builder.setView(view);

            // Both buttons route to this activity's onClick, which tells them apart by which.
            builder.setNegativeButton("拒绝并退出", this);
            builder.setPositiveButton("同意", this);

            builder.create().show();

        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button saves consent. The negative button falls through to finish and
        // leaves the flag false, so the dialog appears again on the next launch.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            agreementPassed = true;
            CONST.writePreference("agreementPassed", true);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

        // Runs for either button; after a decline nothing else is started.
        finish();
    }

    /**
     * Wraps the name in 《》 and makes the whole title one clickable span. For example, name "A"
     * gives "《A》" with a span from 0 to 3.
     */
    public final SpannableString setClickableSpan(String agreementName, String agreementId) {
        if (TextUtils.isEmpty(agreementName)) {
            return null;
        }

        final String title = "《" + agreementName + "》";
        SpannableString spanText = new SpannableString(title);
        spanText.setSpan(new TouchableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PrivacyActivity.this, AgreementActivity.class);
                // The effectively final parameters are captured, which carries each id and name
                // pair into its own click handler.
                intent.putExtra("agreementId", agreementId);
                intent.putExtra("agreementName", agreementName);
                startActivity(intent);
            }
        }, 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanText;
    }
}
