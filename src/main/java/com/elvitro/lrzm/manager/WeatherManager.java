/*
 * Turns weather values into display data through fixed tables. getAirLevel maps an AQI number to a
 * level from 0 to 5, and that level indexes parallel arrays of labels, colours, icons and
 * backgrounds. Wind speed is mapped to a Beaufort level in the same way, by counting passed
 * limits, and weekday names become short forms by index. All methods are static and keep no state.
 */
package com.elvitro.lrzm.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.elvitro.lrzm.R;

import java.util.Calendar;

/**
 * Weather helpers: AQI level looks (icon, colour, background, label), day or night, wind level
 * and the short weekday.
 */
public class WeatherManager {

    // China's AQI levels: 0-50, 51-100, 101-150, 151-200, 201-300, above 300
    private static final int[] AIR_LIMITS = {50, 100, 150, 200, 300};
    /**
     * The arrays from here on are indexed by the same level, so each needs AIR_LIMITS.length + 1
     * entries.
     */
    private static final String[] AIR_STATIONS = {"优", "良", "轻度", "中度", "重度", "严重"};
    private static final int[] AIR_COLORS = {0xFF3CB371, 0xFFE6B800, 0xFFFF8C00, 0xFFE53935, 0xFF8E24AA, 0xFF7E0023};
    private static final int[] AIR_ICONS = {R.drawable.air_icon_level1, R.drawable.air_icon_level2, R.drawable.air_icon_level3,
            R.drawable.air_icon_level4, R.drawable.air_icon_level5, R.drawable.air_icon_level6};
    private static final int[] AIR_BACKGROUNDS = {R.drawable.air_bg_level1, R.drawable.air_bg_level2, R.drawable.air_bg_level3,
            R.drawable.air_bg_level4, R.drawable.air_bg_level5, R.drawable.air_bg_level6};

    // Lowest km/h of Beaufort levels 1-12
    private static final int[] WIND_LIMITS = {1, 6, 12, 20, 29, 39, 50, 62, 75, 89, 103, 118};

    private static final String[] WEEKS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] SHORT_WEEKS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Level 0 (优) to 5 (严重) of an AQI value such as "45" or "45.0"; 0 when it is no number.
     */
    private static int getAirLevel(String aqi) {
        float value;
        try {
            // Trimming and float parsing accept "45.0"; a null aqi throws inside the try and gives
            // level 0.
            value = Float.parseFloat(aqi.trim());
        } catch (Exception e) {
            return 0;
        }
        int level = 0;
        // Counts how many limits the rounded value exceeds; e.g. "100.4" rounds to 100 and is
        // level 1 (良), "100.6" rounds to 101 and is level 2, and anything above 300 gives 5.
        while (level < AIR_LIMITS.length && Math.round(value) > AIR_LIMITS[level]) {
            level++;
        }
        return level;
    }

    public static int getAirIcon(String aqi) {
        return AIR_ICONS[getAirLevel(aqi)];
    }

    /**
     * The level colour as a colour value (for setBackgroundColor), not a resource id.
     */
    public static int getAirColor(String aqi) {
        return AIR_COLORS[getAirLevel(aqi)];
    }

    public static int getAirBackground(String aqi) {
        return AIR_BACKGROUNDS[getAirLevel(aqi)];
    }

    /**
     * Shows the level label of the AQI on a rounded badge of the level colour.
     */
    public static void setAirStation(TextView textView, String aqi) {
        int level = getAirLevel(aqi);
        GradientDrawable background = new GradientDrawable();
        background.setColor(AIR_COLORS[level]);
        // 4dp converted to pixels for the corner radius.
        background.setCornerRadius(textView.getResources().getDisplayMetrics().density * 4);
        textView.setBackground(background);
        textView.setTextColor(Color.WHITE);
        textView.setText(AIR_STATIONS[level]);
    }

    /**
     * Night from 18:00 until 6:00.
     */
    public static boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour < 6 || hour >= 18;
    }

    /**
     * The Beaufort level of a wind speed in km/h, e.g. "14km/h" gives "3级"; "" when there is no
     * number.
     */
    public static String getWindLevel(String winSpeed) {
        if (TextUtils.isEmpty(winSpeed)) {
            return "";
        }
        // Keeps only digits and dots, so "14km/h" becomes "14"; a text without digits becomes "",
        // which fails to parse and gives "".
        String number = winSpeed.replaceAll("[^0-9.]", "");
        float speed;
        try {
            speed = Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return "";
        }
        int level = 0;
        // Counts the limits the speed reaches; e.g. 14 passes 1, 6 and 12 and gives 3, below 1
        // gives 0级, and 118 or more gives 12级.
        while (level < WIND_LIMITS.length && speed >= WIND_LIMITS[level]) {
            level++;
        }
        return level + "级";
    }

    /**
     * The short weekday of a "星期一" style week, e.g. "周一"; any other text comes back as it is.
     */
    public static String getWeek(Context context, String week) {
        for (int i = 0; i < WEEKS.length; i++) {
            if (WEEKS[i].equals(week)) {
                return SHORT_WEEKS[i];
            }
        }
        return week;
    }
}
