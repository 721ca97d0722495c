/*
 * Holds one page of experience entries: paging numbers, a Guid string and a list of entries, each
 * entry with an id, two titles, content text and a HeadPic string. Both types only store and
 * return values, and nothing here computes a page count or checks that PageIndex fits within
 * TotalCount.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

public class ExpeShareinfo {
	private int PageSize;
	private int PageIndex;
	private int TotalCount;
	private String Guid;
	/**
	 * Null until setList is called; the field name stands for this field only in value positions,
	 * while List in type positions is still java.util.List.
	 */
	private List<ExpeShareinfos> List;
	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public String getGuid() {
		return Guid;
	}

	public void setGuid(String guid) {
		Guid = guid;
	}

	public List<ExpeShareinfos> getList() {
		return List;
	}

	public void setList(List<ExpeShareinfos> list) {
		List = list;
	}

	/**
	 * Holds five fields only; any field left unset reads as 0 or null.
	 */
	public static class ExpeShareinfos{
		private int Id ;
		private String ExpeTitle;
		private String ExpeSubTitle;
		private String ExpeContent;
		private String HeadPic;
		public int getId() {
			return Id;
		}
		public void setId(int id) {
			Id = id;
		}
		public String getExpeTitle() {
			return ExpeTitle;
		}
		public void setExpeTitle(String expeTitle) {
			ExpeTitle = expeTitle;
		}
		public String getExpeSubTitle() {
			return ExpeSubTitle;
		}
		public void setExpeSubTitle(String expeSubTitle) {
			ExpeSubTitle = expeSubTitle;
		}
		public String getExpeContent() {
			return ExpeContent;
		}
		public void setExpeContent(String expeContent) {
			ExpeContent = expeContent;
		}
		public String getHeadPic() {
			return HeadPic;
		}
		public void setHeadPic(String headPic) {
			HeadPic = headPic;
		}
	
	}
}
