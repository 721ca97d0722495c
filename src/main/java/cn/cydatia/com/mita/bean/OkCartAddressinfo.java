/*
 * Wraps a list of address entries so the whole list can pass through standard Java serialization:
 * both the wrapper and each OkCartAddressinfos entry implement Serializable, and the list object
 * placed in AddressList must be serializable too. Each entry is a flat record of phone, receiver,
 * place names with their numeric ids, a tag, a zip code and a default flag, reached through plain
 * getters and setters on an instance made with the implicit no-argument constructor.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;

public class OkCartAddressinfo implements Serializable
{
    /**
     * Starts null; the getter and setter pass the same list reference in and out without copying.
     */
    private java.util.List<OkCartAddressinfos> AddressList;

    public java.util.List<OkCartAddressinfos> getAddressList()
    {
        return AddressList;
    }

    public void setAddressList(java.util.List<OkCartAddressinfos> addressList)
    {
        AddressList = addressList;
    }

    public static class OkCartAddressinfos implements Serializable{
        private int Id;
        private String MobilePhone;
        private String Receiver;
        private String Address;
        /**
         * Each place name sits beside its numeric id, and each setter writes only its own field,
         * so nothing keeps Province and ProvinceID, City and CityID, or Region and RegionID in
         * step.
         */
        private String Province;
        private int ProvinceID;
        private String City;
        private int CityID;
        private String Region;
        private int RegionID;
        private boolean IsDefault;
        private int Tag;
        /**
         * Zip is a String, so leading zeros survive; it is null until set.
         */
        private String Zip;

        public String getZip()
        {
            return Zip;
        }

        public void setZip(String zip)
        {
            Zip = zip;
        }

        public int getTag()
        {
            return Tag;
        }

        public void setTag(int tag)
        {
            Tag = tag;
        }

        public int getId()
        {
            return Id;
        }

        public void setId(int id)
        {
            Id = id;
        }

        public String getMobilePhone()
        {
            return MobilePhone;
        }

        public void setMobilePhone(String mobilePhone)
        {
            MobilePhone = mobilePhone;
        }

        public String getReceiver()
        {
            return Receiver;
        }

        public void setReceiver(String receiver)
        {
            Receiver = receiver;
        }

        public String getAddress()
        {
            return Address;
        }

        public void setAddress(String address)
        {
            Address = address;
        }

        public String getProvince()
        {
            return Province;
        }

        public void setProvince(String province)
        {
            Province = province;
        }

        public int getProvinceID()
        {
            return ProvinceID;
        }

        public void setProvinceID(int provinceID)
        {
            ProvinceID = provinceID;
        }

        public String getCity()
        {
            return City;
        }

        public void setCity(String city)
        {
            City = city;
        }

        public int getCityID()
        {
            return CityID;
        }

        public void setCityID(int cityID)
        {
            CityID = cityID;
        }

        public String getRegion()
        {
            return Region;
        }

        public void setRegion(String region)
        {
            Region = region;
        }

        public int getRegionID()
        {
            return RegionID;
        }

        public void setRegionID(int regionID)
        {
            RegionID = regionID;
        }

        /**
         * Reads false until setDefault(true) is called; under JavaBeans naming this pair is the
         * property default.
         */
        public boolean isDefault()
        {
            return IsDefault;
        }

        public void setDefault(boolean aDefault)
        {
            IsDefault = aDefault;
        }
    }
}
