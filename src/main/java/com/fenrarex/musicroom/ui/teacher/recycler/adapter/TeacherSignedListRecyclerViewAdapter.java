/*
 * Shows a vertical timeline of sign-in records from a list the caller supplies. Each row gets an
 * address, a distance formatted in kilometres and a semantic time label. The connector lines above
 * and below the row's marker are hidden at the two ends of the list. The list is kept by reference
 * and not copied, so item count, ids and binding all read the caller's current contents. Stable
 * ids are turned on and come from each record's signed id.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.TeacherSigned;
import com.fenrarex.musicroom.util.DateUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeacherSignedListRecyclerViewAdapter extends RecyclerView.Adapter<TeacherSignedListRecyclerViewAdapter.SignedViewHolder>{
    /**
     * Shared with the caller; after changing it, the caller must notify the adapter so that count,
     * ids and bound rows stay in step.
     */
    private List<TeacherSigned> signedList;
    /**
     * Held weakly so the adapter does not keep the context alive; binding reads it, so the context
     * must still be reachable while rows are bound.
     */
    private WeakReference<Context> contextWeakReference;

    public static class SignedViewHolder extends RecyclerView.ViewHolder{
        public View view;
        public View upperLineView;
        public View lowerLineView;
        public TextView timelineText;
        private LinearLayout backgroundLayout;
        public TextView addressText;
        public TextView distanceText;

        public SignedViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            upperLineView = view.findViewById(R.id.view_upper_line);
            lowerLineView = this.view.findViewById(R.id.view_lower_line);
            timelineText = (TextView) this.view.findViewById(R.id.tv_timeline);
            backgroundLayout = (LinearLayout) this.view.findViewById(R.id.llayout_signed_bg);
            addressText = (TextView) this.view.findViewById(R.id.tv_address);
            distanceText = (TextView) this.view.findViewById(R.id.tv_distance);
        }

    }

    public TeacherSignedListRecyclerViewAdapter(Context context, List<TeacherSigned> signedList){
        this.contextWeakReference = new WeakReference<>(context);
        this.signedList = signedList;
        // Stable ids let RecyclerView match rows across data changes by the value from getItemId
        // rather than by position, so two records must not share a signed id.
        setHasStableIds(true);
    }


    @Override
    public long getItemId(int position) {
        // With an empty list, 0 is returned instead of indexing into the list. Otherwise the
        // signed id string must parse as a decimal long, or Long.parseLong throws
        // NumberFormatException.
        if(this.signedList.isEmpty()){
            return 0;
        }
        long id = Long.parseLong(this.signedList.get(position).getSignedId());
        return id;
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherSignedListRecyclerViewAdapter.SignedViewHolder viewHolder, int position) {
        Context context = this.contextWeakReference.get();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpValue = metrics.density;
        if(this.signedList.isEmpty()){
            return;
        }
        TeacherSigned signed = this.signedList.get(position);
        // Picks connector visibility from the row's place in the list. With three records, row 0
        // hides the upper line, row 2 hides the lower line, and row 1 shows both. A single record
        // hides both lines.
        if(position == 0 && position == this.signedList.size()-1){
            viewHolder.upperLineView.setVisibility(View.INVISIBLE);
            viewHolder.lowerLineView.setVisibility(View.INVISIBLE);
        }else if(position == 0){
            viewHolder.upperLineView.setVisibility(View.INVISIBLE);
            viewHolder.lowerLineView.setVisibility(View.VISIBLE);
        }else if(position == this.signedList.size()-1){
            viewHolder.upperLineView.setVisibility(View.VISIBLE);
            viewHolder.lowerLineView.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.upperLineView.setVisibility(View.VISIBLE);
            viewHolder.lowerLineView.setVisibility(View.VISIBLE);
        }
        viewHolder.addressText.setText(signed.getAddress());
        // Two integer digits and two fraction digits are always printed, followed by the literal
        // km. For example, 3.456 becomes 03.46km and 123.4 becomes 123.40km.
        NumberFormat numberFormat = new DecimalFormat("00.00km");
        viewHolder.distanceText.setText(numberFormat.format(signed.getDistance()));
        String date = DateUtil.dateSemantic(signed.getSignedTime());
        viewHolder.timelineText.setText(date);
    }

    @NonNull
    @Override
    public TeacherSignedListRecyclerViewAdapter.SignedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_signed_item_1,parent,false);
        SignedViewHolder signedViewHolder = new SignedViewHolder(view);
        return signedViewHolder;
    }

    private static String parseMinute(Date date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    @Override
    public int getItemCount() {
        return this.signedList.size();
    }

    /**
     * Returns the layout id as the view type, so every row is the same kind. onCreateViewHolder
     * inflates that layout directly and does not read viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.teacher_signed_item_1;
    }
}
