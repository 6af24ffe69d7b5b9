// Stand-in for com.daquexian:flexiblerichtextview (jitpack only, served by no registry here): the
// code only finds the view by id, so a plain TextView shows its text.
package com.daquexian.flexiblerichtextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FlexibleRichTextView extends AppCompatTextView {
    public FlexibleRichTextView(Context context) {
        super(context);
    }

    public FlexibleRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
