/*
 * Shows a list of contacts that merges contacts saved in the app's database with those read from
 * the device address book, and lets the user pick some and save them as desktop contacts. initData
 * builds the merged list and hands it to the adapter. The search box filters what the adapter
 * shows, and the select-all icon and item taps toggle each bean's multi-selection flag. Saving
 * stores the chosen beans, then posts a ContactBean on EventBus. Any ContactBean event makes this
 * activity rebuild its list, and it listens for events only between onCreate and onDestroy.
 */
package com.elvitro.lrzm.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.adapter.ContactListAdapter;
import com.elvitro.lrzm.bean.ContactBean;
import com.elvitro.lrzm.db.WeatherDBOperate;
import com.elvitro.lrzm.http.DataUtils;
import com.elvitro.lrzm.manager.EasyPermissionsManger;
import com.elvitro.lrzm.util.DisplayUtils;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.lrzm.util.ToastUtil;
import com.elvitro.lrzm.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactListActivity extends BaseActivity {
    @BindView(R.id.action_back)
    ImageView actionBack;
    @BindView(R.id.action_title)
    TextView actionTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_tool)
    RecyclerView rvTool;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(R.id.background)
    LinearLayout background;
    @BindView(R.id.action_selected_all)
    ImageView actionSelectedAll;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.et_input)
    EditText etInput;

    ContactListAdapter contactListAdapter;
    /**
     * Full merged list built by initData; the adapter may show a filtered subset of it.
     */
    List<ContactBean> list;
    /**
     * Tracks whether the select-all icon is shown as active; the search box and item taps both
     * reset or recompute it.
     */
    boolean isSelectedAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy so getContactBean receives events only while
        // this activity exists.
        EventBus.getDefault().register(this);
        TitleBarUtil.setStatusBar(this, R.color.bag_color);
        contactListAdapter = new ContactListAdapter();
        rvTool.setLayoutManager(new LinearLayoutManager(this));
        rvTool.setAdapter(contactListAdapter);
        // Must run after the adapter is attached, because initData ends by handing the adapter its
        // data.
        initData();
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ContactListActivity.this,EditContactActivity.class));
            }
        });
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the full list, not just the filtered view, so this message only appears
                // when there are no contacts at all.
                if (DataUtils.isListEmpty(list)){
                    ToastUtil.showShortToast(ContactListActivity.this,"当前还没任何联系人，请添加联系人信息");
                    return;
                }
                // Reads from the full list, but any change to the search text clears every flag,
                // so the selected beans are always among those currently shown.
                List<ContactBean>contactBeans=new ArrayList<>();
                for (ContactBean contactBean : list) {
                    if (contactBean.isMoreSelected()){
                        contactBeans.add(contactBean);
                    }
                }
                if (DataUtils.isListEmpty(contactBeans)){
                    ToastUtil.showShortToast(ContactListActivity.this,"请选择要添加的联系人");
                    return;
                }
                new CommonDialog(ContactListActivity.this)
                        .setDialogContentText("您确定要添加为桌面联系人吗？")
                        .setDialogConfirmText("确定")
                        .setOnDialogClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                for (ContactBean contactBean : contactBeans) {
                                    contactBean.save();
                                }
                                // The empty bean only signals a change; subscribers such as
                                // getContactBean reload data rather than read its fields.
                                EventBus.getDefault().post(new ContactBean());
                                finish();
                            }
                        }).showDialog();
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit cancels select-all and clears every selection, so selections never
                // survive a change of filter.
                isSelectedAll=false;
                actionSelectedAll.setColorFilter(getResources().getColor(R.color.white));
                if (DataUtils.isListEmpty(list))
                    return;
                String inPutText=s.toString();
                if (!TextUtils.isEmpty(inPutText)){
                    List<ContactBean> newContactBeans=new ArrayList<>();
                    for (ContactBean contactBean : list) {
                        contactBean.setMoreSelected(false);
                        // Missing fields are compared as these defaults; the beans keep their own
                        // values, since they may be saved.
                        String name=contactBean.getName()==null?"(无姓名)":contactBean.getName();
                        String phone=contactBean.getPhone()==null?"":contactBean.getPhone();
                        // Plain substring match on name or phone; for example "138" matches a
                        // contact whose phone is "13800001111".
                        if (name.contains(inPutText)||phone.contains(inPutText)){
                            newContactBeans.add(contactBean);
                        }
                    }
                    contactListAdapter.setNewData(newContactBeans);
                }else {
                    for (ContactBean contactBean : list) {
                        contactBean.setMoreSelected(false);
                    }
                    // Empty search text restores the full list in place of the filtered copy.
                    contactListAdapter.setNewData(list);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        actionSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the adapter data, so select-all only acts on the contacts the current
                // filter shows.
                if (DataUtils.isListEmpty(contactListAdapter.getData())){
                    ToastUtil.showShortToast(ContactListActivity.this,"当前还没任何联系人，请添加联系人信息");
                    return;
                }
                DisplayUtils.closeKeybord(ContactListActivity.this,etInput);
                if (isSelectedAll){
                    isSelectedAll=false;
                    actionSelectedAll.setColorFilter(getResources().getColor(R.color.white));
                }else {
                    isSelectedAll=true;
                    actionSelectedAll.setColorFilter(getResources().getColor(R.color.color_selected));
                }
                // The adapter returns the same bean objects that the full list holds, so these
                // flags are also seen by the save handler.
                List<ContactBean> contactBeans=contactListAdapter.getData();
                for (ContactBean contactBean : contactBeans) {
                    contactBean.setMoreSelected(isSelectedAll);
                }
                contactListAdapter.notifyDataSetChanged();
            }
        });
        contactListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DisplayUtils.closeKeybord(ContactListActivity.this,etInput);
                // Toggles the tapped bean's flag, then lets isSelectedAll recompute the flag and
                // tint the icon to match.
                contactListAdapter.getData().get(position).setMoreSelected(!contactListAdapter.getData().get(position).isMoreSelected());
                isSelectedAll=isSelectedAll();
                contactListAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Checks only the beans the adapter shows and tints the select-all icon to match the result.
     * With no beans shown, the result is true.
     */
    public boolean isSelectedAll(){
        List<ContactBean> contactBeans=contactListAdapter.getData();
        boolean isSelectedAll=true;
        for (ContactBean contactBean : contactBeans) {
            if (!contactBean.isMoreSelected()){
                isSelectedAll=false;
            }
        }
        if (isSelectedAll){
            actionSelectedAll.setColorFilter(getResources().getColor(R.color.color_selected));
        }else {
            actionSelectedAll.setColorFilter(getResources().getColor(R.color.white));
        }
        return isSelectedAll;
    }
    /**
     * Saved contacts are flagged with setSelected(true), which marks them as already saved. When
     * the contacts permission is granted, device contacts are read and matched against them. For
     * each saved contact, a device contact with a name matches on equal names, and one without a
     * name matches on equal phones. A matched device contact takes the saved row id and the saved
     * flag. Unmatched saved contacts come first, then every device contact. For example, saved
     * A(id 3) and B(id 5) with device A and C give B, A(id 3, saved), C.
     */
    private void initData() {
        List<ContactBean> savedContacts = WeatherDBOperate.getInstance().loadContacts();
        list=new ArrayList<>();
        if (!DataUtils.isListEmpty(savedContacts)) {
            for (ContactBean contactBean : savedContacts) {
                contactBean.setSelected(true);
            }
        }
        // Without the contacts permission, or when the device has no usable contacts, the list
        // falls back to saved contacts only.
        if (EasyPermissionsManger.isRequestPermission(this,EasyPermissionsManger.contactPerm)){
            List<ContactBean> contactBeans= readContactInfo(this);
            if (!DataUtils.isListEmpty(contactBeans)) {
                if (!DataUtils.isListEmpty(savedContacts)) {
                    for (ContactBean contactBean : savedContacts) {
                        boolean isConcat=true;
                        for (ContactBean deviceContact : contactBeans) {
                            // Skips entries with neither name nor phone; readContactInfo never
                            // returns such entries anyway.
                            if (deviceContact.getName()==null&&deviceContact.getPhone()==null)
                                continue;
                            if (deviceContact.getName()!=null){
                                if (!deviceContact.getName().equals(contactBean.getName()))
                                    continue;
                                isConcat=false;
                                deviceContact.setSelected(true);
                                // Several saved contacts can match the same device entry; the last
                                // match sets its id.
                                deviceContact.id=contactBean.getId();
                            }else {
                                if (!deviceContact.getPhone().equals(contactBean.getPhone()))
                                    continue;
                                isConcat=false;
                                deviceContact.setSelected(true);
                                deviceContact.id=contactBean.getId();
                            }
                        }
                        // A matched saved contact is dropped. The device entry takes its place,
                        // marked as saved and with its row id, so saving it rewrites that row.
                        if (isConcat){
                            list.add(contactBean);
                        }
                    }
                    list.addAll(contactBeans);
                }else {
                    list.addAll(contactBeans);
                }
            }else {
                if (!DataUtils.isListEmpty(savedContacts)) {
                    list.addAll(savedContacts);
                }
            }

        } else {
            if (!DataUtils.isListEmpty(savedContacts)) {
                list.addAll(savedContacts);
            }
        }
        LogUtil.e("readContactInfo",new Gson().toJson(list));
        // Multi-selection always starts cleared after a reload, even for beans that were selected
        // before.
        if (!DataUtils.isListEmpty(list)){
            for (ContactBean contactBean : list) {
                contactBean.setMoreSelected(false);
            }
        }
        contactListAdapter.setNewData(list);
    }

    /**
     * Runs one query for all contacts, then two more queries for each contact: one for its phone
     * rows and one for its nickname rows. The results are copied into new beans.
     */
    public List<ContactBean> readContactInfo(Context context) {
        List<ContactBean> contactBeans = new ArrayList<>();
        //获取ContentResolver 对象
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            ContactBean contactBean = new ContactBean();
            //获取前联系人id
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            contactBean.setContactId(id);
            //获取当前联系人名称
            String disPlayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String photo = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
            contactBean.setName(disPlayName);
            //获取在当前contactId下的电话号码
            Cursor phonesCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
            while (phonesCursor.moveToNext()) {
                String number = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Strips dashes and spaces, so "138-0000 1111" becomes "13800001111". Each phone
                // row overwrites the previous one, so the last number read is kept.
                String phone = number.replace("-", "");
                phone = phone.replace(" ", "");
                contactBean.setPhone(phone);
            }
            LogUtil.e("readContactInfo", photo + "");
            contactBean.setPhoto(photo);
            // Uses a bound selection argument for the id and a fixed mimetype so that only
            // nickname data rows come back.
            Cursor cursorNick = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Nickname.NAME},
                    ContactsContract.Data.CONTACT_ID + "=?"
                            + " AND "
                            + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "'",
                    new String[]{id},
                    null);
            if (cursorNick.moveToFirst()) {
                do {
                    String nickname = cursorNick.getString(cursorNick.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
                    // The nickname is stored with setArea, and the last nickname row wins.
                    contactBean.setArea(nickname);
                    LogUtil.e("setArea", nickname + "---");

                } while (cursorNick.moveToNext());
            }
            // Contacts with neither a display name nor a phone are dropped.
            if (contactBean.getName() != null || contactBean.getPhone() != null) {
                contactBeans.add(contactBean);
            }
            // The per-contact cursors are closed on each pass, so only the outer cursor stays open
            // across the loop.
            phonesCursor.close();
            cursorNick.close();
        }
        cursor.close();
        return contactBeans;
    }

    /**
     * Runs on the main thread because initData touches the adapter. Any posted ContactBean
     * triggers a full reload, whatever the bean contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getContactBean(ContactBean contactBean) {
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
