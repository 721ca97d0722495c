/*
 * Holds one page of case records as plain data: NewCase1 carries a list of NewCases1 entries plus
 * a page size, and each NewCases1 is a flat set of fields reached only through getters and
 * setters. No method here computes, checks or copies anything; each setter stores its argument as
 * given and each getter returns the stored value or reference. Unset fields keep Java defaults, so
 * ints read 0, booleans false, and the Strings and the list null until a setter runs.
 */
package cn.cydatia.com.mita.bean;

/**
 * Does not implement Serializable, so standard Java object streams reject it; the address and
 * order beans in this package do implement it.
 */
public class NewCase1
{
    /**
     * Written as java.util.List because the file has no imports; the field name List does not
     * clash with the type, since Java keeps field names and type names apart. It starts null, so
     * callers must check it before iterating.
     */
    private java.util.List<NewCases1> List;
    /**
     * Stored as given and never compared with the list, so a page holding 3 entries can report any
     * PageSize.
     */
    private int PageSize;

    public int getPageSize()
    {
        return PageSize;
    }

    public void setPageSize(int pageSize)
    {
        PageSize = pageSize;
    }

    public java.util.List<NewCases1> getList()
    {
        // Returns the stored reference itself, not a copy, so changes made through it show up in
        // this object.
        return List;
    }

    public void setList(java.util.List<NewCases1> list)
    {
        // Keeps the caller's list object, so later edits the caller makes to that list are seen
        // here too; passing null clears the field.
        List = list;
    }

    /**
     * Static nested, so an instance needs no enclosing NewCase1 and can be built on its own with
     * the implicit no-argument constructor.
     */
    public static class NewCases1{
        private String CaseTitle ;
        private String CaseBrief ;
        private String CaseContent ;
        private int UserId ;
        private int BusinessId ;
        private int OrderId ;
        private String HeadPic ;
        private int Windth ;
        private int Height ;
        private int OrderBy ;
        private int Type ;
        private String Status ;
        /**
         * The first-level id is a String while SecCategoryId and ThdCategoryId are ints, so
         * comparing levels needs a conversion, and an unset first level reads null rather than 0.
         */
        private String FstCategoryId ;
        private int SecCategoryId ;
        private int ThdCategoryId ;
        private boolean IsHomeShow ;

        /**
         * Timestamps are kept as raw strings; this class does no parsing or formatting, so their
         * format is whatever the code filling them uses.
         */
        private String CreateTime ;

        private String CreateUser ;
        private String UpdateTime ;

        private String UpdateUser ;
        private String DepartMent ;

        private boolean IsValid ;
        private int Id;

        public String getCaseTitle()
        {
            return CaseTitle;
        }

        public void setCaseTitle(String caseTitle)
        {
            CaseTitle = caseTitle;
        }

        public String getCaseBrief()
        {
            return CaseBrief;
        }

        public void setCaseBrief(String caseBrief)
        {
            CaseBrief = caseBrief;
        }

        public String getCaseContent()
        {
            return CaseContent;
        }

        public void setCaseContent(String caseContent)
        {
            CaseContent = caseContent;
        }

        public int getUserId()
        {
            return UserId;
        }

        public void setUserId(int userId)
        {
            UserId = userId;
        }

        public int getBusinessId()
        {
            return BusinessId;
        }

        public void setBusinessId(int businessId)
        {
            BusinessId = businessId;
        }

        public int getOrderId()
        {
            return OrderId;
        }

        public void setOrderId(int orderId)
        {
            OrderId = orderId;
        }

        public String getHeadPic()
        {
            return HeadPic;
        }

        public void setHeadPic(String headPic)
        {
            HeadPic = headPic;
        }

        public int getWindth()
        {
            return Windth;
        }

        public void setWindth(int windth)
        {
            Windth = windth;
        }

        public int getHeight()
        {
            return Height;
        }

        public void setHeight(int height)
        {
            Height = height;
        }

        public int getOrderBy()
        {
            return OrderBy;
        }

        public void setOrderBy(int orderBy)
        {
            OrderBy = orderBy;
        }

        public int getType()
        {
            return Type;
        }

        public void setType(int type)
        {
            Type = type;
        }

        public String getStatus()
        {
            return Status;
        }

        public void setStatus(String status)
        {
            Status = status;
        }

        public String getFstCategoryId()
        {
            return FstCategoryId;
        }

        public void setFstCategoryId(String fstCategoryId)
        {
            FstCategoryId = fstCategoryId;
        }

        public int getSecCategoryId()
        {
            return SecCategoryId;
        }

        public void setSecCategoryId(int secCategoryId)
        {
            SecCategoryId = secCategoryId;
        }

        public int getThdCategoryId()
        {
            return ThdCategoryId;
        }

        public void setThdCategoryId(int thdCategoryId)
        {
            ThdCategoryId = thdCategoryId;
        }

        /**
         * The boolean accessors drop the Is prefix, so under JavaBeans naming this pair is the
         * property homeShow; isValid and setValid below likewise form the property valid.
         */
        public boolean isHomeShow()
        {
            return IsHomeShow;
        }

        public void setHomeShow(boolean homeShow)
        {
            IsHomeShow = homeShow;
        }

        public String getCreateTime()
        {
            return CreateTime;
        }

        public void setCreateTime(String createTime)
        {
            CreateTime = createTime;
        }

        public String getCreateUser()
        {
            return CreateUser;
        }

        public void setCreateUser(String createUser)
        {
            CreateUser = createUser;
        }

        public String getUpdateTime()
        {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime)
        {
            UpdateTime = updateTime;
        }

        public String getUpdateUser()
        {
            return UpdateUser;
        }

        public void setUpdateUser(String updateUser)
        {
            UpdateUser = updateUser;
        }

        public String getDepartMent()
        {
            return DepartMent;
        }

        public void setDepartMent(String departMent)
        {
            DepartMent = departMent;
        }

        public boolean isValid()
        {
            return IsValid;
        }

        public void setValid(boolean valid)
        {
            IsValid = valid;
        }

        public int getId()
        {
            return Id;
        }

        public void setId(int id)
        {
            Id = id;
        }
    }
}
