/*
 * Models a three-level category tree: the top list holds first-level nodes, each with a list of
 * second-level nodes, each with a list of third-level leaves, and every node carries a numeric CId
 * and a display name CName. All levels are Serializable, so the whole tree can travel in a Bundle,
 * as AllClassFragment reads it. Any nested list may be null when unset, so callers check each
 * level before iterating.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品三级分类（商品搜索结果中的 C1List）
 */
public class C1Listinfo implements Serializable {

    private ArrayList<C1Listinfos> C1List;

    public ArrayList<C1Listinfos> getC1List() {
        return C1List;
    }

    /**
     * 一级分类
     */
    public static class C1Listinfos implements Serializable {
        private int CId;
        private String CName;
        private List<C2Listinfo> List;

        public int getCId() {
            return CId;
        }

        public String getCName() {
            return CName;
        }

        public List<C2Listinfo> getList() {
            return List;
        }

        /**
         * 二级分类
         */
        public static class C2Listinfo implements Serializable {
            private int CId;
            private String CName;
            private List<C3Listinfo> List;

            public int getCId() {
                return CId;
            }

            public String getCName() {
                return CName;
            }

            public List<C3Listinfo> getList() {
                return List;
            }
        }

        /**
         * 三级分类
         */
        public static class C3Listinfo implements Serializable {
            private int CId;
            private String CName;

            public int getCId() {
                return CId;
            }

            public String getCName() {
                return CName;
            }
        }
    }
}
