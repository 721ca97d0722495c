/*
 * Holds a titled list of recommended product entries. Each entry has the same six fields as the
 * discount entries elsewhere in this package, plus a Location string, and the class exposes them
 * only through getters and setters. Neither class implements Serializable.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

public class HomeRecommendinfo {

    private String Title;
    private List<RecommendListinfo> List;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public List<RecommendListinfo> getList() {
        return List;
    }

    public void setList(List<RecommendListinfo> List) {
        this.List = List;
    }

    /**
     * Unrelated by type to WeakDiscountinfo despite sharing six fields, so converting an entry
     * from one class to the other means copying each field by hand.
     */
    public static class RecommendListinfo {

        private int ProductId;
        private double ProOriginalPrice;
        private double ProPreferentialPrice;
        private String ProductName;
        private String Area;
        private String PhoneCoverImage;

        /**
         * Location is declared below these accessors; the placement changes nothing, because Java
         * resolves members regardless of their order.
         */
        public String getLocation() {
            return Location;
        }

        public void setLocation(String Location) {
            this.Location = Location;
        }

        private String Location;

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int ProductId) {
            this.ProductId = ProductId;
        }

        public double getProOriginalPrice() {
            return ProOriginalPrice;
        }

        public void setProOriginalPrice(double ProOriginalPrice) {
            this.ProOriginalPrice = ProOriginalPrice;
        }

        public double getProPreferentialPrice() {
            return ProPreferentialPrice;
        }

        public void setProPreferentialPrice(double ProPreferentialPrice) {
            this.ProPreferentialPrice = ProPreferentialPrice;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getArea() {
            return Area;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public String getPhoneCoverImage() {
            return PhoneCoverImage;
        }

        public void setPhoneCoverImage(String PhoneCoverImage) {
            this.PhoneCoverImage = PhoneCoverImage;
        }
    }
}
