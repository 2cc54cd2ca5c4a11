/*
 * Helpers for Android runtime permissions: checking, requesting and explaining them. Checks go
 * through hasPermission or the private checkSelfPermission; below Android M both treat every
 * permission as granted, because permissions there are granted at install time.
 * requestSelfPermission and requestPermissions ask only for the permissions not yet granted, and
 * the answer arrives later in the activity's permission-result callback.
 * showRequestPermissionPopup lists the needed permission groups using PermissionListAdapter and
 * offers the app's settings page. Every button and cancel path in that dialog finishes the calling
 * activity.
 */
package com.android.dewatering.video.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";
    
    /**
     * Request codes passed by callers. REQUEST_PERMISSION_POPUP and REQUEST_PERMISSION_SETTING below
     * use separate values so the results can be told apart.
     */
    public final static int REQUEST_FOR_APP = 0;
    public final static int REQUEST_FOR_FUNCTION = 1;
    
    public static final String[] READ_WRITE_EXTERNAL_STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String READ_SMS = "android.permission.READ_SMS";
    
    
    public static final String[] READ_WRITE_CALL_LOG_PERMISSIONS = {
    	"android.permission.READ_CALL_LOG",
    	"android.permission.WRITE_CALL_LOG"
    };
    
    /**
     * The permission set the app asks for as a whole: phone state plus external storage read and
     * write.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    
    /**
     * Both codes sit well above REQUEST_FOR_APP and REQUEST_FOR_FUNCTION, so results for the popup
     * and the settings screen cannot be mistaken for the caller-level codes.
     */
    public static final int REQUEST_PERMISSION_POPUP = 198;
    public static final int REQUEST_PERMISSION_SETTING = 199;
    public final static int ACTIVITY_FLAG_REQUEST_PERMISSION_SETTING_RESULT_CODE = 200;
    
    public static final String[] READ_PHONE_STATE_PERMISSIONS = {
        READ_PHONE_STATE
    };

    
    
    public static boolean hasReadPhoneStatePermission(Context context) {
        return hasPermission(context, READ_PHONE_STATE);
    }
    
    public static boolean hasReadSmsPermission(Context context) {
        return hasPermission(context, READ_SMS);
    }
    
    public static boolean hasSendSmsPermission(Context context) {
        return hasPermission(context, Manifest.permission.SEND_SMS);
    }
    
    /**
     * Null context is checked only after the version test, so below M even a null context returns
     * true.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (context == null) {
            Log.d(TAG, "context is null");
            return false;
        }
        
        // Logs the raw check value: 0 for PERMISSION_GRANTED and -1 for PERMISSION_DENIED.
        Log.d(TAG, "" + context.checkSelfPermission(permission));
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        
        return false;
    }

    /**
     * Stops at the first permission that is not granted. An empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (hasPermission(context, permission) == false) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the permissions not yet granted, in input order. For example, REQUIRED_PERMISSIONS
     * with only storage granted returns [READ_PHONE_STATE]. When everything is granted, it returns
     * an empty array, never null.
     */
    public static String[] getMissingPermissions(Context context, String[] requiredPermissions) {
        ArrayList<String> missingPermissions = new ArrayList<String>();

        for (String permission : requiredPermissions) {
            if (hasPermission(context, permission) == false) {
                missingPermissions.add(permission);
            }
        }

        String[] permissionArray = new String[missingPermissions.size()];
        missingPermissions.toArray(permissionArray);
        return permissionArray;
    }
    
    @SuppressLint("NewApi")
    public static boolean requestSelfPermission(Activity activity , String[] permissions, int requestCode) {

        
        boolean result = true;
        if(null == activity) return false;
        
        //Ask for permission, support android 6.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<String>();

            for (int i = 0; i < permissions.length; i++) {
                if (!checkSelfPermission(activity, permissions[i])) {
                    permissionsList.add(permissions[i]);
                }
            }
            
            if (permissionsList.size() > 0) {
                boolean shouldShowRequestPermissionRationale = false;
                for (int i = 0; i < permissionsList.size(); i++) {
                    shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(permissionsList.get(i));
                    if (shouldShowRequestPermissionRationale) {
                        break;
                    }
                }

                try {
                        String[] reqPermissions = new String[permissionsList.size()];
                        reqPermissions = permissionsList.toArray(reqPermissions);
                        // Only the missing permissions are requested, so permissions already
                        // granted are not asked for again.
                        activity.requestPermissions(reqPermissions, requestCode);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                // Stays false even when requestPermissions throws, because the permissions are
                // still missing either way.
                result = false;
            } else {
                Log.d("debug", "PackageManager granted Manifest.permission");
            }
        }
        
        return result;
    }
    
    
    /**
     * Unlike hasPermission, this tests for null before the version check, so a null context is
     * refused on every Android version.
     */
    @SuppressLint("NewApi")
    private static boolean checkSelfPermission(Context context , String permission) {
        
        if(null == context) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns nothing, so a caller cannot tell whether a request was made. Below M, and when
     * everything is granted, it does nothing.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> unsatisfiedPermissions = new ArrayList<String>();
            ArrayList<String> unsatisfiedPermissionsNames = new ArrayList<String>();

            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    unsatisfiedPermissions.add(permission);
                }
            }

            if (unsatisfiedPermissions.size() != 0) {
                activity.requestPermissions(unsatisfiedPermissions.toArray(new String[unsatisfiedPermissions.size()]), requestCode);
            }
        }
    }

    /**
     * Returns null below M, where no dialog is built. Otherwise it shows the dialog and returns it
     * already visible. requestedPermissions are deduplicated by group label inside
     * PermissionListAdapter. requestCode is passed on to the settings screen.
     */
    public static AlertDialog showRequestPermissionPopup(final Activity activity, final int requestCode,
            String functionOrAppName, ArrayList<String> requestedPermissions) {
        AlertDialog dialog = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionListAdapter adapter = new PermissionListAdapter(
                    activity,
                    R.layout.permission_list_item,
                    requestedPermissions);

            LinearLayout permissionView = (LinearLayout) LayoutInflater
                    .from(activity)
                    .inflate(R.layout.permission_list_body, null);

            TextView permissionBody = new TextView(activity);
            ListView permissionList = permissionView
                    .findViewById(R.id.permission_list);

            // The name is wrapped in bold tags before being put into the string resource.
            // Html.fromHtml then turns the tags into a bold span instead of showing them as text.
            String body = activity
                    .getString(R.string.permission_popup_function,
                            "<b>" + functionOrAppName + "</b>");
            Spanned functionOrAppNameBold = Html.fromHtml(body);
            permissionBody.setTextAppearance(R.style.textAppearanceAlertDialogPrimary);
            permissionBody.setText(functionOrAppNameBold);
            // The explanation is a list header rather than a separate view, so it scrolls together
            // with the permission rows.
            permissionList.addHeaderView(permissionBody);

            permissionList.setAdapter(adapter);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.CommonDialogTheme);
            alertDialogBuilder.setView(permissionView);
            alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    activity.finish();
                }
            });
            alertDialogBuilder.setPositiveButton(R.string.menu_detail_settings,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The settings page is started before finish(), so it opens on top
                            // while this activity closes.
                            startPermissionSettingActivity(activity, requestCode);
                            activity.finish();

                        }
                    }
            );

            // Cancelling with Back also finishes the activity, so no exit from the dialog leaves
            // the caller running.
            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    activity.finish();
                }

            });

            dialog = alertDialogBuilder.create();
            // Touching outside the dialog cannot dismiss it, so the user has to choose a button or
            // press Back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        return dialog;
    }
    
    /**
     * Opens this app's own details page in system settings, identified by a package: URI. If no
     * activity can handle the intent, a warning is logged and nothing opens.
     */
    private static void startPermissionSettingActivity(Activity activity,
            int requestCode) {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG,
                    "No app can handle android.intent.action.MANAGE_APP_PERMISSIONS");
        }
    }
    
    
}
