/*
 * Detail screen for one contact, received as the serializable "BEAN_DATA" extra. It shows the
 * contact's photo, name and number, and offers SMS, calling and a menu dialog. Calling first
 * requests permission through EasyPermissionsManger. The system result goes through
 * EasyPermissions back to onPermissionsGranted, which places the call, or onPermissionsDenied,
 * which falls back to startDial. The dialog reports its choice to selected(), which either opens
 * the editor or deletes the contact. The activity is registered on EventBus and closes when any
 * ContactBean event arrives, including the one it posts itself after a delete.
 */
package com.elvitro.lrzm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.ContactBean;
import com.elvitro.lrzm.db.WeatherDBOperate;
import com.elvitro.lrzm.manager.EasyPermissionsManger;
import com.elvitro.lrzm.util.SystemCallUtils;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.lrzm.view.CallDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * describe:通讯录
 */
public class CallContactActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks, CallDialog.FragmentInteraction {

    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.ll_sms)
    LinearLayout llSms;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.action_menu)
    ImageView actionMenu;

    /**
     * Null when the extra is missing; then no click listeners are set and the views keep their
     * layout defaults.
     */
    ContactBean contactBean;
    CallDialog callDialog;
    /**
     * Keeps the pending callback and its success flag between the permission request and the
     * result callbacks.
     */
    private EasyPermissionsManger permissionsManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_contact);
        ButterKnife.bind(this);
        // Must be paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        TitleBarUtil.setStatusBar(this, R.color.bag_color);

        contactBean = (ContactBean) getIntent().getSerializableExtra("BEAN_DATA");
        permissionsManger = new EasyPermissionsManger();

        if (contactBean != null) {

            // The same icon is shown while loading, on failure and when the photo source is null.
            Glide.with(this).load(contactBean.getPhoto())
                    .error(R.drawable.icon_lianxir) //加载错误时展示的图片
                    .placeholder(R.drawable.icon_lianxir) //加载中展示的图片
                    .fallback(R.drawable.icon_lianxir) //请求url为空时，展示的图片
                    .into(iv_photo);

            // Name fallback order is name, then phone, then "(无姓名)"; for example, an empty name
            // with phone "123" shows "123".
            if (TextUtils.isEmpty(contactBean.getName())) {
                if (TextUtils.isEmpty(contactBean.getPhone())) {
                    tvName.setText("(无姓名)");
                } else {
                    tvName.setText(contactBean.getPhone());
                }
            } else {
                tvName.setText(contactBean.getName());
            }
            // With an area, the text reads phone, " | ", area; without one, the phone alone is
            // shown.
            if (contactBean.getArea() != null) {
                tvPhone.setText(contactBean.getPhone() + " | " + contactBean.getArea());
            } else {
                tvPhone.setText("" + contactBean.getPhone());
            }
            llSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemCallUtils.startSms(CallContactActivity.this, contactBean.getPhone());
                }
            });

            llPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored callback places the call only after a grant; a refusal goes to
                    // onPermissionsDenied instead.
                    permissionsManger.requestPermission(CallContactActivity.this,
                            "一键拨打电话，需要授权拨打电话权限，是否同意授权？",
                            new EasyPermissionsManger.PermissionCallbacks() {
                                @Override
                                public void onPermissionsGranted() {
                                    SystemCallUtils.startCall(CallContactActivity.this, contactBean.getPhone());
                                }
                            }, EasyPermissionsManger.callPerm);

                }
            });

            actionMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new dialog is made on each tap; its choice comes back through selected().
                    callDialog = new CallDialog();

                    FragmentManager fm = getSupportFragmentManager();
                    //开启一个事物
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    callDialog.show(ft, "df");
                }
            });
        }
    }


    /**
     * Hands the system result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs on the main thread for any posted ContactBean; the event's contents are ignored.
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

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Sets the manager's flag before calling back, so a later grant callback on the same
        // manager skips the call.
        if (!permissionsManger.isSuccess()) {
            permissionsManger.setSuccess(true);
            permissionsManger.getPermissionCallbacks().onPermissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On refusal, startDial is called with the same number.
        SystemCallUtils.startDial(this, contactBean.getPhone());
    }

    @Override
    public void selected(int which) {
        // 1 opens the editor with the same bean; any other value deletes the contact.
        if (which == 1) {
            Intent intent = new Intent(CallContactActivity.this, EditContactActivity.class);
            intent.putExtra("BEAN_DATA", contactBean);
            startActivity(intent);
        } else {
            WeatherDBOperate.getInstance().deleteContact(contactBean);
            // The empty ContactBean tells subscribers the contact list changed; this activity's
            // own subscriber also receives it.
            EventBus.getDefault().post(new ContactBean());
            finish();
        }
    }
}
