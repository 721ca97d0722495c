/*
 * Holds a count and a list of demand entries. Each entry carries a demand text, a customer name
 * and phone, country and city ids, a region id and an address, all set and read through plain
 * accessors.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

public class ProjectBidinginfo {

    /**
     * Count is stored separately from NeedProjectList, and nothing here keeps the two equal; the
     * list stays null until it is set.
     */
    private int Count;
    private List<ProjectBidinginfos> NeedProjectList;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public List<ProjectBidinginfos> getNeedProjectList() {
        return NeedProjectList;
    }

    public void setNeedProjectList(List<ProjectBidinginfos> NeedProjectList) {
        this.NeedProjectList = NeedProjectList;
    }

    public static class ProjectBidinginfos {

        private String Demand;
        private String CustomerName;
        private String Phone;
        /**
         * CountryID and CityID are ints that read 0 when unset, while RegionID is a String that
         * reads null. A missing region therefore shows up differently from a missing city.
         */
        private int CountryID;
        private int CityID;
        private String RegionID;
        private String Address;

        public String getDemand() {
            return Demand;
        }

        public void setDemand(String Demand) {
            this.Demand = Demand;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public void setCustomerName(String CustomerName) {
            this.CustomerName = CustomerName;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public int getCountryID() {
            return CountryID;
        }

        public void setCountryID(int CountryID) {
            this.CountryID = CountryID;
        }

        public int getCityID() {
            return CityID;
        }

        public void setCityID(int CityID) {
            this.CityID = CityID;
        }

        public String getRegionID() {
            return RegionID;
        }

        public void setRegionID(String RegionID) {
            this.RegionID = RegionID;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }
    }
}
