/*
 * Holds one page of order comments: a total count, a page size and a list of MtOrderCommentLists
 * entries. Each entry holds comment and reply text, times, a Count and an IsSun int, up to five
 * picture strings in separate fields, a nickname, a user picture, a spec description and a
 * ShowName int. The class stores values only and does no paging arithmetic.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

public class MtOrderCommentList {

    private int TotalCount;
    /**
     * Defaults to 0 when it is never set, so any division by it, such as a page count of
     * (TotalCount + PageSize - 1) / PageSize, would throw ArithmeticException. With 45 and 10 that
     * formula gives 54 / 10 = 5 pages.
     */
    private int PageSize;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public List<MtOrderCommentLists> getList() {
        return List;
    }

    public void setList(List<MtOrderCommentLists> list) {
        List = list;
    }

    /**
     * The field is named List but is declared as java.util.List, because field names and type
     * names do not clash; it sits after its accessors, which is legal.
     */
    private List<MtOrderCommentLists> List;

    public static class MtOrderCommentLists {

        private String CommentContent;
        private String ReplyContent;
        private String ReplyTime;
        /**
         * Count and IsSun are ints, not booleans, and this class gives no meaning to their values.
         */
        private int Count;
        private int IsSun;
        /**
         * The pictures are five independent fields, not a collection, so code that wants all of
         * them must read Pic1 through Pic5 one by one; any of them is null if it was never set.
         */
        private String Pic1;
        private String Pic2;
        private String Pic3;
        private String Pic4;
        private String Pic5;
        private String CreateTime;
        private String NickName;
        private String UserPic;
        private String SpecDes;

        /**
         * ShowName is an int, declared below its accessors; nothing here maps its values to
         * showing or hiding a name.
         */
        public int getShowName() {
            return ShowName;
        }

        public void setShowName(int showName) {
            ShowName = showName;
        }

        private int ShowName;

        public String getCommentContent() {
            return CommentContent;
        }

        public void setCommentContent(String commentContent) {
            CommentContent = commentContent;
        }

        public String getReplyContent() {
            return ReplyContent;
        }

        public void setReplyContent(String replyContent) {
            ReplyContent = replyContent;
        }

        public String getReplyTime() {
            return ReplyTime;
        }

        public void setReplyTime(String replyTime) {
            ReplyTime = replyTime;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public int getIsSun() {
            return IsSun;
        }

        public void setIsSun(int isSun) {
            IsSun = isSun;
        }

        public String getPic1() {
            return Pic1;
        }

        public void setPic1(String pic1) {
            Pic1 = pic1;
        }

        public String getPic2() {
            return Pic2;
        }

        public void setPic2(String pic2) {
            Pic2 = pic2;
        }

        public String getPic3() {
            return Pic3;
        }

        public void setPic3(String pic3) {
            Pic3 = pic3;
        }

        public String getPic4() {
            return Pic4;
        }

        public void setPic4(String pic4) {
            Pic4 = pic4;
        }

        public String getPic5() {
            return Pic5;
        }

        public void setPic5(String pic5) {
            Pic5 = pic5;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getUserPic() {
            return UserPic;
        }

        public void setUserPic(String userPic) {
            UserPic = userPic;
        }

        public String getSpecDes() {
            return SpecDes;
        }

        public void setSpecDes(String specDes) {
            SpecDes = specDes;
        }
    }
}
