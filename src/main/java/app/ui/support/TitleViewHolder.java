/*
 * Holds the text and icon views of one title for FlexibleTitleLayout; the constructor takes the
 * text view first and the icon second.
 */
package app.ui.support;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarex.smartindicator.title.FlexibleTitleLayout;

public final class TitleViewHolder implements FlexibleTitleLayout.TitleViewProvider {

	public final ImageView iconView;
	public final TextView titleView;

	public TitleViewHolder(TextView textView, ImageView imageView) {
		this.titleView = textView;
		this.iconView = imageView;
	}
}
