/*
 * Tests WeatherDBOperate's storage directly for app tiles, contacts, cities and the single config
 * row, with no screen involved. The second test shows the difference between update and
 * saveOrUpdate: update(id) and updateCityManage skip fields left at their default, while
 * saveOrUpdate writes every field of the matching row.
 */
package com.elvitro.lrzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvitro.lrzm.bean.AppInfoBean;
import com.elvitro.lrzm.bean.CityManage;
import com.elvitro.lrzm.bean.ConfigBean;
import com.elvitro.lrzm.bean.ContactBean;
import com.elvitro.lrzm.db.WeatherDBOperate;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/**
 * The database: WeatherDBOperate over the LitePal stand-in (a fresh DB per test).
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * The shared singleton; each test starts it on an empty database.
     */
    private final WeatherDBOperate db = WeatherDBOperate.getInstance();

    @Test
    public void appsContactsCitiesAndConfigAreKept() {
        AppInfoBean phone = app("电话", 1, 0);
        assertTrue(db.saveAppBean(phone));
        db.saveAppBean(app("微信", 0, 1));
        assertEquals(2, db.loadApps().size());
        // queryDrawingBean(1) returns only the rows whose system flag is 1, so only 电话 here.
        List<AppInfoBean> system = WeatherDBOperate.queryDrawingBean(1);
        assertEquals("电话", system.get(0).getTitle());
        assertEquals(1, system.size());
        db.deleteApp(phone);
        assertEquals("微信", db.loadApps().get(0).getTitle());
        assertEquals(1, db.loadApps().size());

        ContactBean contact = new ContactBean();
        contact.setName("老伴");
        contact.setPhone("13800000000");
        assertTrue(db.saveContactBean(contact));
        assertEquals("13800000000", db.loadContacts().get(0).getPhone());
        db.deleteContact(contact);
        assertEquals(0, db.loadContacts().size());

        // The location is set only on 北京, so that 朝阳区 finds exactly one row.
        CityManage beijing = city("北京", "北京市", null);
        beijing.setLocation("朝阳区");
        db.saveCityManage(beijing);
        db.saveCityManage(city("黄山", "黄山风景区", "黄山风景区"));
        // With no argument, this counts all rows; with one, it counts rows by show name (北京市).
        assertEquals(2, db.queryCityManage());
        assertEquals(1, db.queryCityManage("北京市"));
        assertEquals(1, db.searchCityManage("北京"));
        assertEquals(1, db.searchSpotManage("黄山风景区"));
        // 北京 has a null spot, so a spot search for 北京 finds nothing.
        assertEquals(0, db.searchSpotManage("北京"));
        assertEquals(1, db.queryLocationCount("朝阳区"));
        assertEquals("北京", db.queryLocationCityManager("朝阳区").get(0).getCityName());
        db.deleteCityManage(beijing);
        assertEquals("黄山", db.loadCityManages().get(0).getCityName());
        assertEquals(1, db.queryCityManage());

        // the config row is made on first use, then found again
        ConfigBean config = WeatherDBOperate.getConfigModel();
        // A newly made config row has isUpdate 0.
        assertEquals(0, config.getIsUpdate());
        assertEquals(config.getId(), WeatherDBOperate.getConfigModel().getId());
        assertEquals(1, LitePal.count(ConfigBean.class));
    }

    @Test
    public void updateKeepsDefaultFieldsAndSaveOrUpdateWritesTheRow() {
        CityManage saved = city("北京", "北京市", "故宫");
        db.saveCityManage(saved);
        CityManage change = new CityManage();
        change.setId(saved.getId());
        change.setCityName("北京朝阳");
        // Only the city name is set on change, and the other fields are left at their defaults;
        // the read-back shows the stored spot survives.
        db.updateCityManage(change);
        CityManage read = db.loadCityManages().get(0);
        assertEquals("北京朝阳", read.getCityName());
        assertEquals("故宫", read.getSpot());

        // by name: every row with that name
        db.saveCityManage(city("北京", "北京市", null));
        CityManage located = new CityManage();
        located.setLocation("定位");
        // Updating by show name hits every matching row, here both 北京市 rows.
        db.updateCityManage(located, "北京市");
        assertEquals(2, db.queryLocationCount("定位"));

        AppInfoBean moved = app("相册", 1, 3);
        db.saveAppBean(moved);
        moved.setPosition(0);
        // update(id) skips position because 0 is the field's default, so the stored 3 stays.
        moved.update(moved.getId());
        assertEquals(3, db.loadApps().get(0).getPosition());
        // saveOrUpdate with a condition writes every field of the matching row, including the 0,
        // and adds no new row.
        moved.saveOrUpdate("id = ?", "" + moved.getId());
        assertEquals(0, db.loadApps().get(0).getPosition());
        assertEquals(1, db.loadApps().size());
    }

    private static AppInfoBean app(String title, int system, int position) {
        AppInfoBean bean = new AppInfoBean();
        bean.setTitle(title);
        // The package name is derived from the title, e.g. "pkg.相册".
        bean.setPackageName("pkg." + title);
        bean.setSystem(system);
        bean.setPosition(position);
        return bean;
    }

    private static CityManage city(String name, String showName, String spot) {
        CityManage city = new CityManage();
        city.setCityName(name);
        city.setShowCityName(showName);
        city.setSpot(spot);
        return city;
    }
}
