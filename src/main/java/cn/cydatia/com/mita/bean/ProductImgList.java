/*
 * Wraps a list of product image records. Each record holds full, thumbnail and mobile image
 * strings, an ordering number, audit fields and a validity flag. The wrapper does no sorting or
 * filtering, so callers get the list exactly as it was set.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

public class ProductImgList {
    /**
     * Java allows this field to share its name with the enclosing class. It stays null until
     * setProductImgList is called, so getProductImgList can return null.
     */
    private List<ProductImgLists> ProductImgList;

    public List<ProductImgLists> getProductImgList() {
        return ProductImgList;
    }

    public void setProductImgList(List<ProductImgLists> productImgList) {
        ProductImgList = productImgList;
    }

    /**
     * Static nested type that does not implement Serializable; it is created with the implicit
     * no-argument constructor and filled only through setters.
     */
    public static class ProductImgLists {

        private int Id;
        private int ProductID;
        private String Pic;
        private String ThumbPic;
        private String MobilePic;
        /**
         * OrderBy is stored as given, and the wrapper list is never reordered by it. Display
         * follows list order unless a caller sorts by this value.
         */
        private int OrderBy;
        private String CreateTime;
        private String CreateUser;
        private String UpdateTime;
        private String UpdateUser;
        private String DepartMent;
        /**
         * IsValid is read through isValid and written through setValid, and it stays false until
         * set.
         */
        private boolean IsValid;

        public int getProductID() {
            return ProductID;
        }

        public void setProductID(int productID) {
            ProductID = productID;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String pic) {
            Pic = pic;
        }

        public String getThumbPic() {
            return ThumbPic;
        }

        public void setThumbPic(String thumbPic) {
            ThumbPic = thumbPic;
        }

        public String getMobilePic() {
            return MobilePic;
        }

        public void setMobilePic(String mobilePic) {
            MobilePic = mobilePic;
        }

        public int getOrderBy() {
            return OrderBy;
        }

        public void setOrderBy(int orderBy) {
            OrderBy = orderBy;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getCreateUser() {
            return CreateUser;
        }

        public void setCreateUser(String createUser) {
            CreateUser = createUser;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

        public String getUpdateUser() {
            return UpdateUser;
        }

        public void setUpdateUser(String updateUser) {
            UpdateUser = updateUser;
        }

        public String getDepartMent() {
            return DepartMent;
        }

        public void setDepartMent(String departMent) {
            DepartMent = departMent;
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

        public void setId(int id) {
            Id = id;
        }
    }
}
