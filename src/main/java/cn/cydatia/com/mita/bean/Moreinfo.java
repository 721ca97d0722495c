/*
 * Models a two-level grid. The outer list holds Moreinfos groups, and each group has an id, a
 * category name, a link, a picture and an inner list of MoreGridinfo cells. Only MoreGridinfo
 * implements Parcelable, so single cells can travel through an Android Parcel, while Moreinfos and
 * the outer class cannot. The parcel write and the CREATOR read must handle the four fields in the
 * same order, because a Parcel stores values by position only.
 */
package cn.cydatia.com.mita.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/***
 * 更多页面包含的样板间等gridview
 *
 */
public class Moreinfo {

     /**
      * Typed as ArrayList rather than List, so a setter caller must supply an ArrayList
      * specifically.
      */
     private ArrayList<Moreinfos> List;

    public ArrayList<Moreinfos> getList() {
        return List;
    }

    public void setList(ArrayList<Moreinfos> List) {
        this.List = List;
    }

    public static class Moreinfos {
        private int Id;
        private String CategoryName;
        private String LinkUrl;
        private String Pic;
        private ArrayList<MoreGridinfo> List;

        public ArrayList<MoreGridinfo> getList() {
            return List;
        }

        public void setList(ArrayList<MoreGridinfo> List) {
            this.List = List;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

    }

    /**
     * Has the same four scalar fields as Moreinfos but no nested list, which keeps its parcel
     * layout flat: one string, one int and two strings.
     */
    public static class MoreGridinfo implements Parcelable {
        private int Id;
        private String CategoryName;
        private String LinkUrl;
        private String Pic;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        @Override
        public int describeContents() {
            // Returns 0 to signal that the flattened content holds no special objects such as file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the fields in the order CategoryName, Id, LinkUrl, Pic. createFromParcel
            // reads them back in exactly this order, so reordering one side alone would, for
            // example, read the Id slot as a string.
            dest.writeString(CategoryName);
            dest.writeInt(Id);
            dest.writeString(LinkUrl);
            dest.writeString(Pic);
        }
        /**
         * Android locates this factory through the public static final field named CREATOR, so
         * renaming it breaks unparceling.
         */
        public static final Creator<MoreGridinfo> CREATOR=new Creator<MoreGridinfo>() {
            @Override
            public MoreGridinfo createFromParcel(Parcel source) {
                // Built with the implicit no-argument constructor and filled through the setters,
                // in the same order writeToParcel used.
                MoreGridinfo moreGridinfo=new MoreGridinfo();
                moreGridinfo.setCategoryName(  source.readString());
                moreGridinfo.setId(source.readInt());
                moreGridinfo.setLinkUrl(source.readString());
                moreGridinfo.setPic(source.readString());
                return moreGridinfo;
            }
            @Override
            public MoreGridinfo[] newArray(int size) {
                // Returns an array of the requested size with every slot null.
                return new MoreGridinfo[size];
            }
        };
    }
}
