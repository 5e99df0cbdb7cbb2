/*
 * Contact editor screen: opening it with a serialized ContactBean fills the fields for editing,
 * otherwise it starts blank. Tapping the photo opens the ISNav image list, and onActivityResult
 * stores the returned uri in photo and redraws it through Glide. Saving checks that a name or a
 * phone is set, then inserts a new LitePal row or updates the existing one by id, posts an empty
 * ContactBean on the EventBus and closes.
 */
package com.elvitro.lrzm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.ContactBean;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.lrzm.util.ToastUtil;
import com.elvitro.lrzm.view.city.RadiusImageView;
import com.yuyh.library.imgsel.ISNav;

import org.greenrobot.eventbus.EventBus;

/**
 * Creates a contact, or edits the one given as "BEAN_DATA": name, phone and a photo from the image
 * picker. Saving posts a ContactBean so the other contact screens refresh or close.
 */
public class EditContactActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    private static final int REQUEST_PHOTO = 1001;

    private RadiusImageView ivPhoto;
    private EditText etName;
    private EditText etPhone;
    /**
     * Null when a new contact is created.
     */
    private ContactBean contactBean;
    /**
     * Uri string of the chosen image, or the stored photo when editing; null means no photo, and
     * Glide then shows the fallback icon.
     */
    private String photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contact);
        TitleBarUtil.setStatusBar(this, R.color.bag_color);

        ivPhoto = findViewById(R.id.iv_photo);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        TextView actionTitle = findViewById(R.id.action_title);

        // The extra decides the mode: a bean means edit, no extra means create.
        contactBean = (ContactBean) getIntent().getSerializableExtra("BEAN_DATA");
        if (contactBean != null) {
            actionTitle.setText("编辑联系人");
            etName.setText(contactBean.getName());
            etPhone.setText(contactBean.getPhone());
            photo = contactBean.getPhoto();
        } else {
            actionTitle.setText("新建联系人");
        }
        // Drawn once here so the existing photo, or the default icon, appears before any pick.
        showPhoto();

        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISNav.getInstance().toListActivity(EditContactActivity.this, REQUEST_PHOTO);
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void showPhoto() {
        // error, placeholder and fallback all use the contact icon, so a null photo, a load in
        // progress and a failed uri look the same.
        Glide.with(this).load(photo)
                .error(R.drawable.icon_lianxir)
                .placeholder(R.drawable.icon_lianxir)
                .fallback(R.drawable.icon_lianxir)
                .into(ivPhoto);
    }

    /**
     * A contact with neither name nor phone would read as the "add contact" tile, so it is not
     * saved.
     */
    private void save() {
        // Both fields are trimmed first, so whitespace-only input counts as empty; e.g. name "  "
        // with an empty phone is rejected.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(this, "请输入姓名或电话号码");
            return;
        }
        if (contactBean == null) {
            ContactBean bean = new ContactBean();
            bean.setName(name);
            bean.setPhone(phone);
            bean.setPhoto(photo);
            bean.save();
        } else {
            contactBean.setName(name);
            contactBean.setPhone(phone);
            contactBean.setPhoto(photo);
            // update skips fields at their default value, so an unset photo keeps the stored one.
            contactBean.update(contactBean.getId());
        }
        // The posted bean has no fields set; it carries no contact data, only the signal.
        EventBus.getDefault().post(new ContactBean());
        finish();
    }

    /**
     * The picker answers with the chosen image's uri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (not RESULT_OK) or a reply without a uri leaves the current photo
        // unchanged.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            photo = data.getData().toString();
            showPhoto();
        }
    }
}
