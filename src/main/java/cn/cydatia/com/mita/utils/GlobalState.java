/*
 * Process-wide static fields shared between screens: the current category and item, the current
 * business, the location, paging values, and the selection and cart counters.
 */
package cn.cydatia.com.mita.utils;

import cn.cydatia.com.mita.bean.BusinessListinfo;
import cn.cydatia.com.mita.bean.C1Listinfo;

public class GlobalState {
    public static C1Listinfo currentCategory;

    public static C1Listinfo.C1Listinfos.C3Listinfo currentCategoryItem;
    public static double latitude, longitude;
    public static int pageIndex, pageSize;

    public static BusinessListinfo currentBusiness = null;

    public static BusinessListinfo.BusinessListinfos currentBusinessInfos = null;

    //用于记录点击条目的索引
    public static int selectedIndex = -1;

    //用于记录已选择个数
    public static int selectedCount = 0;
    //记录购物车方法总数
    public static int totalCount = 0;
}
