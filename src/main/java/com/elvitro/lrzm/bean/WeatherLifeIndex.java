/*
 * Holds the fixed titles and icons for the six life indices shown on the weather page.
 */
package com.elvitro.lrzm.bean;

import com.elvitro.lrzm.R;

/**
 * 生活指数 (LifeIndexAdapter): the title and icon of the index at each list position, in the
 * order the weather API sends its life indices.
 */
public class WeatherLifeIndex {

    /**
     * Parallel to indexIcon: entry i of each array describes the same index, so both need the same
     * length and order.
     */
    public static String[] indexTitle = {"紫外线指数", "减肥指数", "血糖指数", "穿衣指数", "洗车指数", "空气污染扩散指数"};

    public static int[] indexIcon = {R.drawable.icon_index_ziwaixian, R.drawable.icon_index_jianfei,
            R.drawable.icon_index_xuetang, R.drawable.icon_index_chuanyi, R.drawable.icon_index_xiche,
            R.drawable.icon_index_kongqi};
}
