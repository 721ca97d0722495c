/*
 * Splits a flat list of recommended goods into rows of at most two, in the same order, with a
 * single-item last row when the count is odd.
 */
package cn.cydatia.com.mita.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsController {


    public static List<List<RecommendGoodsBean>> handleRecommendGoods(List<RecommendGoodsBean> goods) {
        List<List<RecommendGoodsBean>> rows = new ArrayList<>();
        int maxcount=goods.size()/2;
        // Rounds the row count up: 5 items give 5/2 = 2, then 3, making rows [0,1], [2,3], [4]; 4
        // items give 2 full rows; an empty list gives 0 rows and an empty result.
        if (goods.size() % 2 != 0) maxcount = (goods.size() / 2) + 1;
        for (int i = 0; i < maxcount; i++) {
            List<RecommendGoodsBean> row = new ArrayList<>();
            // True only on the last pass for an odd count, where index 2i is the final item, so
            // the method adds that one item and stops instead of reading past the end.
            if(2*i+1==goods.size()){
                row.add(goods.get(i*2+0));
                rows.add(row);
                break;
            }else {
                for (int j = 0; j < 2; j++) {
                    row.add(goods.get(i*2+j));
                }
                rows.add(row);
            }
        }
        return rows;
    }

}
