/*
 * Starts two early activities under Robolectric and checks only that their layouts inflate: one
 * keeps text typed into its phone field, the other places a view in the content frame.
 */
package com.fenrarex.musicroom.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.EditText;

import com.fenrarex.musicroom.LoginNewActivity;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.SimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two layout stubs of the oldest generation open with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OldStubScreensTest {

    @Test
    public void loginNewTakesAPhoneNumber() {
        // setup() runs create, start and resume, so the layout is already inflated when
        // findViewById runs.
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.phoneEditText);
        phone.setText("13800000000");
        assertEquals("13800000000", phone.getText().toString());
    }

    @Test
    public void simpleShowsItsLayout() {
        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A null first child would mean no layout was attached under android.R.id.content.
        assertNotNull(content.getChildAt(0));
    }
}
