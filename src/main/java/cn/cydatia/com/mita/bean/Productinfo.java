/*
 * Models one page of a product listing: a page size plus a list of summary entries. Each entry
 * describes a product with its category ids, business and brand, display text, prices, counters
 * and location fields. The outer object and each entry store values only through pass-through
 * getters and setters. Unlike the detailed record in ProductInfo3, this type holds prices, express
 * fee, rate, unit, sale count and comment count as Strings. Any numeric use therefore needs
 * parsing by the caller.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

public class Productinfo {

    /**
     * PageSize is a separate int, and nothing here keeps it equal to the size of ProductList.
     */
    private int PageSize;
    /**
     * ProductList starts null, so callers should check for null before iterating. The getter
     * returns the stored reference itself, so edits through the returned list change this object.
     */
    private List<Productinfos> ProductList;

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public List<Productinfos> getProductList() {
        return ProductList;
    }

    public void setProductList(List<Productinfos> ProductList) {
        this.ProductList = ProductList;
    }

    /**
     * Static nested, so entries exist independently of the outer page object and can be built one
     * at a time.
     */
    public static class Productinfos {

        /**
         * Unset int fields read 0 and unset Strings read null, so a missing value and a zero id
         * look the same.
         */
        private int ProductId;
        /**
         * C1Id, C2Id and C3Id are independent ints. Only C3Id has a matching name field, C3Name,
         * and nothing checks that the two agree. Introspection names these properties c1Id, c2Id
         * and c3Id, because the second character is not upper case.
         */
        private int C1Id;
        private int C2Id;
        private int C3Id;
        private String C3Name;
        private int ProductType;
        private int BusinessId;
        private int BrandId;
        private String ProductCode;
        private String ProductName;
        private String ProSubhead;
        private String ProSpecInfo;
        /**
         * ExpressPrice and GoodRate are text here, while ProductInfo3 keeps them as ints.
         * Converting between the two types means parsing, and the caller has to handle a null or
         * non-numeric string.
         */
        private String ExpressPrice;
        private String GoodRate;
        private int ServerType;
        private int ServerPricePoint;
        private String ProLable;
        /**
         * Both prices are Strings, so a value such as "99.00" is kept exactly as received,
         * formatting included, rather than as a number.
         */
        private String ProOriginalPrice;
        private String ProPreferentialPrice;
        private String CoverImage;
        /**
         * ProUnit, SaleCount and CommCount are also Strings. Compared as text, "9" sorts after
         * "10", so numeric ordering must parse the values first.
         */
        private String ProUnit;
        private String SaleCount;
        private String CommCount;
        private String BrandName;
        private String BuesinessRealName;
        private String BuesinessNickName;
        /**
         * The boolean getter is isBuesinesIsAuth, so bean introspection names the property
         * buesinesIsAuth; an unset entry reads false.
         */
        private boolean BuesinesIsAuth;
        private int BusinessLevel;
        private String RegionName;
        private String Location;

        public String getLocation() {
            return Location;
        }

        /**
         * Assigns without this. because the parameter is lower-case location, which does not
         * shadow the field Location.
         */
        public void setLocation(String location) {
            Location = location;
        }

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int ProductId) {
            this.ProductId = ProductId;
        }

        public int getC1Id() {
            return C1Id;
        }

        public void setC1Id(int C1Id) {
            this.C1Id = C1Id;
        }

        public int getC2Id() {
            return C2Id;
        }

        public void setC2Id(int C2Id) {
            this.C2Id = C2Id;
        }

        public int getC3Id() {
            return C3Id;
        }

        public void setC3Id(int C3Id) {
            this.C3Id = C3Id;
        }

        public String getC3Name() {
            return C3Name;
        }

        public void setC3Name(String C3Name) {
            this.C3Name = C3Name;
        }

        public int getProductType() {
            return ProductType;
        }

        public void setProductType(int ProductType) {
            this.ProductType = ProductType;
        }

        public int getBusinessId() {
            return BusinessId;
        }

        public void setBusinessId(int BusinessId) {
            this.BusinessId = BusinessId;
        }

        public int getBrandId() {
            return BrandId;
        }

        public void setBrandId(int BrandId) {
            this.BrandId = BrandId;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String ProductCode) {
            this.ProductCode = ProductCode;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getProSubhead() {
            return ProSubhead;
        }

        public void setProSubhead(String ProSubhead) {
            this.ProSubhead = ProSubhead;
        }

        public String getProSpecInfo() {
            return ProSpecInfo;
        }

        public void setProSpecInfo(String ProSpecInfo) {
            this.ProSpecInfo = ProSpecInfo;
        }

        public String getExpressPrice() {
            return ExpressPrice;
        }

        public void setExpressPrice(String ExpressPrice) {
            this.ExpressPrice = ExpressPrice;
        }

        public String getGoodRate() {
            return GoodRate;
        }

        public void setGoodRate(String GoodRate) {
            this.GoodRate = GoodRate;
        }

        public String getProOriginalPrice() {
            return ProOriginalPrice;
        }

        public void setProOriginalPrice(String ProOriginalPrice) {
            this.ProOriginalPrice = ProOriginalPrice;
        }

        public String getProPreferentialPrice() {
            return ProPreferentialPrice;
        }

        public void setProPreferentialPrice(String ProPreferentialPrice) {
            this.ProPreferentialPrice = ProPreferentialPrice;
        }

        public String getCoverImage() {
            return CoverImage;
        }

        public void setCoverImage(String CoverImage) {
            this.CoverImage = CoverImage;
        }

        public String getProUnit() {
            return ProUnit;
        }

        public void setProUnit(String ProUnit) {
            this.ProUnit = ProUnit;
        }

        public String getSaleCount() {
            return SaleCount;
        }

        public void setSaleCount(String SaleCount) {
            this.SaleCount = SaleCount;
        }

        public String getCommCount() {
            return CommCount;
        }

        public void setCommCount(String CommCount) {
            this.CommCount = CommCount;
        }

        public int getServerType() {
            return ServerType;
        }

        public void setServerType(int ServerType) {
            this.ServerType = ServerType;
        }

        public int getServerPricePoint() {
            return ServerPricePoint;
        }

        public void setServerPricePoint(int ServerPricePoint) {
            this.ServerPricePoint = ServerPricePoint;
        }

        public String getProLable() {
            return ProLable;
        }

        public void setProLable(String ProLable) {
            this.ProLable = ProLable;
        }

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String BrandName) {
            this.BrandName = BrandName;
        }

        public String getBuesinessRealName() {
            return BuesinessRealName;
        }

        public void setBuesinessRealName(String BuesinessRealName) {
            this.BuesinessRealName = BuesinessRealName;
        }

        public String getBuesinessNickName() {
            return BuesinessNickName;
        }

        public void setBuesinessNickName(String BuesinessNickName) {
            this.BuesinessNickName = BuesinessNickName;
        }

        public boolean isBuesinesIsAuth() {
            return BuesinesIsAuth;
        }

        public void setBuesinesIsAuth(boolean BuesinesIsAuth) {
            this.BuesinesIsAuth = BuesinesIsAuth;
        }

        public int getBusinessLevel() {
            return BusinessLevel;
        }

        public void setBusinessLevel(int BusinessLevel) {
            this.BusinessLevel = BusinessLevel;
        }

        public String getRegionName() {
            return RegionName;
        }

        public void setRegionName(String RegionName) {
            this.RegionName = RegionName;
        }
    }
}
