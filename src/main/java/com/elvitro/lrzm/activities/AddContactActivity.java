/*
 * Screen with two actions that both need the contacts permission: one opens EditContactActivity,
 * the other ContactListActivity. Each click records the chosen action in type and asks
 * EasyPermissionsManger for the permission, passing a callback that opens the matching screen. The
 * system result goes from onRequestPermissionsResult to EasyPermissions, which then calls
 * onPermissionsGranted or onPermissionsDenied here. The screen closes itself when any ContactBean
 * is posted on EventBus, and it is registered on the bus only between onCreate and onDestroy.
 */
package com.elvitro.lrzm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.ContactBean;
import com.elvitro.lrzm.manager.EasyPermissionsManger;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.lrzm.view.city.RadiusImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class AddContactActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.iv_photo)
    RadiusImageView ivPhoto;
    @BindView(R.id.tv_add_contact)
    TextView tvAddContact;
    @BindView(R.id.tv_get_contact)
    TextView tvGetContact;
    private EasyPermissionsManger permissionsManger;
    /**
     * Records which button asked last: 0 for adding a contact, 1 for getting contacts.
     * onPermissionsDenied reads it to pick the screen to open.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        ButterKnife.bind(this);
        TitleBarUtil.setStatusBar(this, R.color.bag_color);
        EventBus.getDefault().register(this);

        permissionsManger = new EasyPermissionsManger();
        tvAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                permissionsManger.requestPermission(AddContactActivity.this, "添加联系人信息，需要授权读取通讯录权限，是否同意授权？", new EasyPermissionsManger.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted() {
                        startActivity(new Intent(AddContactActivity.this, EditContactActivity.class));
                    }
                }, EasyPermissionsManger.contactPerm);
            }
        });

        tvGetContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                permissionsManger.requestPermission(AddContactActivity.this, "获取联系人信息，需要授权读取通讯录权限，是否同意授权？", new EasyPermissionsManger.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted() {
                        startActivity(new Intent(AddContactActivity.this, ContactListActivity.class));
                    }
                }, EasyPermissionsManger.contactPerm);
            }
        });

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs the manager's stored callback only while its success flag is unset, then sets the
        // flag, so a repeated grant does not open the screen twice.
        if (!permissionsManger.isSuccess()) {
            permissionsManger.setSuccess(true);
            permissionsManger.getPermissionCallbacks().onPermissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.e("onPermissions", "失败");
        // Denial still opens a screen: type 0 goes to EditContactActivity and 1 to
        // ContactListActivity, the same targets as on a grant.
        if (type == 0) {
            startActivity(new Intent(AddContactActivity.this, EditContactActivity.class));
        } else {
            startActivity(new Intent(AddContactActivity.this, ContactListActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw result to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Any ContactBean posted on the default bus, whatever its content, finishes this screen on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getContactBean(ContactBean contactBean) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
