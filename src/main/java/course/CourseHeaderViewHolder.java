/*
 * Looks up the header row's views once, when the holder is created, so binding code can set texts
 * and icons without searching the layout again. The fields are final and point at the same views
 * for the holder's whole life.
 */
package course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;

/**
 * The header row of a course section (item_section_header): course title, room, address, the
 * capsule label and the expand icon.
 */
public class CourseHeaderViewHolder extends RecyclerView.ViewHolder {

    public final View headerLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView footnoteView;
    public final TextView capsuleView;
    public final ImageView expandIcon;

    public CourseHeaderViewHolder(View view) {
        super(view);
        // findViewById returns null for an id missing from the inflated layout, so each field is
        // non-null only when the row layout contains that id.
        headerLayout = view.findViewById(R.id.header_layout);
        titleView = view.findViewById(R.id.title_view);
        subtitleView = view.findViewById(R.id.subtitle_view);
        footnoteView = view.findViewById(R.id.footnote_view);
        capsuleView = view.findViewById(R.id.capsule_view);
        expandIcon = view.findViewById(R.id.expand_icon);
    }
}
