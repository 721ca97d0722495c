package cn.cydatia.com.mita.bean;

/**
 * 推荐商品（GoodsController 按两个一行分组的元素类型；本身没有字段）
 */
public class RecommendGoodsBean {
}
