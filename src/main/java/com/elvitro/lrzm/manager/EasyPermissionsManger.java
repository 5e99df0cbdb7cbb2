/*
 * Wraps the EasyPermissions library so callers can ask for a set of Android permissions. When any
 * permission is missing, they either see a CommonDialog explaining why before the system prompt,
 * or go straight to the system prompt. All request paths share one callback field: the overloads
 * that take a callback replace it, and the others use whatever was stored last. The success flag
 * and onPermissionsGranted are reached in this class only when every permission is already held.
 * The result of the system prompt never comes back here.
 */
package com.elvitro.lrzm.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.view.CommonDialog;

import pub.devrel.easypermissions.EasyPermissions;

public class EasyPermissionsManger {

    /**
     * Shared by every request path and may be null, in which case granted and denied notifications
     * are silently skipped.
     */
    PermissionCallbacks permissionCallbacks;


    /**
     * Ready-made groups to pass as the varargs of the request methods; the audio and camera groups
     * also carry external-storage read and write.
     */
    public static String locationPerm[] = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static String audioPerm[] = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String camearaPerm[] = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String contactPerm[] = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    public static String callPerm[] = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Set to true only when a request finds all permissions already granted; nothing in this class
     * sets it back to false.
     */
    private boolean isSuccess = false;

    /**
     * Pure check with no dialog and no callback; true only when every listed permission is
     * granted.
     */
    public static boolean isRequestPermission(Context context, String... permissions) {
        return EasyPermissions.hasPermissions(context, permissions);
    }

    /**
     * Uses the callback last stored by another overload or by setPermissionCallbacks; with none
     * stored, an already-granted set only flips the success flag.
     */
    public void requestPermission(Activity activity, String requestPermissionHint, String... permissions) {
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            this.showHintDialog(activity, requestPermissionHint, permissions);
        } else {
            setSuccess(true);
            if (permissionCallbacks != null) {
                permissionCallbacks.onPermissionsGranted();
            }
        }
    }

    public void requestPermission(Activity activity, String requestPermissionHint, EasyPermissionsManger.PermissionCallbacks permissionCallbacks, String... permissions) {
        // Overwrites the shared callback before checking, so later calls to the overloads without
        // a callback on this instance also report to it.
        this.permissionCallbacks = permissionCallbacks;
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            this.showHintDialog(activity, requestPermissionHint, permissions);
        } else {
            setSuccess(true);
            if (this.permissionCallbacks != null) {
                this.permissionCallbacks.onPermissionsGranted();
            }
        }
    }

    public void requestPermission(Fragment fragment, String requestPermissionHint, EasyPermissionsManger.PermissionCallbacks permissionCallbacks, String... permissions) {
        this.permissionCallbacks = permissionCallbacks;
        // fragment.getContext() is null while the fragment is detached, so call this only while it
        // is attached.
        if (!EasyPermissions.hasPermissions(fragment.getContext(), permissions)) {
            this.showHintDialog(fragment, requestPermissionHint, permissions);
        } else {
            setSuccess(true);
            if (this.permissionCallbacks != null) {
                this.permissionCallbacks.onPermissionsGranted();
            }
        }
    }


    /**
     * Skips the explanation dialog and goes straight to the system request, passing the hint as
     * the rationale; every request here uses request code 200.
     */
    public void sendRequestPermissions(Activity activity, String requestPermissionHint, String... permissions) {
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            EasyPermissions.requestPermissions(activity, requestPermissionHint, 200, permissions);
        } else {
            setSuccess(true);
            if (permissionCallbacks != null) {
                permissionCallbacks.onPermissionsGranted();
            }
        }
    }

    public void sendRequestPermissions(Fragment fragment, String requestPermissionHint, String... permissions) {
        if (!EasyPermissions.hasPermissions(fragment.getContext(), permissions)) {
            EasyPermissions.requestPermissions(fragment, requestPermissionHint, 200, permissions);
        } else {
            setSuccess(true);
            if (permissionCallbacks != null) {
                permissionCallbacks.onPermissionsGranted();
            }
        }
    }

    /**
     * When the dialog's onCancel fires, the caller is told through onPermissionsDenied and no
     * system prompt is shown.
     */
    private void showHintDialog(Fragment fragment, String hint, String... needPermissions) {
        new CommonDialog(fragment.getContext())
                .setDialogContentText(hint)
                .setDialogConfirmText("确定授权")
                .setOnDialogClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        LogUtil.e("EasyPermissionsManger", "我申请权限了");
                        // The fragment, not its activity, is the request host, so the permission
                        // result is delivered to the fragment.
                        EasyPermissions.requestPermissions(fragment, hint, 200, needPermissions);
                    }

                    @Override
                    public void onCancel() {
                        if (permissionCallbacks != null) {
                            permissionCallbacks.onPermissionsDenied();
                        }
                    }
                })
                .showDialog();
    }

    /**
     * Confirming the dialog starts the system request from the activity with the same hint and
     * request code 200.
     */
    private void showHintDialog(Activity activity, String hint, String... needPermissions) {
        new CommonDialog(activity)
                .setDialogContentText(hint)
                .setDialogConfirmText("确定授权")
                .setOnDialogClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        LogUtil.e("EasyPermissionsManger", "我申请权限了");
                        EasyPermissions.requestPermissions(activity, hint, 200, needPermissions);
                    }
                })
                .showDialog();
    }

    /**
     * Only onPermissionsGranted must be implemented; onPermissionsDenied does nothing by default
     * and is called only from the cancel path of the fragment hint dialog.
     */
    public interface PermissionCallbacks {
        //拒绝权限
        default void onPermissionsDenied() {

        }


        //申请权限成功
        void onPermissionsGranted();

    }


    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public boolean isSuccess() {
        return isSuccess;
    }


    /**
     * Sets the callback used by the overloads that take none; it stays until another call replaces
     * it.
     */
    public void setPermissionCallbacks(PermissionCallbacks permissionCallbacks) {
        this.permissionCallbacks = permissionCallbacks;
    }

    public PermissionCallbacks getPermissionCallbacks() {
        return permissionCallbacks;
    }
}
