/*
 * Robolectric tests that drive the contact screens from the outside: contacts are seeded with
 * ContactBean.save, screens are started through ActivityController with the contact under
 * "BEAN_DATA", views are pressed, and the main looper is drained. The tests then check the started
 * intents, the stored rows via saved(), and how many ContactBean events reached this class over
 * the EventBus. Device, a fake address book registered under the contacts authority in setUp,
 * supplies the device contacts that the import screen lists. tearDown unregisters the test and
 * destroys every started screen, so no subscriber or screen carries into the next test.
 */
package com.elvitro.lrzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.lrzm.activities.AddContactActivity;
import com.elvitro.lrzm.activities.CallContactActivity;
import com.elvitro.lrzm.activities.ContactActivity;
import com.elvitro.lrzm.activities.ContactListActivity;
import com.elvitro.lrzm.activities.EditContactActivity;
import com.elvitro.lrzm.activities.HomeActivity;
import com.elvitro.lrzm.bean.ContactBean;
import com.elvitro.lrzm.db.WeatherDBOperate;
import com.elvitro.lrzm.fragment.ContactFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The desktop contacts page, adding, importing, editing and calling contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Read and write are granted together wherever a test needs the device list or the
     * permission-granted path.
     */
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    /**
     * Counts ContactBean posts since setUp. The screens post one per save or delete batch, so the
     * tests assert exact totals such as 1 or 2.
     */
    private int posted;
    // Screens stay registered on the static EventBus until destroyed.
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Kept so a test can add device contacts after the provider has built its tables.
     */
    private Device device;

    @Before
    public void setUp() {
        // Builds Device, runs its onCreate, and binds it to ContactsContract.AUTHORITY, so the
        // app's queries on ContactsContract uris land in its in-memory tables.
        device = Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
        // Registered before any screen starts, so every ContactBean post during the test is
        // counted.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering first stops teardown posts from being counted. Each screen then runs its
        // lifecycle down to destroy in order, which takes it off the bus.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onContact(ContactBean bean) {
        // Only the number of events matters; the bean's content is ignored.
        posted++;
    }

    @Test
    public void desktopPageListsContactsAndOpensAddOrCall() {
        // Seeded before setup so the contacts page shows it on its first load.
        save("张三", "13800000000");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(c);
        HomeActivity home = c.get();
        // Drains queued work so the fragment's list is filled and laid out.
        idle();
        RecyclerView rv = null;
        // Scans every attached fragment for the contacts page. If none matches, rv stays null and
        // titles() fails.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof ContactFragment) {
                rv = page.requireView().findViewById(R.id.rv_contact);
            }
        }
        // The add-contact entry always follows the stored contacts, so with one contact it sits at
        // position 1.
        assertEquals("[张三, 添加联系人]", titles(rv));
        tap(rv, 1);
        assertEquals(AddContactActivity.class.getName(), next(home).getComponent().getClassName());
        tap(rv, 0);
        Intent call = next(home);
        assertEquals(CallContactActivity.class.getName(), call.getComponent().getClassName());
        // The call screen receives the tapped contact as a Serializable under "BEAN_DATA", the
        // same key start() uses.
        assertEquals("张三", ((ContactBean) call.getSerializableExtra("BEAN_DATA")).getName());
    }

    @Test
    public void contactActivityPageReloadsOnPostedContact() {
        // Without a bean, the page lists only the add-contact entry.
        RecyclerView rv = start(ContactActivity.class, null).findViewById(R.id.rv_contact);
        assertEquals("[添加联系人]", titles(rv));
        // A null name falls back to the phone as the title (10086). An empty name with an empty
        // phone gets the placeholder (无姓名).
        save(null, "10086");
        save("", "");
        // Saving alone does not refresh the list; the posted event triggers the reload, and its
        // blank content is enough.
        EventBus.getDefault().post(new ContactBean());
        idle();
        assertEquals("[10086, (无姓名), 添加联系人]", titles(rv));
    }

    @Test
    public void addContactAsksPermissionAndOpensTappedScreenGrantedOrDenied() {
        AddContactActivity add = start(AddContactActivity.class, null);
        click(add, R.id.tv_get_contact);
        // Nothing opens before the confirmation dialog is accepted.
        assertNull(next(add));
        confirm();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        // Even when the permission is refused, the import list still opens; it then shows only
        // stored contacts.
        answer(add, PackageManager.PERMISSION_DENIED);
        assertEquals(ContactListActivity.class.getName(), next(add).getComponent().getClassName());

        click(add, R.id.tv_add_contact);
        confirm();
        // The permission is granted at application level before the answer, so later checks see
        // it. That is why the second get-contact click opens the list with no dialog.
        grant(CONTACTS);
        answer(add, PackageManager.PERMISSION_GRANTED);
        assertEquals(EditContactActivity.class.getName(), next(add).getComponent().getClassName());
        click(add, R.id.tv_get_contact);
        assertEquals(ContactListActivity.class.getName(), next(add).getComponent().getClassName());
        // The add screen closes itself when any ContactBean is posted.
        EventBus.getDefault().post(new ContactBean());
        idle();
        assertTrue(add.isFinishing());
    }

    @Test
    public void editContactSavesNewContactWithPickedPhoto() {
        EditContactActivity edit = start(EditContactActivity.class, null);
        type(edit, R.id.et_name, "老李");
        type(edit, R.id.et_phone, "13912345678");
        click(edit, R.id.iv_photo);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
        // Delivers RESULT_OK with the chosen image uri back to the screen, as if the picker had
        // returned.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        click(edit, R.id.tv_save);
        // Rows read "name phone photo area". The picked uri is stored as the photo, and the area
        // stays null.
        assertEquals("[老李 13912345678 content://media/1 null]", saved());
        assertEquals(1, posted);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editContactUpdatesGivenContactAndRefusesEmptyOne() {
        // save() only writes name and phone. The photo is written afterwards by updating the same
        // row by id.
        ContactBean bean = save("老王", "110");
        bean.setPhoto("content://media/2");
        bean.update(bean.getId());
        // Passing the stored bean prefills the form. Saving rewrites that row: the name changes
        // while phone and photo stay.
        EditContactActivity edit = start(EditContactActivity.class, bean);
        assertEquals("老王", text(edit, R.id.et_name));
        type(edit, R.id.et_name, "王叔");
        click(edit, R.id.tv_save);
        assertEquals("[王叔 110 content://media/2 null]", saved());

        EditContactActivity empty = start(EditContactActivity.class, null);
        // A name of only spaces with an empty phone counts as empty, so the toast is shown and
        // nothing is written.
        type(empty, R.id.et_name, "  ");
        click(empty, R.id.tv_save);
        assertEquals("请输入姓名或电话号码", ShadowToast.getTextOfLatestToast());
        // Still only the one updated contact, so the empty form added no row.
        assertEquals(1, WeatherDBOperate.getInstance().loadContacts().size());
        assertFalse(empty.isFinishing());
    }

    @Test
    public void importMergesDeviceContactsSearchesAndSavesPicks() {
        // Granted before the list starts, so the list also reads the Device provider.
        grant(CONTACTS);
        save("王五", "13700000000");
        save("李四", "13600000000");
        // Device ids are 1 to 3. 李四 repeats a stored contact's name and phone. 赵六's phone has
        // separators and a nickname. Contact 3 has no name.
        device.add(1, "李四", "13600000000", null);
        device.add(2, "赵六", "138-0000 1111", "北京");
        device.add(3, null, "139 0000 2222", null);
        ContactListActivity list = start(ContactListActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rv_tool);
        // The saved 李四 gives way to the device's.
        assertEquals("[王五, 李四, 赵六, (无姓名)]", titles(rv));
        // The search matches names by substring ("李").
        type(list, R.id.et_input, "李");
        assertEquals("[李四]", titles(rv));
        // Phones are matched with their separators ignored: "1111" finds 138-0000 1111.
        type(list, R.id.et_input, "1111");
        assertEquals("[赵六]", titles(rv));
        type(list, R.id.et_input, "139");
        assertEquals("[(无姓名)]", titles(rv));
        // Selects the only row the filter left visible.
        tap(rv, 0);
        click(list, R.id.ll_save);
        confirm();
        // The search leaves the nameless contact without a name.
        assertEquals("[王五 13700000000 null null, 李四 13600000000 null null, null 13900002222 null null]", saved());
        assertEquals(1, posted);
        assertTrue(list.isFinishing());

        // Saving the device's 李四 rewrites the saved one: each person is on the desktop once.
        list = start(ContactListActivity.class, null);
        // Selects all four listed contacts. Only 赵六 is new, and its device nickname 北京 is stored
        // as the area, while the other three are not duplicated.
        click(list, R.id.action_selected_all);
        click(list, R.id.ll_save);
        confirm();
        assertEquals("[王五 13700000000 null null, 李四 13600000000 null null, null 13900002222 null null, 赵六 13800001111 null 北京]", saved());
        assertEquals(2, posted);
    }

    @Test
    public void importSelectAllAndItsToasts() {
        // With nothing stored and no permission, saving only toasts that there are no contacts
        // yet.
        click(start(ContactListActivity.class, null), R.id.ll_save);
        assertEquals("当前还没任何联系人，请添加联系人信息", ShadowToast.getTextOfLatestToast());

        // Without the permission only the saved contacts are listed.
        device.add(1, "赵六", "135", null);
        save("王五", "137");
        save("孙七", "136");
        ContactListActivity list = start(ContactListActivity.class, null);
        assertEquals("[王五, 孙七]", titles(list.findViewById(R.id.rv_tool)));
        // Saving with no selection toasts a request to select contacts.
        click(list, R.id.ll_save);
        assertEquals("请选择要添加的联系人", ShadowToast.getTextOfLatestToast());
        click(list, R.id.action_selected_all);
        click(list, R.id.ll_save);
        confirm();
        // Select all re-saves the two stored contacts without duplicating them, and still posts
        // once.
        assertEquals(2, WeatherDBOperate.getInstance().loadContacts().size());
        assertEquals(1, posted);
    }

    @Test
    public void callContactShowsContactSmsCallEditAndDelete() {
        // The area is written by an update on the stored row, as save() leaves it out.
        ContactBean bean = save("老张", "13800000000");
        bean.setArea("北京");
        bean.update(bean.getId());
        // With CALL_PHONE already granted, the phone button calls directly with ACTION_CALL and
        // shows no dialog.
        grant(Manifest.permission.CALL_PHONE);
        CallContactActivity call = start(CallContactActivity.class, bean);
        // The phone view shows the phone and the area joined by " | ".
        assertEquals("老张 13800000000 | 北京", text(call, R.id.tv_name) + " " + text(call, R.id.tv_phone));
        click(call, R.id.ll_sms);
        Intent sms = next(call);
        assertEquals(Intent.ACTION_SENDTO + " smsto:13800000000", sms.getAction() + " " + sms.getData());
        click(call, R.id.ll_phone);
        Intent dial = next(call);
        assertEquals(Intent.ACTION_CALL + " tel:13800000000", dial.getAction() + " " + dial.getData());

        // Opens the menu dialog and picks edit. The edit screen receives the same contact, matched
        // here by id.
        menu(call, R.id.tv_edit);
        Intent edit = next(call);
        assertEquals(EditContactActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(bean.getId(), ((ContactBean) edit.getSerializableExtra("BEAN_DATA")).getId());
        // Delete removes the only row, posts once and closes the call screen.
        menu(call, R.id.tv_delete);
        assertEquals("[]", saved());
        assertEquals(1, posted);
        assertTrue(call.isFinishing());
    }

    @Test
    public void callContactFallsBackToPhoneOrNoNameAndDialsWhenDenied() {
        // An empty name falls back to the phone as the shown name.
        CallContactActivity call = start(CallContactActivity.class, save("", "10086"));
        assertEquals("10086 10086", text(call, R.id.tv_name) + " " + text(call, R.id.tv_phone));
        // Without CALL_PHONE, the phone button first asks through a dialog, then requests the
        // permission.
        click(call, R.id.ll_phone);
        confirm();
        answer(call, PackageManager.PERMISSION_DENIED);
        Intent dial = next(call);
        // After a refusal it falls back to ACTION_DIAL, which needs no permission.
        assertEquals(Intent.ACTION_DIAL + " tel:10086", dial.getAction() + " " + dial.getData());

        // A null name with an empty phone leaves nothing to fall back on, so the placeholder is
        // shown.
        assertEquals("(无姓名)", text(start(CallContactActivity.class, save(null, "")), R.id.tv_name));
    }

    /**
     * Writes a new row and returns the bean with its id, which later updates and screen starts
     * rely on.
     */
    private static ContactBean save(String name, String phone) {
        ContactBean bean = new ContactBean();
        bean.setName(name);
        bean.setPhone(phone);
        bean.save();
        return bean;
    }

    /**
     * Flattens every stored contact, in loadContacts order. Null fields print as "null", so null
     * and empty stay distinguishable.
     */
    private static String saved() {
        List<String> rows = new ArrayList<>();
        for (ContactBean b : WeatherDBOperate.getInstance().loadContacts()) {
            rows.add(b.getName() + " " + b.getPhone() + " " + b.getPhoto() + " " + b.getArea());
        }
        return rows.toString();
    }

    /**
     * setup runs create, start and resume. The controller is recorded for teardown, and idle lets
     * the screen finish its queued loading before returning. A null bean is still put under the
     * key.
     */
    private <T extends Activity> T start(Class<T> type, ContactBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("BEAN_DATA", bean);
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        T activity = c.get();
        idle();
        return activity;
    }

    /**
     * An application-level grant, which the screens' permission checks then see.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    // Answers the last permission request as the system would.
    private static void answer(Activity activity, int result) {
        // Reuses the exact permissions of the last request. This throws if the screen made no
        // request.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        // Every asked permission gets the same result, passed with request code 200.
        activity.onRequestPermissionsResult(200, asked, results);
        idle();
    }

    private static void confirm() {
        // Accepts whichever dialog was shown last; this throws if none was shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
    }

    private static void menu(FragmentActivity activity, int item) {
        // The menu opens as a dialog fragment tagged "df", and the item is clicked inside its
        // dialog.
        click(activity, R.id.action_menu);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("df")).requireDialog().findViewById(item).performClick();
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void tap(RecyclerView rv, int position) {
        // Only laid-out positions have a view holder; any other position gives null and this
        // throws.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static String titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // Counts attached child views, not adapter items, so only laid-out rows are listed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles.toString();
    }

    private static void idle() {
        // Runs every task already due on the main looper, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device's address book for ContactsContract's uris: contacts, and their phones and
     * nicknames as data rows, in an in-memory SQLite database.
     */
    public static class Device extends ContentProvider {
        /**
         * Lives only as long as this provider instance; each test gets a fresh one from setUp.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database.
            db = SQLiteDatabase.create(null);
            // Column names follow ContactsContract's, so the app's projections and selections
            // resolve against these tables.
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_uri TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT)");
            // The view exposes only phone rows, so Phone.CONTENT_URI queries see no nickname rows.
            db.execSQL("CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
            return true;
        }

        /**
         * Inserts the contact without a photo, then one data row for the phone and one for the
         * nickname. Each data row is written only when its value is non-null.
         */
        void add(long id, String name, String phone, String nickname) {
            ContentValues contact = new ContentValues();
            contact.put("_id", id);
            contact.put("display_name", name);
            db.insert("contacts", null, contact);
            String[][] data = {{Phone.CONTENT_ITEM_TYPE, phone}, {Nickname.CONTENT_ITEM_TYPE, nickname}};
            for (String[] row : data) {
                if (row[1] != null) {
                    ContentValues values = new ContentValues();
                    values.put("contact_id", id);
                    values.put("mimetype", row[0]);
                    values.put("data1", row[1]);
                    db.insert("data", null, values);
                }
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone.CONTENT_URI maps to the phones view. Any other uri uses its first path segment
            // as the table, e.g. …/contacts becomes contacts. Projection, selection, args and
            // order pass straight through, so an unknown column makes the query throw.
            String table = uri.equals(Phone.CONTENT_URI) ? "phones" : uri.getPathSegments().get(0);
            return db.query(table, projection, selection, args, null, null, order);
        }

        /**
         * Writes from the app are ignored: type and insert give null, while delete and update
         * report zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
