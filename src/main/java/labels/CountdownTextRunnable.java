package labels;

import android.view.View;

import com.fenrarex.musicroom.view.label.LabelCheckboxAdapter;
import com.fenrarex.musicroom.ui.student.model.LabelCheckboxBean;

/**
 * Click on a label of LabelCheckboxAdapter: in single mode the tapped label becomes the only
 * selected one; in multiple mode it toggles, up to the adapter's maxSelectable labels.
 */
public final class CountdownTextRunnable implements View.OnClickListener {

    private final LabelCheckboxAdapter.ItemViewHolder holder;
    private final LabelCheckboxBean bean;
    private final int position;

    public CountdownTextRunnable(LabelCheckboxAdapter.ItemViewHolder holder, LabelCheckboxBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        LabelCheckboxAdapter adapter = (LabelCheckboxAdapter) holder.getBindingAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.selectMode == LabelCheckboxAdapter.SelectMode.Single) {
            for (LabelCheckboxBean label : adapter.labels) {
                label.setSelected(label == bean);
            }
        } else if (bean.isSelected()) {
            bean.setSelected(false);
        } else if (adapter.selectedCount < adapter.maxSelectable) {
            bean.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }
}
