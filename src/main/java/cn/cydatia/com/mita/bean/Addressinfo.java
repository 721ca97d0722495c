/*
 * Holds a list of shipping addresses, each a plain record with receiver, phone, street address,
 * and province, city and region kept both as names and as numeric IDs. There is no constructor or
 * setter for the fields except setDefault, so values arrive only by reflection; unset ints read 0,
 * unset Strings null, and getList returns null rather than an empty list when the list was never
 * assigned. Only the nested record is Serializable, so it can be passed on its own without the
 * outer wrapper.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表（接口返回的 Result：{List:[...]}）
 */
public class Addressinfo {

    private List<Addressinfos> List;

    public List<Addressinfos> getList() {
        return List;
    }

    /**
     * One address. Serializable because it travels in Intents (the "Addressinfos" and "address"
     * extras).
     */
    public static class Addressinfos implements Serializable {
        private int Id;
        private String Receiver;
        private String MobilePhone;
        private String Address;
        private String Province;
        private int ProvinceID;
        private String City;
        private int CityID;
        private String Region;
        private int RegionID;
        private boolean IsDefault;

        public int getId() {
            return Id;
        }

        public String getReceiver() {
            return Receiver;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public String getAddress() {
            return Address;
        }

        public String getProvince() {
            return Province;
        }

        public int getProvinceID() {
            return ProvinceID;
        }

        public String getCity() {
            return City;
        }

        public int getCityID() {
            return CityID;
        }

        public String getRegion() {
            return Region;
        }

        public int getRegionID() {
            return RegionID;
        }

        public boolean isDefault() {
            return IsDefault;
        }

        /**
         * The only mutator in the record; it changes the flag on this object alone, so other
         * Addressinfos in the same list keep their own IsDefault values.
         */
        public void setDefault(boolean isDefault) {
            IsDefault = isDefault;
        }
    }
}
