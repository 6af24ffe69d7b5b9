/*
 * Builds a list of teacher actions in which the view type of each row is itself a layout resource
 * id. A version row, a separator row, or the action's own layout from its action base is chosen
 * per row. onCreateViewHolder inflates that id directly and picks the holder class from it, and
 * onBindViewHolder dispatches on the holder class that was created. The version row compares the
 * installed versionCode with the newest version reported by the weakly held upgrade request.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleUpgradeRequest;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionItem;

import java.lang.ref.WeakReference;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TeacherActionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is stored as given, so changes made by the caller appear only after the adapter is
     * notified.
     */
    private final List<TeacherActionItem> actionList;
    private final WeakReference<Context> contextWeakReference;
    private final WeakReference<KalleUpgradeRequest> requestWeakReference;

    public TeacherActionRecyclerViewAdapter(Context context,
                                            List<TeacherActionItem> actionList,
                                            KalleUpgradeRequest request) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        this.actionList = actionList;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list yield 0 instead of a layout id.
        if(position >= 0 && position < actionList.size()) {
            TeacherActionItem actionItem = this.actionList.get(position);
            // Action types are matched by comparing their toString values with those of
            // CONST.TeacherActionType.当前版本 and 分隔条.
            if(actionItem.getActionType().toString().equals(CONST.TeacherActionType.当前版本.toString())) {
                return R.layout.recycler_version;
            } else if(actionItem.getActionType().toString().equals(CONST.TeacherActionType.分隔条.toString())) {
                return R.layout.recycler_separator;
            } else {
                // Every other action supplies its own row layout; because the layout id doubles as
                // the view type, rows with the same layout share recycled holders.
                return actionItem.getActionBase().getRecyclerResourceId();
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Context context = contextWeakReference.get();
        // Separator holders carry no data and are not bound; every other non-version holder is an
        // ActionViewHolder, since onCreateViewHolder creates one for any remaining type.
        if(holder instanceof VersionViewHolder) {
            final TeacherActionItem actionItem = actionList.get(position);
            ((VersionViewHolder) holder).bind(context, actionItem, requestWeakReference.get());
        } else if(!(holder instanceof SeparatorViewHolder)) {
            final TeacherActionItem actionItem = actionList.get(position);
            ((ActionViewHolder) holder).bind(context, actionItem);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The view type is a layout id, so it is passed straight to inflate.
        if(viewType == R.layout.recycler_version) {
            return new VersionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false), viewType);
        } else if(viewType == R.layout.recycler_separator) {
            return new SeparatorViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false));
        } else {
            return new ActionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false), viewType);
        }
    }

    @Override
    public int getItemCount() {
        return actionList.size();
    }

    public static class ProfileViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public int viewType;
        public ImageView avatarImage;
        public TextView usernameText;
        public TextView signatureText;
        public ProfileViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;
            avatarImage = view.findViewById(R.id.avatar_image);
            usernameText = view.findViewById(R.id.user_name_text);
            signatureText = view.findViewById(R.id.signature_text);
        }
        /**
         * Name and signature come from CONST; the avatar path is appended to CONST.url_upload and
         * drawn with 3 px rounded corners, falling back to homework_icons when the path is empty.
         */
        public void bind(Context context) {
            usernameText.setText(CONST.getUsername());
            signatureText.setText(CONST.getSignature());
            RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(3));
            if(!TextUtils.isEmpty(CONST.getAvatarImage())) {
                Glide.with(context)
                        .load(CONST.url_upload + CONST.getAvatarImage())
                        .apply(requestOptions)
                        .placeholder(R.drawable.homework_icons)
                        .into(avatarImage);
            } else {
                Glide.with(context)
                        .load(R.drawable.homework_icons)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(avatarImage);
            }

        }
    }
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public int viewType;
        public ImageView avatarImage;
        public TextView actionNameText;
        public TextView descriptionText;
        public ActionViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;
            avatarImage = view.findViewById(R.id.avatar_image);
            actionNameText = view.findViewById(R.id.action_text);
            descriptionText = view.findViewById(R.id.description_text);
        }
        public void bind(Context context, TeacherActionItem actionItem) {
            actionNameText.setText(actionItem.getActionType().toString());
            // A null description is replaced by an empty string so a recycled holder does not keep
            // the previous row's text.
            if(actionItem.getActionBase().getActionDescription() != null) {
                descriptionText.setText(actionItem.getActionBase().getActionDescription());
            } else {
                descriptionText.setText("");
            }
            // The icon is a drawable resource id, and 0 stands for no icon, in which case bg_card
            // is shown.
            if(actionItem.getActionBase().getActionIcon() != 0) {
                Glide.with(context)
                        .load(actionItem.getActionBase().getActionIcon())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.bg_card)
                        .into(avatarImage);
            } else {
                Glide.with(context)
                        .load(R.drawable.bg_card)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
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
        public VersionViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;
            avatarImage = view.findViewById(R.id.avatar_image);
            actionNameText = view.findViewById(R.id.action_text);
            versionNameText = view.findViewById(R.id.version_name);
            descriptionText = view.findViewById(R.id.description_text);
        }
        /**
         * The upgrade request must still be reachable here, since getNewVersion is called on it
         * directly.
         */
        public void bind(Context context, TeacherActionItem actionItem, KalleUpgradeRequest request) {
            actionNameText.setText(actionItem.getActionType().toString());
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                String versionName = info.versionName;
                int versionCode = info.versionCode;
                versionNameText.setText(context.getString(R.string.display_version, versionName, versionCode));
                // A new version of 0 means no answer yet. If it is at most the installed code, the
                // app is current; otherwise the newer code is shown. For example, installed 12 and
                // reported 15 shows new_version_existed with 15, while reported 12 shows the
                // up-to-date text.
                if(request.getNewVersion() == 0) {
                    descriptionText.setText("正在检查系统版本");
                } else {
                    if(request.getNewVersion() <= versionCode) {
                        descriptionText.setText("当前已是最新版本");
                    } else {
                        descriptionText.setText(context.getString(R.string.new_version_existed, request.getNewVersion()));
                    }

                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package cannot be found, only the stack trace is printed and
                // the version and description texts keep whatever they showed before.
                e.printStackTrace();
            }
        }
    }
    /**
     * The separator row is a fixed layout with nothing to bind.
     */
    public static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        public SeparatorViewHolder(View view) {
            super(view);
        }
    }

}
