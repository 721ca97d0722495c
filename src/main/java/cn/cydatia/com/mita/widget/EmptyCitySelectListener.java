/*
 * A no-op implementation of both area callbacks, so a caller can extend it and override only the
 * callback it needs.
 */
package cn.cydatia.com.mita.widget;

import cn.cydatia.com.mita.bean.Cityinfo;
import cn.cydatia.com.mita.bean.Districtinfo;
import cn.cydatia.com.mita.bean.Provinceinfo;

import java.util.ArrayList;

public class EmptyCitySelectListener implements OnCitySelectListener {
    @Override
    public void onAddressSelected(String address) {

    }

    @Override
    public void onAreaSelected(String provName, String cityName,
                               String disName, ArrayList<Cityinfo> cities,
                               ArrayList<Provinceinfo> provinces,
                               ArrayList<Districtinfo> districts) {

    }
}
