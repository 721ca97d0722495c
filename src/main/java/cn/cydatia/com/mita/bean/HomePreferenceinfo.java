/*
 * Holds a titled list of discounted product entries. Each entry carries a product id, an original
 * price and a preferential price as doubles, a name, an area string and a cover-image string.
 * Neither class implements Serializable, so passing these objects to ObjectOutputStream throws
 * NotSerializableException.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

public class HomePreferenceinfo {

    private String Title;
    /**
     * Named List, but the declared type still resolves to java.util.List, because field names and
     * type names do not clash in Java.
     */
    private List<WeakDiscountinfo> List;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public List<WeakDiscountinfo> getList() {
        return List;
    }

    public void setList(List<WeakDiscountinfo> List) {
        this.List = List;
    }

    /**
     * Both prices are doubles, so any difference computed from them carries binary rounding: for
     * example, 0.3 - 0.1 evaluates to 0.19999999999999998, not 0.2.
     */
    public static class WeakDiscountinfo {

        private int ProductId;
        private double ProOriginalPrice;
        private double ProPreferentialPrice;
        private String ProductName;
        private String Area;
        private String PhoneCoverImage;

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
