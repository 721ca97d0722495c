/*
 * Holds a shopping cart as a two-level tree: the outer object keeps a list of per-business groups,
 * and each group keeps its business id and name plus its own list of item records. Every type here
 * only stores values through getters and setters. None of them computes totals, validates or links
 * the levels, so the BusinessId on each item matches its group's only if whoever fills them makes
 * it so. Besides its product data, each item record carries a selection flag and a position, which
 * start as false and 0 and change only through their setters.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

public class CartListinfo {
	/**
	 * Starts null, not as an empty list, so getCartList returns null until setCartList is called;
	 * callers that iterate it must set it or check it first.
	 */
	private List<Businessinfo> CartList;

	public List<Businessinfo> getCartList() {
		return CartList;
	}

	public void setCartList(List<Businessinfo> cartList) {
		CartList = cartList;
	}
 
	/**
	 * One business's share of the cart. Its CartList field has the same name as the outer one but
	 * holds item records, not groups, so the nesting runs outer list, then this group, then its
	 * items.
	 */
	public static class Businessinfo{
		private int BusinessId;
		private String BusinessName;
		/**
		 * Null until set, like the outer list, and nothing checks that the items placed here carry
		 * this group's BusinessId.
		 */
		private List<CartListinfos> CartList;
		public int getBusinessId() {
			return BusinessId;
		}

		public void setBusinessId(int businessId) {
			BusinessId = businessId;
		}

		public String getBusinessName() {
			return BusinessName;
		}

		public void setBusinessName(String businessName) {
			BusinessName = businessName;
		}

		public List<CartListinfos> getCartList() {
			return CartList;
		}

		public void setCartList(List<CartListinfos> cartList) {
			CartList = cartList;
		}
		
	}
	
	
	
	/**
	 * 购物车中的商品信息
	 */
	public static class CartListinfos {
		/**
		 * Apart from CategoryId, isChoosed and position, these fields match GoodsInfo by name, but
		 * here SpecPrice and the two Pro prices are double where GoodsInfo uses int, so values
		 * moved between the two types need an explicit conversion.
		 */
		private int CategoryId;
		/**
		 * Cart, product and user ids are long while SpecId, BusinessId and BrandId are int, so
		 * casting an id into a narrower field drops its high bits.
		 */
		private long ShoppingCartId;
		private long ProductId;
		private int Num;
		private long UserId;
		private int SpecId;
		/**
		 * Held as double, so sums of prices can carry binary rounding, e.g. 0.1 + 0.2 gives
		 * 0.30000000000000004; ExpressPrice just below stays a whole int.
		 */
		private double SpecPrice;
		private int ExpressPrice;
		private String SpecProductName;
		private String SpecDes;
		/**
		 * Kept as raw text; no date parsing or format check happens here.
		 */
		private String CreateTime;
		private int BusinessId;
		private int ProductType;
		private int BrandId;
		private String ProductCode;
		private String ProductName;
		private String ProSubhead;
		private String ProSpecInfo;
		private double ProOriginalPrice;
		private double ProPreferentialPrice;
		private String PhoneCoverImage;
		private int ProUnit;
		private int ServerType;
		private int ServerPricePoint;
		private int ProductStatus;
		private String ProLable;
		private int StageNum;
		/**
		 * Stored as a String among numeric fields, so any arithmetic on it needs an explicit
		 * parse, which throws NumberFormatException on non-numeric text.
		 */
		private String MaxUseIntegral;
		private String BrandName;
		private String BusinessRealName ;
		private String BusinessNickName ;
		private boolean BusinesIsAuth ;
		private int  BusinessLevel;
		private String ConectUrl;
		private String RegionName;
		/**
		 * Protected rather than private, so subclasses and same-package code can read it directly
		 * as well as through isChoosed. A new item starts unselected because boolean fields
		 * default to false.
		 */
		protected boolean isChoosed; // 是否被选中
		/**
		 * Defaults to 0 and is only stored; nothing in this class reads it to order or index
		 * items.
		 */
		private int position;
		
		

		public int getCategoryId() {
			return CategoryId;
		}
		public void setCategoryId(int categoryId) {
			CategoryId = categoryId;
		}
		public long getShoppingCartId() {
			return ShoppingCartId;
		}
		public void setShoppingCartId(long shoppingCartId) {
			ShoppingCartId = shoppingCartId;
		}
		public long getProductId() {
			return ProductId;
		}
		public void setProductId(long productId) {
			ProductId = productId;
		}
		public int getNum() {
			return Num;
		}
		public void setNum(int num) {
			Num = num;
		}
		public long getUserId() {
			return UserId;
		}
		public void setUserId(long userId) {
			UserId = userId;
		}
		public int getSpecId() {
			return SpecId;
		}
		public void setSpecId(int specId) {
			SpecId = specId;
		}
		public double getSpecPrice() {
			return SpecPrice;
		}
		public void setSpecPrice(double specPrice) {
			SpecPrice = specPrice;
		}
		public int getExpressPrice() {
			return ExpressPrice;
		}
		public void setExpressPrice(int expressPrice) {
			ExpressPrice = expressPrice;
		}
		public String getSpecProductName() {
			return SpecProductName;
		}
		public void setSpecProductName(String specProductName) {
			SpecProductName = specProductName;
		}
		public String getSpecDes() {
			return SpecDes;
		}
		public void setSpecDes(String specDes) {
			SpecDes = specDes;
		}
		public String getCreateTime() {
			return CreateTime;
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		public int getBusinessId() {
			return BusinessId;
		}
		public void setBusinessId(int businessId) {
			BusinessId = businessId;
		}
		public int getProductType() {
			return ProductType;
		}
		public void setProductType(int productType) {
			ProductType = productType;
		}
		public int getBrandId() {
			return BrandId;
		}
		public void setBrandId(int brandId) {
			BrandId = brandId;
		}
		public String getProductCode() {
			return ProductCode;
		}
		public void setProductCode(String productCode) {
			ProductCode = productCode;
		}
		public String getProductName() {
			return ProductName;
		}
		public void setProductName(String productName) {
			ProductName = productName;
		}
		public String getProSubhead() {
			return ProSubhead;
		}
		public void setProSubhead(String proSubhead) {
			ProSubhead = proSubhead;
		}
		public String getProSpecInfo() {
			return ProSpecInfo;
		}
		public void setProSpecInfo(String proSpecInfo) {
			ProSpecInfo = proSpecInfo;
		}
		public double getProOriginalPrice() {
			return ProOriginalPrice;
		}
		public void setProOriginalPrice(double proOriginalPrice) {
			ProOriginalPrice = proOriginalPrice;
		}
		public double getProPreferentialPrice() {
			return ProPreferentialPrice;
		}
		public void setProPreferentialPrice(double proPreferentialPrice) {
			ProPreferentialPrice = proPreferentialPrice;
		}
		public String getPhoneCoverImage() {
			return PhoneCoverImage;
		}
		public void setPhoneCoverImage(String phoneCoverImage) {
			PhoneCoverImage = phoneCoverImage;
		}
		public int getProUnit() {
			return ProUnit;
		}
		public void setProUnit(int proUnit) {
			ProUnit = proUnit;
		}
		public int getServerType() {
			return ServerType;
		}
		public void setServerType(int serverType) {
			ServerType = serverType;
		}
		public int getServerPricePoint() {
			return ServerPricePoint;
		}
		public void setServerPricePoint(int serverPricePoint) {
			ServerPricePoint = serverPricePoint;
		}
		public int getProductStatus() {
			return ProductStatus;
		}
		public void setProductStatus(int productStatus) {
			ProductStatus = productStatus;
		}
		public String getProLable() {
			return ProLable;
		}
		public void setProLable(String proLable) {
			ProLable = proLable;
		}
		public int getStageNum() {
			return StageNum;
		}
		public void setStageNum(int stageNum) {
			StageNum = stageNum;
		}
		public String getMaxUseIntegral() {
			return MaxUseIntegral;
		}
		public void setMaxUseIntegral(String maxUseIntegral) {
			MaxUseIntegral = maxUseIntegral;
		}
		public String getBrandName() {
			return BrandName;
		}
		public void setBrandName(String brandName) {
			BrandName = brandName;
		}
		public String getBusinessRealName() {
			return BusinessRealName;
		}
		public void setBusinessRealName(String businessRealName) {
			BusinessRealName = businessRealName;
		}
		public String getBusinessNickName() {
			return BusinessNickName;
		}
		public void setBusinessNickName(String businessNickName) {
			BusinessNickName = businessNickName;
		}
		/**
		 * The accessor pair is isBusinesIsAuth/setBusinesIsAuth, so code that finds properties by
		 * accessor name sees businesIsAuth; keep the spelling the same on both sides when
		 * renaming.
		 */
		public boolean isBusinesIsAuth() {
			return BusinesIsAuth;
		}
		public void setBusinesIsAuth(boolean businesIsAuth) {
			BusinesIsAuth = businesIsAuth;
		}
		public int getBusinessLevel() {
			return BusinessLevel;
		}
		public void setBusinessLevel(int businessLevel) {
			BusinessLevel = businessLevel;
		}
		public String getConectUrl() {
			return ConectUrl;
		}
		public void setConectUrl(String conectUrl) {
			ConectUrl = conectUrl;
		}
		public String getRegionName() {
			return RegionName;
		}
		public void setRegionName(String regionName) {
			RegionName = regionName;
		}

		public boolean isChoosed() {
			return isChoosed;
		}

		/**
		 * The parameter has the field's exact name and hides it, so this. is what makes the
		 * assignment reach the field; the other setters can leave out this. only because their
		 * parameters differ from the fields in case.
		 */
		public void setChoosed(boolean isChoosed) {
			this.isChoosed = isChoosed;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

}
