/*
 * Opens the teacher upload-example screen and checks that the send control starts disabled and is
 * enabled once text is set in the description field.
 */
package com.fenrarex.musicroom.root;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.UploadExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The upload-example prototype (current copy of the root UploadExampleActivity); send waits for a description. */
@RunWith(RobolectricTestRunner.class)
public class UploadExampleActivityTest {

    @Test
    public void sendIsEnabledOnceADescriptionIsTyped() {
        UploadExampleActivity activity = Robolectric.buildActivity(UploadExampleActivity.class).setup().get();
        TextView send = activity.findViewById(R.id.button_send);
        assertFalse(send.isEnabled());

        ((EditText) activity.findViewById(R.id.edit_text)).setText("左手和弦示范");
        // No looper idle comes before this check, so the enabling must happen synchronously inside
        // setText.
        assertTrue(send.isEnabled());
    }
}
