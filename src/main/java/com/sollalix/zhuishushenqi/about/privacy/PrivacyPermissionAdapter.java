/*
 * Binds PermissionItem rows to a title, a description and a state label. Tapping the description
 * opens the row's URL through ChargeActivityLauncher, titled with the row's title. For rows not of
 * type 2, the label shows whether all of the row's permissions are granted and opens the app's
 * system settings when tapped.
 */
package com.sollalix.zhuishushenqi.about.privacy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollalix.zhuishushenqi.permission.PermissionUtils;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishushenqi.R;

import java.util.List;

/**
 * The privacy settings rows: title, description (a tap opens the rules page) and, for a
 * permission row, whether it is granted (a tap opens the app's system settings).
 */
public class PrivacyPermissionAdapter extends RecyclerView.Adapter<PrivacyPermissionAdapter.Holder> {
    private final Activity activity;
    private final List<PermissionItem> items;

    public PrivacyPermissionAdapter(Activity activity, List<PermissionItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_privacy_permission, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PermissionItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.desc.setText(item.getDesc());
        // Listeners are set on every bind so a recycled holder acts on its new item.
        holder.desc.setOnClickListener(v -> activity.startActivity(
                ChargeActivityLauncher.createIntent(activity, item.getTitle(), item.getUrl())));
        // Visibility is set in both branches because holders are reused between row types.
        if (item.getItemType() == 2) {
            holder.state.setVisibility(View.GONE);
        } else {
            holder.state.setVisibility(View.VISIBLE);
            // Checked on every bind, so a change made in system settings shows once the rows are
            // bound again.
            boolean granted = PermissionUtils.hasPermissions(activity, item.getPermissions().toArray(new String[0]));
            // One text is shown when all permissions are granted and another when any is missing.
            holder.state.setText(granted ? "已开启" : "去设置");
            holder.state.setOnClickListener(v -> AppUtils.openAppSettings(activity));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;
        final TextView state;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            desc = view.findViewById(R.id.tv_desc);
            state = view.findViewById(R.id.tv_state);
        }
    }
}
