/*
 * Holds a page of case records: a page size and a list of NewCases. Each case carries ids for
 * itself, a user, a business and an order, plus title, brief and content text, a head picture with
 * Windth and Height ints, ordering and type ints, a Status string, three category ids, a home-show
 * flag, audit strings and a validity flag. There are accessors only, with nothing computed or
 * validated. Eight fields are declared after the accessors at the end of the class, which Java
 * permits.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

public class NewCase {

    private int PageSize;
    private List<NewCases> List;

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public List<NewCases> getList() {
        return List;
    }

    public void setList(List<NewCases> List) {
        this.List = List;
    }

    public static class NewCases {

        private int Id;
        private String CaseTitle;
        private String CaseBrief;
        private String CaseContent;
        private int UserId;
        private int BusinessId;
        /**
         * UserId, BusinessId and OrderId default to 0 when they are never set, so an unset id
         * cannot be told apart from a real id of 0.
         */
        private int OrderId;
        private String HeadPic;
        /**
         * Width and height are ints, so an aspect ratio computed as Windth / Height truncates: 800
         * / 600 gives 1, while casting to float first gives about 1.333.
         */
        private int Windth;
        private int Height;
        /**
         * Only stored, with no sorting applied to the list here.
         */
        private int OrderBy;
        private int Type;
        /**
         * Status is a String while Type is an int; neither is checked against any set of allowed
         * values.
         */
        private String Status;
        /**
         * The first-level category id is a String while the second and third levels are ints.
         * Comparing across levels therefore needs a conversion such as Integer.parseInt, which
         * throws NumberFormatException on null or non-numeric text.
         */
        private String FstCategoryId;
        private int SecCategoryId;

        public String getCaseTitle() {
            return CaseTitle;
        }

        public void setCaseTitle(String caseTitle) {
            CaseTitle = caseTitle;
        }

        public String getCaseBrief() {
            return CaseBrief;
        }

        public void setCaseBrief(String caseBrief) {
            CaseBrief = caseBrief;
        }

        public String getCaseContent() {
            return CaseContent;
        }

        public void setCaseContent(String caseContent) {
            CaseContent = caseContent;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public int getBusinessId() {
            return BusinessId;
        }

        public void setBusinessId(int businessId) {
            BusinessId = businessId;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int orderId) {
            OrderId = orderId;
        }

        public String getHeadPic() {
            return HeadPic;
        }

        public void setHeadPic(String headPic) {
            HeadPic = headPic;
        }

        public int getWindth() {
            return Windth;
        }

        public void setWindth(int windth) {
            Windth = windth;
        }

        public int getHeight() {
            return Height;
        }

        public void setHeight(int height) {
            Height = height;
        }

        public int getOrderBy() {
            return OrderBy;
        }

        public void setOrderBy(int orderBy) {
            OrderBy = orderBy;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getFstCategoryId() {
            return FstCategoryId;
        }

        public void setFstCategoryId(String fstCategoryId) {
            FstCategoryId = fstCategoryId;
        }

        public int getSecCategoryId() {
            return SecCategoryId;
        }

        public void setSecCategoryId(int secCategoryId) {
            SecCategoryId = secCategoryId;
        }

        public int getThdCategoryId() {
            return ThdCategoryId;
        }

        public void setThdCategoryId(int thdCategoryId) {
            ThdCategoryId = thdCategoryId;
        }

        /**
         * Follows the isX/setX boolean pattern, so bean introspection reports a property named
         * homeShow.
         */
        public boolean isHomeShow() {
            return IsHomeShow;
        }

        public void setHomeShow(boolean homeShow) {
            IsHomeShow = homeShow;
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

        /**
         * Likewise reports a bean property named valid, backed by IsValid.
         */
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
        /**
         * These eight fields are declared after all the accessors. Since member order does not
         * matter in Java, the accessors above can still use them.
         */
        private int ThdCategoryId;
        private boolean IsHomeShow;
        private String CreateTime;
        private String CreateUser;
        private String UpdateTime;
        private String UpdateUser;
        private String DepartMent;
        private boolean IsValid;

    }
}
