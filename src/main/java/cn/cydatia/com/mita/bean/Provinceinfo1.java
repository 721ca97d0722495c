/*
 * Wraps a Result list of entries, each with an int Id, a Name and a Guid string, all read and
 * written through plain accessors.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

public class Provinceinfo1 {

    /**
     * Result stays null until setResult is called, and getResult returns the stored list itself.
     */
    private List<ProvinceinfoName> Result;

    public List<ProvinceinfoName> getResult() {
        return Result;
    }

    public void setResult(List<ProvinceinfoName> Result) {
        this.Result = Result;
    }

    public static class ProvinceinfoName {
        private int Id;
        private String Name;
        private String Guid;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getGuid() {
            return Guid;
        }

        public void setGuid(String Guid) {
            this.Guid = Guid;
        }
    }
}
