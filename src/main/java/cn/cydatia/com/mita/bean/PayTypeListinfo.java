/*
 * Serializable wrapper for a list of payment options. Each entry holds an id, a display name, an
 * image string, a PingppStr value and a default flag.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;
import java.util.List;

public class PayTypeListinfo  implements Serializable {

    /**
     * Java keeps field names and type names apart, so a field named List can have type List. It
     * stays null until setList runs.
     */
    private List<PayTypeListinfos> List;

    public List<PayTypeListinfos> getList() {
        return List;
    }

    public void setList(List<PayTypeListinfos> list) {
        List = list;
    }

    public static class PayTypeListinfos   implements Serializable{

        private int Id;
        private String PayName;
        private String Pic;
        private String PingppStr;
        /**
         * IsDefalut is read through isDefalut and written through setDefalut, and nothing here
         * limits the list to one default entry.
         */
        private boolean IsDefalut;

        public String getPayName() {
            return PayName;
        }

        public void setPayName(String payName) {
            PayName = payName;
        }

        public String getPingppStr() {
            return PingppStr;
        }

        public void setPingppStr(String pingppStr) {
            PingppStr = pingppStr;
        }

        public boolean isDefalut() {
            return IsDefalut;
        }

        public void setDefalut(boolean defalut) {
            IsDefalut = defalut;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String pic) {
            Pic = pic;
        }
    }
}
