/*
 * Each bind takes the position modulo the current list size, so positions 0, 1, 2, 3 over three
 * addresses show entries 0, 1, 2, 0. The list is fetched from the request on every bind and count,
 * so changes to it show after a notify call with no copy kept here. The distance is shown with two
 * decimals and a km suffix.
 */
package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzListRequest;
import com.fenrarex.musicroom.ui.teacher.model.TeacherAddress;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The sign-in screen's campus strip: each campus address with its distance from the current
 * position. It reads the request's address list live, and repeats it endlessly, because the
 * InfiniteScrollView it sits in keeps advancing its position.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private WeakReference<Context> contextWeakReference;
    private KalleTeacherClazzListRequest request;

    public AddressAdapter(Context context, KalleTeacherClazzListRequest request) {
        this.contextWeakReference = new WeakReference<>(context);
        this.request = request;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        // Example: position 7 with 3 addresses shows entry 1; getItemCount is 0 for an empty list,
        // so no bind reaches this modulo with a size of zero while the count is current.
        TeacherAddress address = request.getAddressList().get(position % request.getAddressList().size());
        holder.addressText.setText(address.getAddress());
        // Locale.CHINA fixes '.' as the decimal mark, e.g. a distance of 1.5 shows as 1.50km.
        holder.distanceText.setText(String.format(Locale.CHINA, "%.2fkm", address.getDistance()));
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE makes the list practically endless; an empty list gives 0, so nothing
        // is bound.
        return request.getAddressList().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView addressText;
        public TextView distanceText;

        public AddressViewHolder(View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.sign_address_text);
            distanceText = itemView.findViewById(R.id.sign_distance_text);
        }
    }
}
