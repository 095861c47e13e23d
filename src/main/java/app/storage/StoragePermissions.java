/*
 * Checks for and requests the two storage permissions, and shows a yes/no confirmation dialog.
 * hasStoragePermissions returns true at once below API 23. Otherwise it collects the permissions
 * not yet granted, requests them with code 0 and returns false, so the user's answer arrives later
 * through the activity's permission result callback. showConfirmDialog builds a dialog that only
 * its buttons can close, and only the positive button calls the ConfirmListener.
 */
package app.storage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class StoragePermissions {
    // All permissions group here
    public static String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    // Check all permissions are granted; request the missing ones
    public static boolean hasStoragePermissions(Activity activity) {
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> requestPermissions = new ArrayList<>();

            for (String permission : PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                }
            }

            if (!requestPermissions.isEmpty()) {
                // Only the missing permissions are requested; false means the request is still
                // pending, not that it was denied.
                ActivityCompat.requestPermissions(activity, requestPermissions.toArray(new String[requestPermissions.size()]), 0);
                return false;
            }
        }

        return true;

    }

    // Show Confirm Dialog
    public static void showConfirmDialog(
            Activity activity,
            String title,
            String message,
            String positiveButtonTitle,
            ConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // This blocks the back button, and setCanceledOnTouchOutside below blocks outside taps, so
        // the user must pick a button.
        builder.setCancelable(false);

        builder.setPositiveButton(
                positiveButtonTitle,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The dialog is dismissed before the callback runs; listener must be
                        // non-null or the click throws.
                        listener.onConfirm();
                    }
                });

        // The negative label is fixed as "No" and only closes the dialog, without calling the
        // listener.
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    // On confirm listener
    public interface ConfirmListener {
        void onConfirm();
    }

}
