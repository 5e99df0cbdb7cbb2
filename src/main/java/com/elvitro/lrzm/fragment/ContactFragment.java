/*
 * Shows the saved contacts in a two-column grid that ends with an add tile. Tapping a contact
 * opens the call screen with its bean, and tapping the add tile opens the add screen. Any
 * ContactBean posted on the default EventBus reloads the whole list from the database. The
 * subscription lasts from onCreateView to onDestroyView, the same span in which the views the
 * reload writes to exist.
 */
package com.elvitro.lrzm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.activities.AddContactActivity;
import com.elvitro.lrzm.activities.CallContactActivity;
import com.elvitro.lrzm.adapter.ContactAdapter;
import com.elvitro.lrzm.bean.ContactBean;
import com.elvitro.lrzm.db.WeatherDBOperate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desktop contacts page: the saved contacts as tiles, then the "add contact" tile. A ContactBean
 * posted on the bus reloads it.
 */
public class ContactFragment extends Fragment {

    private RecyclerView rvContact;
    private ContactAdapter contactAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        rvContact = view.findViewById(R.id.rv_contact);
        contactAdapter = new ContactAdapter();
        // With two columns, the add tile starts a new row whenever the contact count is even.
        rvContact.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvContact.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position also counts the trailing add tile, so it is always a valid index into
                // getData.
                ContactBean bean = contactAdapter.getData().get(position);
                // Neither name nor phone: the "add contact" tile.
                if (bean.getName() == null && bean.getPhone() == null) {
                    startActivity(new Intent(getActivity(), AddContactActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), CallContactActivity.class);
                    // The whole bean goes into the extra, which works because ContactBean is
                    // Serializable.
                    intent.putExtra("BEAN_DATA", bean);
                    startActivity(intent);
                }
            }
        });
        // Unregistered in onDestroyView, as the reload touches the views.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    /**
     * Saved contacts followed by an empty bean for the "add contact" tile.
     */
    private void initData() {
        // Copied into a new list, so appending the add tile does not change the list that
        // loadContacts returned.
        List<ContactBean> list = new ArrayList<>(WeatherDBOperate.getInstance().loadContacts());
        // An empty bean has a null name and a null phone, which the click handler reads as the add
        // tile.
        list.add(new ContactBean());
        contactAdapter.setNewData(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getContactBean(ContactBean contactBean) {
        // The posted bean's contents are ignored; the page reloads every contact from storage.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
