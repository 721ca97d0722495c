/*
 * Holds one home-grid entry: a category id, name and level plus an int pic value, with getters and
 * setters and support for Java serialization.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;

public class HomeGridinfo implements Serializable {
	private int Id;
	private String CategoryName;
	private int CategoryLevel;

	/**
	 * Leaves pic at its default of 0; use the four-argument constructor when a pic value is
	 * needed.
	 */
	public HomeGridinfo(String categoryName, int id, int categoryLevel) {
		CategoryName = categoryName;
		Id = id;
		CategoryLevel = categoryLevel;
	}

	/**
	 * Same as the three-argument form plus pic; the this. prefixes on Id and CategoryLevel make no
	 * difference, since the parameters differ from the fields in case.
	 */
	public HomeGridinfo(int pic, String categoryName, int id, int categoryLevel) {
		this.pic = pic;
		CategoryName = categoryName;
		this.Id = id;
		this.CategoryLevel = categoryLevel;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getCategoryLevel() {
		return CategoryLevel;
	}

	public void setCategoryLevel(int categoryLevel) {
		CategoryLevel = categoryLevel;
	}

	public int getPic() {
		return pic;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	/**
	 * Declared after the methods but still an ordinary instance field that starts at 0 unless a
	 * constructor or setPic sets it.
	 */
	private int pic;

}
