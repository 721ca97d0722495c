/*
 * Holds one page of case records: a page size plus a list of entries, each entry a flat set of
 * text, numeric and flag fields with getters and setters and no logic. Both the page and the entry
 * type implement Serializable, so a page can go through Java serialization together with its
 * entries, as long as the list object itself is serializable.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;
import java.util.List;

public class CaseClassicsinfo implements Serializable{
	private int PageSize;
	/**
	 * Named List, like the java.util.List type it uses; Java tells them apart by context, so in
	 * value positions inside this class List means this field. It starts null, and getList returns
	 * null until setList is called.
	 */
	private List<CaseClassicsinfos> List;
	
	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public List<CaseClassicsinfos> getList() {
		return List;
	}

	public void setList(List<CaseClassicsinfos> list) {
		List = list;
	}

	/**
	 * Must stay Serializable: serializing the outer page walks the list into each entry, and one
	 * entry that is not serializable makes the write throw NotSerializableException.
	 */
	public static class CaseClassicsinfos implements Serializable{
		private String CaseTitle;
		private String CaseBrief;
		private int UserId;
		private int BusinessId;
		private String CaseContent;
		private int OrderId;
		private String HeadPic;
		/**
		 * Windth and Height are plain ints with no range check; an entry that never had them set
		 * reports 0.
		 */
		private int Windth;
		private int Height;
		private int OrderBy;
		private int Type;
		/**
		 * Status is text while Type is an int, and no code here maps either one to a meaning.
		 */
		private String Status;
		/**
		 * FstCategoryId is a String while SecCategoryId and ThdCategoryId are int, so comparing
		 * the three levels needs the first one converted.
		 */
		private String FstCategoryId;
		private int SecCategoryId;
		private int ThdCategoryId;
		private boolean IsHomeShow;
		/**
		 * Time and user fields are stored as raw text with no parsing.
		 */
		private String CreateTime;
		private String CreateUser;
		private String UpdateTime;
		private String UpdateUser;
		private String DepartMent;
		private boolean IsValid;
		private int Id;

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
		 * The accessors are named isHomeShow/setHomeShow, so lookup by accessor name sees a
		 * property homeShow rather than the field name IsHomeShow; isValid/setValid below follow
		 * the same pattern.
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
