/*
 * Shows a student's list of actions in a RecyclerView, where each row's layout resource id doubles
 * as its view type. getItemViewType maps a StudentActionItem to a version-row layout, a separator
 * layout, or the layout its action base supplies. onCreateViewHolder inflates that same id and
 * picks the holder class from it, and onBindViewHolder then dispatches by holder class. The
 * context and the upgrade request are held only through weak references and read at bind time, and
 * the rows come from the list passed to the constructor.
 */
package com.fenrarex.musicroom.ui.student.adapter.home;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleUpgradeRequest;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionItem;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import java.lang.ref.WeakReference;
import java.util.List;

public class StudentActionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows shown in order; its size is the item count and adapter positions index into it
     * directly.
     */
    private List<StudentActionItem> actionList;
    /**
     * Held weakly so the adapter does not keep the context alive; get() can return null once the
     * context has been collected.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Source of the newest version number for the version row, also held weakly and read again on
     * each bind.
     */
    private WeakReference<KalleUpgradeRequest> requestWeakReference;

    public StudentActionRecyclerViewAdapter(Context context, List<StudentActionItem> items, KalleUpgradeRequest request) {
        contextWeakReference = new WeakReference<Context>(context);
        requestWeakReference = new WeakReference<KalleUpgradeRequest>(request);
        actionList = items;
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list yields view type 0 rather than throwing.
        if (position < 0 || position >= actionList.size()) {
            return 0;
        }
        StudentActionItem  item = actionList.get(position);
        // Action types are compared by their toString() text; the two special types get fixed
        // layouts, and every other item supplies its own layout id through its action base.
        if (item.getActionType().toString().equals(CONST.StudentActionType.当前版本.toString())) {
            return R.layout.fragment_student_action_version_item;
        }

        if (item.getActionType().toString().equals(CONST.StudentActionType.分隔条.toString())) {
            return R.layout.fragment_student_action_separator_item;
        }

        // Returning a layout resource id lets onCreateViewHolder inflate the view type directly,
        // with no lookup table.
        return item.getActionBase().getRecyclerResourceId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id from getItemViewType, so it is both compared against the
        // known layouts and passed straight to inflate.
        if (viewType == R.layout.fragment_student_action_version_item) {
            return new VersionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false), viewType);
        }
        if (viewType == R.layout.fragment_student_action_separator_item) {
            return new SeparatorViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false));
        }
        // Any layout id that is neither the version nor the separator layout gets an
        // ActionViewHolder, so such layouts need the view ids that holder looks up.
        return new ActionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false),
                viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The context is fetched once per bind and handed to the holder, which uses it for Glide
        // and for resources.
        Context context = contextWeakReference.get();
        if (holder instanceof VersionViewHolder) {
            StudentActionItem item = actionList.get(position);
            ((VersionViewHolder) holder).bind(context, item, requestWeakReference.get());
            return;
        }
        // Separator rows carry no data to bind.
        if (holder instanceof SeparatorViewHolder) {
            return;
        }
        StudentActionItem item = actionList.get(position);
        ((ActionViewHolder) holder).bind(context, item);
    }

    @Override
    public int getItemCount() {
        return actionList.size();
    }

    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public int viewType;
        public ImageView avatarImage;
        public TextView actionNameText;
        public TextView descriptionText;

        public ActionViewHolder(View v, int i) {
            super(v);
            this.view = v;
            this.viewType = i;
            avatarImage = (ImageView) view.findViewById(R.id.image_view_action_avatar);
            actionNameText = (TextView) view.findViewById(R.id.text_view_action_name);
            descriptionText = (TextView) view.findViewById(R.id.text_view_action_description);
        }

        /**
         * Fills the name from the action type's text, the description from the action base, and
         * the icon through Glide.
         */
        public void bind(Context context, StudentActionItem item) {
            actionNameText.setText(item.getActionType().toString());
            // A null description clears the text view.
            if (item.getActionBase().getActionDescription() != null) {
                descriptionText.setText(item.getActionBase().getActionDescription());
            } else {
                descriptionText.setText("");
            }
            // An icon id of 0 means no icon, so the default students drawable is loaded instead;
            // otherwise that drawable is the placeholder while the icon loads.
            if (item.getActionBase().getActionIcon() != 0) {
                Glide.with(context)
                        .load(item.getActionBase().getActionIcon())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.students)
                        .into(avatarImage);
            } else {
                Glide.with(context)
                        .load(R.drawable.students)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(avatarImage);
            }
        }
    }

    public static class VersionViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public int viewType;
        public ImageView avatarImage;
        public TextView actionNameText;
        public TextView versionNameText;
        public TextView descriptionText;

        public VersionViewHolder(View v, int i) {
            super(v);
            this.view = v;
            this.viewType = i;
            avatarImage = (ImageView) view.findViewById(R.id.image_view_action_avatar);
            actionNameText = (TextView) view.findViewById(R.id.text_view_action_name);
            versionNameText = (TextView) view.findViewById(R.id.text_view_version_name);
            descriptionText = (TextView) view.findViewById(R.id.text_view_action_description);
        }

        /**
         * Shows the installed version name and code, then compares the request's new version with
         * the installed code to pick one of three status lines.
         */
        public void bind(Context context, StudentActionItem item, KalleUpgradeRequest request) {
            actionNameText.setText(item.getActionType().toString());
            PackageManager manager = context.getPackageManager();
            try {
                // Looks up this app's own package; flags value 0 asks for no extra package
                // details.
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                String version = info.versionName;
                int versionCode = info.versionCode;
                versionNameText.setText(context.getString(R.string.current_version_name, version, versionCode));

                // 0 means the upgrade check has not finished yet
                if (request.getNewVersion() == 0) {
                    descriptionText.setText("正在检查系统版本");
                } else if (request.getNewVersion() <= versionCode) {
                    descriptionText.setText("当前已是最新版本");
                } else {
                    // Reached only when the new version exceeds the installed code. For example,
                    // with installed code 10, a new version of 9 or 10 shows the up-to-date line,
                    // while 12 lands here and is formatted into the upgrade_version_name string.
                    descriptionText.setText(context.getString(R.string.upgrade_version_name, request.getNewVersion()));
                }
            } catch (PackageManager.NameNotFoundException nex) {
                // If the package lookup fails, the stack trace is printed and the version and
                // description texts keep whatever they showed before.
                nex.printStackTrace();
            }
        }
    }

    public static class ProfileViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public int viewType;
        public ImageView avatarImage;
        public TextView usernameText;
        public TextView signatureText;

        public ProfileViewHolder(View v, int i) {
            super(v);
            this.view = v;
            this.viewType = i;
            avatarImage = (ImageView) view.findViewById(R.id.image_view_action_avatar);
            usernameText = (TextView) view.findViewById(R.id.text_view_username);
            signatureText = (TextView) view.findViewById(R.id.text_view_action_signature);
        }

        /**
         * Fills name and signature from CONST. A non-empty avatar path is appended to
         * CONST.url_upload and loaded with 3-pixel rounded corners; otherwise the default avatar
         * drawable is shown.
         */
        public void bind(Context context) {
            usernameText.setText(CONST.getUsername());
            signatureText.setText(CONST.getSignature());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new RoundedCorners(3));
            if (!TextUtils.isEmpty(CONST.getAvatarImage())) {
                Glide.with(context)
                        .load(CONST.url_upload + CONST.getAvatarImage())
                        .apply(requestOptions)
                        .placeholder(R.drawable.default_avatar)
                        .into(avatarImage);
            } else {
                Glide.with(context)
                        .load(R.drawable.default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(avatarImage);
            }
        }
    }

    /**
     * Holder for divider rows; it keeps no view references because onBindViewHolder binds nothing
     * into it.
     */
    public static class SeparatorViewHolder extends RecyclerView.ViewHolder {

        public SeparatorViewHolder(View v) {
            super(v);
        }
    }
}
