/*
 * Holds one cart goods record as 34 private fields, each behind a plain getter and setter, filled
 * either field by field or all at once through a single constructor. It carries the same fields as
 * CartListinfo.CartListinfos except CategoryId, the selection flag and position, and stores
 * SpecPrice, ProOriginalPrice and ProPreferentialPrice as int instead of double. No method
 * computes or checks anything, so prices, counts and ids come back exactly as set.
 */
package cn.cydatia.com.mita.bean;

/**
 * Declaring the all-argument constructor removes Java's implicit no-argument one, so new
 * GoodsInfo() does not compile, and reflective creation through a no-argument constructor fails
 * for this type.
 */
public class GoodsInfo {
	/**
	 * Cart, product and user ids are long while SpecId, BusinessId and BrandId are int, so casting
	 * an id into a narrower field drops its high bits.
	 */
	private long ShoppingCartId;
	private long ProductId;
	private int Num;
	private long UserId;
	private int SpecId;
	/**
	 * Whole-number price: assigning a double such as 19.9 needs a cast, which truncates toward
	 * zero to 19.
	 */
	private int SpecPrice;
	private int ExpressPrice;
	/**
	 * Nothing here replaces null text with an empty string, so every String getter can return
	 * null.
	 */
	private String SpecProductName;
	private String SpecDes;
	/**
	 * CreateTime is raw text; no parsing or format check happens here.
	 */
	private String CreateTime;
	private int BusinessId;
	private int ProductType;
	private int BrandId;
	private String ProductCode;
	private String ProductName;
	private String ProSubhead;
	private String ProSpecInfo;
	private int ProOriginalPrice;
	private int ProPreferentialPrice;
	private String PhoneCoverImage;
	private int ProUnit;
	private int ServerType;
	private int ServerPricePoint;
	private int ProductStatus;
	private String ProLable;
	private int StageNum;
	/**
	 * Stored as a String among numeric fields, so any arithmetic on it needs an explicit parse,
	 * which throws NumberFormatException on non-numeric text.
	 */
	private String MaxUseIntegral;
	private String BrandName;
	private String BusinessRealName;
	private String BusinessNickName;
	/**
	 * The accessors are isBusinesIsAuth/setBusinesIsAuth, so lookup by accessor name sees a
	 * property businesIsAuth; keep both sides spelled alike.
	 */
	private boolean BusinesIsAuth;
	private int BusinessLevel;
	private String ConectUrl;
	private String RegionName;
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
	public int getSpecPrice() {
		return SpecPrice;
	}
	public void setSpecPrice(int specPrice) {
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
	public int getProOriginalPrice() {
		return ProOriginalPrice;
	}
	public void setProOriginalPrice(int proOriginalPrice) {
		ProOriginalPrice = proOriginalPrice;
	}
	public int getProPreferentialPrice() {
		return ProPreferentialPrice;
	}
	public void setProPreferentialPrice(int proPreferentialPrice) {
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
	/**
	 * Takes all 34 values in field order. Several neighbours share a type, such as specId,
	 * specPrice and expressPrice, or productType and brandId, so swapping two of them still
	 * compiles and stores each value in the other's field.
	 */
	public GoodsInfo(long shoppingCartId, long productId, int num, long userId, int specId, int specPrice,
			int expressPrice, String specProductName, String specDes, String createTime, int businessId,
			int productType, int brandId, String productCode, String productName, String proSubhead, String proSpecInfo,
			int proOriginalPrice, int proPreferentialPrice, String phoneCoverImage, int proUnit, int serverType,
			int serverPricePoint, int productStatus, String proLable, int stageNum, String maxUseIntegral,
			String brandName, String businessRealName, String businessNickName, boolean businesIsAuth,
			int businessLevel, String conectUrl, String regionName) {
		super();
		// Each assignment works without this. because the parameter differs from its field in the
		// case of its first letter. Renaming a parameter to the exact field name would make the
		// line assign the parameter to itself and leave the field at its default.
		ShoppingCartId = shoppingCartId;
		ProductId = productId;
		Num = num;
		UserId = userId;
		SpecId = specId;
		SpecPrice = specPrice;
		ExpressPrice = expressPrice;
		SpecProductName = specProductName;
		SpecDes = specDes;
		CreateTime = createTime;
		BusinessId = businessId;
		ProductType = productType;
		BrandId = brandId;
		ProductCode = productCode;
		ProductName = productName;
		ProSubhead = proSubhead;
		ProSpecInfo = proSpecInfo;
		// Prices arrive as int here as well, so a caller holding the double prices of
		// CartListinfos must convert before calling, e.g. (int) 59.5 passes 59.
		ProOriginalPrice = proOriginalPrice;
		ProPreferentialPrice = proPreferentialPrice;
		PhoneCoverImage = phoneCoverImage;
		ProUnit = proUnit;
		ServerType = serverType;
		ServerPricePoint = serverPricePoint;
		ProductStatus = productStatus;
		ProLable = proLable;
		StageNum = stageNum;
		MaxUseIntegral = maxUseIntegral;
		BrandName = brandName;
		BusinessRealName = businessRealName;
		BusinessNickName = businessNickName;
		BusinesIsAuth = businesIsAuth;
		BusinessLevel = businessLevel;
		ConectUrl = conectUrl;
		RegionName = regionName;
	}
	
}
