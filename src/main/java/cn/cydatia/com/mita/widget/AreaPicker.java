/*
 * Builds a three-level province, city and district picker from a bundled JSON asset. The
 * constructor reads the asset into a JSON array, sorts its entries by area level, links children
 * to parents by parent id into nested name lists whose indices line up with the province list, and
 * hands those lists to the inherited options picker. A confirmed selection is turned into names
 * and passed to an optional listener.
 */
package cn.cydatia.com.mita.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import cn.cydatia.com.mita.bean.Cityinfo;
import cn.cydatia.com.mita.bean.Districtinfo;
import cn.cydatia.com.mita.bean.Provinceinfo;

import com.airsaid.pickerviewlibrary.OptionsPickerView;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取三级联动的国家信息
 */
public class AreaPicker extends OptionsPickerView {

    private final Context context;
    public OnCitySelectListener listener;
    /**
     * Holds the parsed asset only between loading and parsing; parseAreaEntries sets it to null
     * when done.
     */
    private JSONArray areaJson;
    private ArrayList<Cityinfo> cities = new ArrayList<>();
    private ArrayList<Districtinfo> districts = new ArrayList<>();
    private ArrayList<Provinceinfo> provinces = new ArrayList<>();
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    /**
     * Indexed [province][city][district], parallel to cityNames and provinceNames, so one triple
     * of wheel positions maps to one name in each list.
     */
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();

    public AreaPicker(Context context) {
        super(context);
        this.context = context;
        // Order matters: parsing reads areaJson, and the picker setup reads the name lists that
        // parsing fills.
        loadAreaJson();
        parseAreaEntries();
        setUpPicker();
    }

    private void loadAreaJson() {
        AssetManager assetMgr = context.getAssets();
        try {
            InputStream is = assetMgr.open("area.json");
            // The whole asset is read into a single buffer sized by available() and decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String jsonStr = new String(buffer, "UTF-8");
            areaJson = new JSONArray(jsonStr);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAreaEntries() {
        try {
            for (int i = 0; i < areaJson.length(); i++) {
                JSONObject jsonObject = areaJson.getJSONObject(i);
                // Entries are sorted by their Arealevel string: "1" gives provinces, "2" cities
                // and "3" districts; an entry with any other level is skipped.
                if (jsonObject.getString("Arealevel").equals("1")) {
                    Provinceinfo provinceinfo = new Provinceinfo();
                    provinceinfo.setId(jsonObject.getInt("Id"));
                    provinceinfo.setPId(jsonObject.getInt("PId"));
                    provinceinfo.setName(jsonObject.getString("Name"));
                    provinces.add(provinceinfo);
                    provinceNames.add(jsonObject.getString("Name"));
                } else if (jsonObject.getString("Arealevel").equals("2")) {
                    Cityinfo cityinfo = new Cityinfo();
                    cityinfo.setName(jsonObject.getString("Name"));
                    cityinfo.setId(jsonObject.getInt("Id"));
                    cityinfo.setPId(jsonObject.getInt("PId"));
                    cities.add(cityinfo);
                } else if (jsonObject.getString("Arealevel").equals("3")) {
                    Districtinfo districtinfo = new Districtinfo();
                    districtinfo.setName(jsonObject.getString("Name"));
                    districtinfo.setId(jsonObject.getInt("Id"));
                    districtinfo.setPId(jsonObject.getInt("PId"));
                    districts.add(districtinfo);
                }
            }
            // Link cities to their provinces and districts to their cities by parent id
            for (int i = 0; i < provinces.size(); i++) {
                ArrayList<String> cityTemp = new ArrayList<>();
                ArrayList<ArrayList<String>> districtTemp = new ArrayList<>();
                for (int j = 0; j < cities.size(); j++) {
                    // Example: a province with Id 1 collects each city whose PId is 1, and a city
                    // with Id 10 then collects each district whose PId is 10, giving
                    // provinceNames[0], cityNames[0][0] and districtNames[0][0][0] when these are
                    // the first matches. A city or district whose parent id matches nothing
                    // appears in no name list.
                    if (provinces.get(i).getId() == cities.get(j).getPId()) {
                        provinces.get(i).getCityinfos().add(cities.get(j));
                        cityTemp.add(cities.get(j).getName());
                        ArrayList<String> districtTemp2 = new ArrayList<>();
                        for (int k = 0; k < districts.size(); k++) {
                            if (cities.get(j).getId() == districts.get(k).getPId()) {
                                cities.get(j).getDistrictinfos().add(districts.get(k));
                                districtTemp2.add(districts.get(k).getName());
                            }
                        }
                        // Added once per matched city, even when empty, so districtNames[i] has
                        // the same length as cityNames[i].
                        districtTemp.add(districtTemp2);
                    }
                }
                // Added once per province, even one with no cities, so these lists keep the same
                // length as provinceNames.
                cityNames.add(cityTemp);
                districtNames.add(districtTemp);
            }
            Log.i("loginfo", provinceNames.size() + "," + districts.size() + "," + cities.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        areaJson = null;
    }


    private void setUpPicker() {
        setTitle("");
        setPicker(provinceNames, cityNames, districtNames, true);
        setCyclic(false, false, false);
        setSelectOptions(8, 0, 0);
        setOnOptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The bounds checks skip the callback when a province has no cities or a city has
                // no districts, because the name lookups below would then go out of range.
                if (listener != null && cityNames.size() > options1 &&
                        cityNames.get(options1).size() > option2 &&
                        districtNames.size() > options1 &&
                        districtNames.get(options1).size() > option2 &&
                        districtNames.get(options1).get(option2).size() > options3) {
                    // For these province names the picker's selection is reset to the first
                    // entries; the callback below still reports the chosen names.
                    if (provinceNames.get(options1).equals("") || provinceNames.get(options1).equals("香港特别行政区")
                            || provinceNames.get(options1).equals("澳门特别行政区")) {
                        AreaPicker.this.setSelectOptions(0, 0, 0);
                    }
                    String provinceName = provinceNames.get(options1);
                    Log.i("prov", provinceName);
                    String cityName = cityNames.get(options1).get(option2);
                    String districtName = districtNames.get(options1).get(option2).get(options3);
                    // The address is the three names joined with no separator; for example,
                    // province A, city B and district C give ABC.
                    listener.onAddressSelected(provinceName.concat(cityName).concat(districtName));
                    listener.onAreaSelected(provinceName, cityName, districtName, cities, provinces, districts);
                }
            }
        });
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }
}
