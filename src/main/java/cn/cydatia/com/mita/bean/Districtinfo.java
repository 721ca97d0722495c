/*
 * Stores one district record with the same five fields as Cityinfo, each behind a getter and
 * setter, but with no child list, so the city-to-district nesting stops here.
 */
package cn.cydatia.com.mita.bean;

public class Districtinfo {
	private int Id;
	private String Name;
	private int PId;
	private int IsLast;
	private int Arealevel;

	public int getArealevel() {
		return Arealevel;
	}

	public void setArealevel(int arealevel) {
		Arealevel = arealevel;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getIsLast() {
		return IsLast;
	}

	public void setIsLast(int isLast) {
		IsLast = isLast;
	}

	public int getPId() {
		return PId;
	}

	/**
	 * Java is case-sensitive, so pId and PId are distinct names and this assignment reaches the
	 * field without this.
	 */
	public void setPId(int pId) {
		PId = pId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

}
