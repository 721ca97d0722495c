/*
 * Holds one picture string, exposed only through getPic1 and setPic1.
 */
package cn.cydatia.com.mita.bean;

public class Picinfo {

    private String pic;

    public String getPic1() {
        return pic;
    }

    public void setPic1(String pic) {
        this.pic = pic;
    }

}
