package cn.cydatia.com.mita.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页广告位（轮播图）
 */
public class AdvListinfo {

    private List<AdvListinfos> AdvList;

    public List<AdvListinfos> getAdvList() {
        return AdvList;
    }

    /**
     * One banner ad. It leads to a web page (LinkUrl), a product (ProductId), a category
     * (CategoryId at CategoryLevel) or a keyword search (KeyWords). Serializable because it is
     * passed to HomePageActivity as the "advinfo" extra.
     */
    public static class AdvListinfos implements Serializable {
        private String Pic;
        private String LinkUrl;
        private String Title;
        private int ProductId;
        private int CategoryId;
        private int CategoryLevel;
        private String KeyWords;

        public String getPic() {
            return Pic;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public String getTitle() {
            return Title;
        }

        public int getProductId() {
            return ProductId;
        }

        public int getCategoryId() {
            return CategoryId;
        }

        public int getCategoryLevel() {
            return CategoryLevel;
        }

        public String getKeyWords() {
            return KeyWords;
        }
    }
}
