/*
 * Wraps a list of HotCategorys entries. Each entry describes one category with an id, a level, an
 * ordering number, a picture and link string, a title, an int type, creation and update strings, a
 * department string, show and valid flags, and a separate Id. Both classes implement Serializable.
 * The members are plain accessors only: nothing here sorts the list by OrderBy or filters it by
 * IsShow or IsValid, so any ordering or visibility rule has to be applied outside this class.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;
import java.util.List;

public class HotCategory implements Serializable {

    private List<HotCategorys> List;

    public List<HotCategorys> getList() {
        return List;
    }

    public void setList(List<HotCategorys> List) {
        this.List = List;
    }

    public static class HotCategorys implements Serializable {

        private int CategoryId;
        private int CategoryLevel;
        /**
         * Only stored; the list keeps whatever order it was given, whatever the OrderBy values
         * are.
         */
        private int OrderBy;
        private String CategoryPic;
        private String LinkUrl;
        /**
         * Creation and update times are kept as raw strings, with no date parsing or format check.
         */
        private String CreateTime;
        private String CreateUser;
        private String UpdateTime;
        private String UpdateUser;
        private String DepartMent;
        /**
         * The boolean accessors are isShow/setShow and isValid/setValid, so JavaBeans
         * introspection reports properties named show and valid, not isShow or IsShow.
         */
        private boolean IsShow;
        private boolean IsValid;
        /**
         * Separate from CategoryId, and both default to 0 when they are never set, so an unset id
         * cannot be told apart from a real 0.
         */
        private int Id;


        public String getCategoryTitle() {
            return CategoryTitle;
        }

        public void setCategoryTitle(String CategoryTitle) {
            this.CategoryTitle = CategoryTitle;
        }

        /**
         * Declared between accessors, like Type below; member order has no effect in Java.
         */
        private String CategoryTitle;

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        private int Type;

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

        public int getOrderBy() {
            return OrderBy;
        }

        public void setOrderBy(int OrderBy) {
            this.OrderBy = OrderBy;
        }

        public String getCategoryPic() {
            return CategoryPic;
        }

        public void setCategoryPic(String CategoryPic) {
            this.CategoryPic = CategoryPic;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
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

        public boolean isShow() {
            return IsShow;
        }

        public void setShow(boolean Show) {
            IsShow = Show;
        }

        public boolean isValid() {
            return IsValid;
        }

        public void setValid(boolean Valid) {
            IsValid = Valid;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }
    }
}
