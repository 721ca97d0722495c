/*
 * Holds one area record (ids, level, IsLast value and name) together with a list of Cityinfo
 * objects that callers fill.
 */
package cn.cydatia.com.mita.bean;

import java.util.ArrayList;
import java.util.List;

public class Provinceinfo {
    /**
     * Starts as an empty ArrayList, has no setter and is never reassigned here. So getCityinfos
     * never returns null, and callers add entries to the returned list directly.
     */
    private List<Cityinfo> cityinfos = new ArrayList<>();

    private int Arealevel;
    private int Id;
    private int PId;
    private int IsLast;
    private String Name;

    public List<Cityinfo> getCityinfos() {
        return cityinfos;
    }

    public int getArealevel() {
        return Arealevel;
    }

    public void setArealevel(int Arealevel) {
        this.Arealevel = Arealevel;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getPId() {
        return PId;
    }

    public void setPId(int PId) {
        this.PId = PId;
    }

    public int getIsLast() {
        return IsLast;
    }

    public void setIsLast(int IsLast) {
        this.IsLast = IsLast;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
