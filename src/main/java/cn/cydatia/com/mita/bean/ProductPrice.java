/*
 * Wraps a list of price entries. Each entry pairs a product name and specification description
 * with a price, stock count, sort value and record metadata. The outer class only carries the
 * list, and the nested static class holds one entry. Both store and return values through plain
 * accessors, without checks or computation.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

public class ProductPrice {

    /**
     * Package-private with no initialiser, so it stays null until setListProductPrice is called.
     * The getter hands back the same list reference, so changes made through it show in this
     * object.
     */
    List<ProductPrices> ListProductPrice;

    public List<ProductPrices> getListProductPrice() {
        return ListProductPrice;
    }

    public void setListProductPrice(List<ProductPrices> ListProductPrice) {
        this.ListProductPrice = ListProductPrice;
    }

    /**
     * Static nested, so entries can be created without an outer ProductPrice instance.
     */
    public static class ProductPrices {

        private String ProductName;
        private String SpecDes;
        private int StockNum;
        private String ProductUnit;
        private int ProductId;
        /**
         * Price is a double and StockNum an int; nothing here rejects a negative price or negative
         * stock.
         */
        private double Price;
        /**
         * Orderby is stored as given; no method here sorts entries by it.
         */
        private int Orderby;
        private int Id;
        /**
         * Creation and update times are Strings, so their format is whatever the setter received,
         * and no parsing or ordering check is done.
         */
        private String CreateTime;
        private String CreateUser;
        private String UpdateTime;
        private String UpdateUser;
        private String DepartMent;
        /**
         * Its accessors are isValid and setValid, so bean introspection sees a property named
         * valid rather than the field name IsValid; an unset entry reads false.
         */
        private boolean IsValid;

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getSpecDes() {
            return SpecDes;
        }

        public void setSpecDes(String SpecDes) {
            this.SpecDes = SpecDes;
        }

        public int getStockNum() {
            return StockNum;
        }

        public void setStockNum(int StockNum) {
            this.StockNum = StockNum;
        }

        public String getProductUnit() {
            return ProductUnit;
        }

        public void setProductUnit(String ProductUnit) {
            this.ProductUnit = ProductUnit;
        }

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int ProductId) {
            this.ProductId = ProductId;
        }

        public int getOrderby() {
            return Orderby;
        }

        public void setOrderby(int Orderby) {
            this.Orderby = Orderby;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getCreateUser() {
            return CreateUser;
        }

        public void setCreateUser(String CreateUser) {
            this.CreateUser = CreateUser;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public String getUpdateUser() {
            return UpdateUser;
        }

        public void setUpdateUser(String UpdateUser) {
            this.UpdateUser = UpdateUser;
        }

        public String getDepartMent() {
            return DepartMent;
        }

        public void setDepartMent(String DepartMent) {
            this.DepartMent = DepartMent;
        }

        public boolean isValid() {
            return IsValid;
        }

        public void setValid(boolean valid) {
            IsValid = valid;
        }

        public int getId() {
            return Id;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public void setId(int Id) {
            this.Id = Id;
        }
    }
}
