/*
 * Wraps a list of businesses, each carrying an id, a name and a location string. BusinessId can
 * only be read, while name and location can be replaced after creation. Both the wrapper and the
 * nested record are Serializable, so the whole list or a single business can be put into an Intent
 * or Bundle.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家列表（商品搜索结果中的 BusinessList），用于地图选择供应商
 */
public class BusinessListinfo implements Serializable {

    private List<BusinessListinfos> BusinessList;

    public List<BusinessListinfos> getBusinessList() {
        return BusinessList;
    }

    /**
     * One business. Location is "lat,lng".
     */
    public static class BusinessListinfos implements Serializable {
        private int BusinessId;
        private String BusinessName;
        private String Location;

        public int getBusinessId() {
            return BusinessId;
        }

        public String getBusinessName() {
            return BusinessName;
        }

        public void setBusinessName(String businessName) {
            BusinessName = businessName;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String location) {
            Location = location;
        }
    }
}
