/*
 * Holds a two-level tree of home-page navigation data. The outer object carries a list of
 * CategoryListinfo entries, and each entry carries an id, a level, a title and its own list of
 * HomeListinfo items. Data only flows downward from the outer list to the categories to their
 * items, and no method derives or checks anything: each getter returns the stored reference and
 * each setter replaces it. All three classes implement Serializable, so the whole tree can go
 * through Java serialization as one object graph, provided the List implementations stored in it
 * are serializable too.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 首页的二级导航栏
 *
 */
public class HomePageGridinfo implements Serializable {

    /**
     * Starts null, and nothing in this class creates an empty list, so code that iterates the
     * result of getCategoryList must handle null.
     */
    private List<CategoryListinfo> CategoryList;

    public List<CategoryListinfo> getCategoryList() {
        return CategoryList;
    }

    public void setCategoryList(List<CategoryListinfo> CategoryList) {
        this.CategoryList = CategoryList;
    }

    /**
     * Static nested, so instances are built without an outer HomePageGridinfo and hold no hidden
     * reference to one.
     */
    public static class CategoryListinfo implements Serializable {

        private int CategoryId;
        private int CategoryLevel;
        private String Title;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * The field is named List, yet List<HomeListinfo> in these signatures still resolves to
         * java.util.List, because Java keeps field names and type names in separate namespaces.
         */
        public List<HomeListinfo> getList() {
            return List;
        }

        public void setList(List<HomeListinfo> list) {
            List = list;
        }

        /**
         * Declared after its accessors, which Java allows since member order inside a class has no
         * effect.
         */
        private List<HomeListinfo> List;

        public int getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(int CategoryId) {
            this.CategoryId = CategoryId;
        }

        public int getCategoryLevel() {
            return CategoryLevel;
        }

        public void setCategoryLevel(int CategoryLevel) {
            this.CategoryLevel = CategoryLevel;
        }
    }

    /**
     * CategoryArray, KeyWords and ProductIdArray are plain strings, and this class never splits or
     * parses them into separate values.
     */
    public static class HomeListinfo implements Serializable {

        private String CategoryArray;
        private int CategoryLevel;
        private int Id;
        private String KeyWords;
        private String Pic;
        private String ProductIdArray;
        private String Title;

        public int getCategoryLevel() {
            return CategoryLevel;
        }

        public void setCategoryLevel(int CategoryLevel) {
            this.CategoryLevel = CategoryLevel;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }


        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getProductIdArray() {
            return ProductIdArray;
        }

        public void setProductIdArray(String ProductIdArray) {
            this.ProductIdArray = ProductIdArray;
        }

        public String getKeyWords() {
            return KeyWords;
        }

        public void setKeyWords(String KeyWords) {
            this.KeyWords = KeyWords;
        }

        public String getCategoryArray() {
            return CategoryArray;
        }

        public void setCategoryArray(String CategoryArray) {
            this.CategoryArray = CategoryArray;
        }
    }
}
