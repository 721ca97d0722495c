/*
 * Stores one city record (Id, Name, PId, IsLast, Arealevel), each behind a getter and setter, plus
 * a list of district records that starts empty and has no setter.
 */
package cn.cydatia.com.mita.bean;

import java.util.ArrayList;
import java.util.List;

public class Cityinfo {
	private int Id;
	private String Name;
	private int PId;
	private int IsLast;
	private int Arealevel;
	/**
	 * Created together with the object and returned by reference, so callers fill it by adding to
	 * what getDistrictinfos returns; it is never null.
	 */
	private List<Districtinfo> districtinfos=new ArrayList<>();
	public List<Districtinfo> getDistrictinfos() {
		return districtinfos;
	}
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
