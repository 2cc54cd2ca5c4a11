/*
 * Lists permissions as rows showing their permission group's label and icon, with each group
 * appearing once. The constructor first reduces the list to one permission per distinct group
 * label. getView then looks each remaining permission up again in PackageManager to fill the row.
 */
package com.android.dewatering.video.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

public class PermissionListAdapter extends ArrayAdapter<String> {
    private final LayoutInflater mInflater;
    private final int mResource;
    private Context mContext;
    
    /**
     * Keeps the first permission seen for each group label and preserves input order. For example,
     * A and B in a group labelled "Storage" plus C in "Phone" gives [A, C]. If any lookup throws
     * NameNotFoundException, or there is no PackageManager, the input list is returned unchanged.
     */
    private static ArrayList<String> getUniquePermission(Context context, ArrayList<String> permissions) {
        
        ArrayList<String> uniquePermissions = permissions;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                HashSet<String> container = new HashSet<String>();
                ArrayList<String> filtered = new ArrayList<String>();
                for (String permission : permissions) {
                    PermissionInfo pi = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
                    PermissionGroupInfo pgi = pm.getPermissionGroupInfo(pi.group, PackageManager.GET_META_DATA);
                    String label = pgi.loadLabel(pm).toString();
                    if (container.contains(label) == false) {
                        filtered.add(permission);
                        container.add(label);
                    }
                }
                // only replace the list once every permission was resolved
                uniquePermissions = filtered;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }    
        return uniquePermissions;
    }
    
    public PermissionListAdapter(Context context, int resource, ArrayList<String> permissions) {
        // Deduplication has to finish before the super call because ArrayAdapter is given the list
        // that backs getCount and getItem.
        super(context, resource, getUniquePermission(context, permissions));
        mContext = context;
        mResource = resource;
        mInflater = LayoutInflater.from(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are; only a fresh row is inflated, with no parent.
            convertView = mInflater.inflate(mResource, null);
        }
        
        String permission = getItem(position);
        String label = null;
        Drawable icon = null;
        TextView text = convertView.findViewById(R.id.permission_text);
        ImageView iconView = convertView.findViewById(R.id.permission_icon);

        try {
            PackageManager pm = mContext.getPackageManager();
            if (pm == null) {
                return null;
            } else {
                PermissionInfo pi = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
                PermissionGroupInfo pgi = pm.getPermissionGroupInfo(pi.group, PackageManager.GET_META_DATA);
                label = pgi.loadLabel(pm).toString();
                // An icon resource id of 0 means the group has none, so the row's image is cleared
                // with a null drawable.
                if (pgi.icon != 0) {
                    icon = mContext.getDrawable(pgi.icon);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, label and icon stay null, and the row shows empty text and no
            // image.
            e.printStackTrace();
        }     
        
        
        text.setText(label);
        text.setTag(position);
        iconView.setImageDrawable(icon);
        // Both the row and its text view are tagged with the adapter position, so a click handler
        // can recover which permission was tapped.
        convertView.setTag(position);
        
        return convertView;
    }
}
