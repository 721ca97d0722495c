/*
 * Stand-in for the app's backend (see ApiServer): the catalogue, seeded from
 * stubs/server/resources/server/catalogue.json. A 3-level product category tree and a 2-level case
 * category tree, businesses, products with specs and pictures, the home page, search with filters,
 * sorting and paging, hot words counted from searches, product comments, the app version and the
 * pages banners link to (ref/api.md §5 C1-C7, and the product comment list).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.ApiServer.m;

final class Catalogue {

    static final class Category {
        int id;
        String name;
        int level;
        int parent;
        boolean cases;
        final List<Category> children = new ArrayList<>();
    }

    static final class Business {
        int id;
        String nick;
        String real;
        String location;
        String region;
        String qq;
        int level;
        boolean auth;
    }

    static final class Spec {
        int id;
        String des;
        double price;
        int stock;
    }

    static final class Product {
        int id;
        String name;
        String subhead;
        String brief;
        String unit;
        String keyWords;
        String serverLight;
        String pcInfo;
        int c1;
        int c2;
        int c3;
        int type;
        Business biz;
        double originalPrice;
        double price;
        int expressPrice;
        int serverType;
        int serverPricePoint;
        int seedGoodRate;
        int saleCount;
        int pictures;
        final List<Spec> specs = new ArrayList<>();
    }

    static final class Comment {
        String nick;
        String userPic;
        String specDes;
        String content;
        String createTime;
        int count;
        int isSun;
        int showName;
        final List<String> pics = new ArrayList<>();
    }

    private static final int PAGE_SIZE = 10;

    private final ApiServer api;
    private final JsonObject seed;
    private final Map<Integer, Category> categories = new HashMap<>();
    private final List<Category> productRoots = new ArrayList<>();
    private final List<Category> caseRoots = new ArrayList<>();
    private final Map<Integer, Business> businesses = new LinkedHashMap<>();
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<Integer, List<Comment>> comments = new HashMap<>();
    private final Map<String, Integer> hotWords = new LinkedHashMap<>();
    private String latestVersion;
    private byte[] apk;
    /** Sections added to the home page after the seed's HomeSections (addHomeSection). */
    private final List<Integer> addedSections = new ArrayList<>();

    Catalogue(ApiServer api, JsonObject seed) {
        this.api = api;
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("Categories")) {
            productRoots.add(category(e.getAsJsonObject(), 1, 0, false));
        }
        for (JsonElement e : seed.getAsJsonArray("CaseCategories")) {
            caseRoots.add(category(e.getAsJsonObject(), 1, 0, true));
        }
        for (JsonElement e : seed.getAsJsonArray("Businesses")) {
            JsonObject o = e.getAsJsonObject();
            Business b = new Business();
            b.id = o.get("Id").getAsInt();
            b.nick = o.get("NickName").getAsString();
            b.real = o.get("RealName").getAsString();
            b.location = o.get("Location").getAsString();
            b.region = o.get("Region").getAsString();
            b.qq = o.get("QQ").getAsString();
            b.level = o.get("Level").getAsInt();
            b.auth = o.get("IsAuth").getAsBoolean();
            businesses.put(b.id, b);
        }
        for (JsonElement e : seed.getAsJsonArray("Products")) {
            Product p = product(e.getAsJsonObject());
            products.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("Comments")) {
            JsonObject o = e.getAsJsonObject();
            Product p = products.get(o.get("Product").getAsInt());
            Comment c = new Comment();
            c.nick = o.get("NickName").getAsString();
            c.userPic = api.img("avatar-" + Integer.toHexString(c.nick.hashCode()));
            c.specDes = spec(p, o.get("Spec").getAsInt()).des;
            c.content = o.get("Content").getAsString();
            c.createTime = o.get("CreateTime").getAsString();
            c.count = o.get("Count").getAsInt();
            c.showName = 1;
            // "Pics": how many photos the reviewer added (placeholder pictures)
            for (int k = 1; o.has("Pics") && k <= o.get("Pics").getAsInt(); k++) {
                c.pics.add(api.img("comment-" + p.id + "-" + k));
            }
            c.isSun = c.pics.isEmpty() ? 0 : 1;
            commentList(p.id).add(c);
        }
        for (List<Comment> list : comments.values()) {
            Collections.sort(list, new Comparator<Comment>() {
                @Override
                public int compare(Comment a, Comment b) {
                    return b.createTime.compareTo(a.createTime);
                }
            });
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("HotWords").entrySet()) {
            hotWords.put(e.getKey(), e.getValue().getAsInt());
        }
        latestVersion = seed.get("AppVersion").getAsString();
    }

    private Category category(JsonObject o, int level, int parent, boolean cases) {
        Category c = new Category();
        c.id = o.get("Id").getAsInt();
        c.name = o.get("Name").getAsString();
        c.level = level;
        c.parent = parent;
        c.cases = cases;
        categories.put(c.id, c);
        if (o.has("Children")) {
            for (JsonElement e : o.getAsJsonArray("Children")) {
                c.children.add(category(e.getAsJsonObject(), level + 1, c.id, cases));
            }
        }
        return c;
    }

    private Product product(JsonObject o) {
        Product p = new Product();
        p.id = o.get("Id").getAsInt();
        p.name = o.get("Name").getAsString();
        p.subhead = o.get("Subhead").getAsString();
        p.brief = o.get("Brief").getAsString();
        p.unit = o.get("Unit").getAsString();
        p.keyWords = o.get("KeyWords").getAsString();
        p.serverLight = o.get("ServerLight").getAsString();
        p.pcInfo = o.get("PcInfo").getAsString();
        Category c3 = categories.get(o.get("Category").getAsInt());
        p.c3 = c3.id;
        p.c2 = c3.parent;
        p.c1 = categories.get(c3.parent).parent;
        p.type = o.get("Type").getAsInt();
        p.biz = businesses.get(o.get("Business").getAsInt());
        p.originalPrice = o.get("OriginalPrice").getAsDouble();
        p.price = o.get("Price").getAsDouble();
        p.expressPrice = o.get("ExpressPrice").getAsInt();
        p.serverType = o.get("ServerType").getAsInt();
        p.serverPricePoint = o.get("ServerPricePoint").getAsInt();
        p.seedGoodRate = o.get("GoodRate").getAsInt();
        p.saleCount = o.get("SaleCount").getAsInt();
        p.pictures = o.get("Pictures").getAsInt();
        for (JsonElement e : o.getAsJsonArray("Specs")) {
            JsonObject so = e.getAsJsonObject();
            Spec s = new Spec();
            s.id = so.get("Id").getAsInt();
            s.des = so.get("Des").getAsString();
            s.price = so.get("Price").getAsDouble();
            s.stock = so.get("Stock").getAsInt();
            p.specs.add(s);
        }
        return p;
    }

    void routes() {
        api.route("/api/Home/AppHomeInfo", q -> home());
        api.route("/api/common/AppVersion", this::appVersion);
        api.route("/api/Product/ProCategoryList", this::categoryList);
        api.route("/api/Product/SearchList", this::search);
        api.route("/api/Product/HotWordsList", q -> hotWordList());
        api.route("/api/Product/info", q -> {
            Product p = require(q.i("Id", -1));
            return m("ProductInfo", productInfo3(p), "ListProductPrice", prices(p), "ProductImgList", images(p));
        });
        api.route("/api/Product/SpecList", q -> m("ListProductPrice", prices(require(q.i("Id", -1)))));
        api.route("/api/Product/CommentList", q -> {
            Product p = require(q.i("ProductId", -1));
            List<Map<String, Object>> all = commentsOf(p.id);
            int size = q.i("PageSize", PAGE_SIZE) > 0 ? q.i("PageSize", PAGE_SIZE) : PAGE_SIZE;
            return m("TotalCount", all.size(), "PageSize", size, "List", ApiServer.page(all, q.i("PageIndex", 1), size));
        });
    }

    // ---- lookups for the other parts ----

    Product product(int id) {
        return products.get(id);
    }

    Product require(int id) throws ApiServer.Fail {
        Product p = products.get(id);
        if (p == null) {
            throw new ApiServer.Fail("商品不存在");
        }
        return p;
    }

    /** The spec with this id, or the product's first spec when the id is 0 or not the product's. */
    static Spec spec(Product p, int specId) {
        for (Spec s : p.specs) {
            if (s.id == specId) {
                return s;
            }
        }
        return p.specs.get(0);
    }

    static boolean hasSpec(Product p, int specId) {
        for (Spec s : p.specs) {
            if (s.id == specId) {
                return true;
            }
        }
        return false;
    }

    Category category(int id) {
        return categories.get(id);
    }

    List<Category> caseRoots() {
        return caseRoots;
    }

    String cover(Product p) {
        return api.img("product-" + p.id + "-1");
    }

    int goodRate(Product p) {
        List<Comment> list = commentList(p.id);
        if (list.isEmpty()) {
            return p.seedGoodRate;
        }
        int good = 0;
        for (Comment c : list) {
            if (c.count >= 4) {
                good++;
            }
        }
        return Math.round(good * 100f / list.size());
    }

    private List<Comment> commentList(int productId) {
        List<Comment> list = comments.get(productId);
        if (list == null) {
            list = new ArrayList<>();
            comments.put(productId, list);
        }
        return list;
    }

    /** A new comment (OrderCommentAdd); it goes first, and the product's CommCount and GoodRate follow. */
    void addComment(int productId, Comment c) {
        commentList(productId).add(0, c);
    }

    // ---- beans ----

    /** Productinfos (the search list row). */
    private Map<String, Object> productinfos(Product p) {
        Category c3 = categories.get(p.c3);
        Map<String, Object> j = m("ProductId", p.id, "C1Id", p.c1, "C2Id", p.c2, "C3Id", p.c3, "C3Name", c3.name,
                "ProductType", p.type, "BusinessId", p.biz.id, "BrandId", 0, "ProductCode", "P" + p.id,
                "ProductName", p.name, "ProSubhead", p.subhead, "ProSpecInfo", p.specs.get(0).des,
                "ExpressPrice", String.valueOf(p.expressPrice), "GoodRate", goodRate(p) + "%",
                "ServerType", p.serverType, "ServerPricePoint", p.serverPricePoint, "ProLable", "");
        j.putAll(m("ProOriginalPrice", String.valueOf(p.originalPrice), "ProPreferentialPrice", String.valueOf(p.price),
                "CoverImage", cover(p), "ProUnit", p.unit, "SaleCount", String.valueOf(p.saleCount),
                "CommCount", String.valueOf(commentList(p.id).size()), "BrandName", "",
                "BuesinessRealName", p.biz.real, "BuesinessNickName", p.biz.nick, "BuesinesIsAuth", p.biz.auth,
                "BusinessLevel", p.biz.level, "RegionName", p.biz.region, "Location", p.biz.location));
        return j;
    }

    /** ProductInfo3 (the product screen). */
    private Map<String, Object> productInfo3(Product p) {
        List<Comment> list = commentList(p.id);
        int good = 0;
        for (Comment c : list) {
            if (c.count >= 4) {
                good++;
            }
        }
        Map<String, Object> j = m("QQ", p.biz.qq, "Location", p.biz.location, "ProductId", p.id, "ProductType", p.type,
                "Brief", p.brief, "ProArea", p.biz.region, "BusinessId", p.biz.id, "BrandId", 0,
                "ProductCode", "P" + p.id, "PcInfo", p.pcInfo, "ProductName", p.name, "ProSubhead", p.subhead,
                "ServerLight", p.serverLight, "CategoryId", p.c3, "ProSpecInfo", p.specs.get(0).des);
        j.putAll(m("ProOriginalPrice", p.originalPrice, "ProPreferentialPrice", p.price, "CoverImage", cover(p),
                "ExpressPrice", p.expressPrice, "GoodRate", goodRate(p), "GoodCount", good, "ProUnit", 1,
                "SaleCount", p.saleCount, "CommCount", String.valueOf(list.size()), "ServerType", p.serverType,
                "ServerPricePoint", p.serverPricePoint, "ProductStatus", 1, "StageNum", 0, "ProLable", "",
                "MaxUseIntegral", "0", "BrandName", "", "BuesinessRealName", p.biz.real,
                "BuesinessNickName", p.biz.nick, "BuesinesIsAuth", p.biz.auth, "BusinessLevel", p.biz.level,
                "RegionName", p.biz.region, "KeyWords", p.keyWords));
        return j;
    }

    /** ListProductPrice: ProductPrices, one per spec; Id is the ProductPriceId AddCart takes. */
    private List<Map<String, Object>> prices(Product p) {
        List<Map<String, Object>> list = new ArrayList<>();
        int order = 1;
        for (Spec s : p.specs) {
            list.add(m("ProductName", p.name, "SpecDes", s.des, "StockNum", s.stock, "ProductUnit", p.unit,
                    "ProductId", p.id, "Price", s.price, "Orderby", order++, "Id", s.id, "CreateTime", "",
                    "CreateUser", "", "UpdateTime", "", "UpdateUser", "", "DepartMent", "", "IsValid", true));
        }
        return list;
    }

    private List<Map<String, Object>> images(Product p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int k = 1; k <= p.pictures; k++) {
            String pic = api.img("product-" + p.id + "-" + k);
            list.add(m("Id", p.id * 10 + k, "ProductID", p.id, "Pic", pic, "ThumbPic", pic, "MobilePic", pic,
                    "OrderBy", k, "CreateTime", "", "CreateUser", "", "UpdateTime", "", "UpdateUser", "",
                    "DepartMent", "", "IsValid", true));
        }
        return list;
    }

    /** The fields a cart line and an order line share (CartListinfos / CartListok). */
    Map<String, Object> lineFields(Product p, Spec s, long cartId, long userId, int num, int serverType, String created) {
        Map<String, Object> j = m("CategoryId", p.c3, "ShoppingCartId", cartId, "ProductId", (long) p.id,
                "UserId", userId, "SpecId", s.id, "SpecPrice", s.price, "ExpressPrice", p.expressPrice,
                "SpecProductName", p.name, "SpecDes", s.des, "CreateTime", created, "BusinessId", p.biz.id,
                "ProductType", p.type, "BrandId", 0, "ProductCode", "P" + p.id, "Num", num);
        j.putAll(m("ProductName", p.name, "ProSubhead", p.subhead, "ProSpecInfo", s.des,
                "ProOriginalPrice", p.originalPrice, "ProPreferentialPrice", p.price, "PhoneCoverImage", cover(p),
                "ProUnit", 1, "ServerType", serverType, "ServerPricePoint", p.serverPricePoint, "ProductStatus", 1,
                "ProLable", "", "StageNum", 0, "MaxUseIntegral", "0", "BrandName", "",
                "BusinessRealName", p.biz.real, "BusinessNickName", p.biz.nick, "BusinesIsAuth", p.biz.auth,
                "BusinessLevel", p.biz.level, "ConectUrl", "", "RegionName", p.biz.region));
        return j;
    }

    // ---- home ----

    private Map<String, Object> home() {
        List<Map<String, Object>> adv = new ArrayList<>();
        int id = 1;
        for (JsonElement e : seed.getAsJsonArray("Banners")) {
            JsonObject o = e.getAsJsonObject();
            String link = o.has("LinkUrl") ? o.get("LinkUrl").getAsString() : "";
            adv.add(m("Id", id++, "Title", o.get("Title").getAsString(), "Pic", api.img(o.get("Pic").getAsString()),
                    "LinkUrl", link.startsWith("/") ? api.url(link) : link,
                    "ProductId", o.has("ProductId") ? o.get("ProductId").getAsInt() : 0,
                    "CategoryId", o.has("CategoryId") ? o.get("CategoryId").getAsInt() : 0,
                    "CategoryLevel", o.has("CategoryLevel") ? o.get("CategoryLevel").getAsInt() : 0,
                    "KeyWords", o.has("KeyWords") ? o.get("KeyWords").getAsString() : ""));
        }
        List<Map<String, Object>> sections = new ArrayList<>();
        JsonObject grid = seed.getAsJsonObject("HomeGrid");
        List<Map<String, Object>> icons = new ArrayList<>();
        for (JsonElement e : grid.getAsJsonArray("Categories")) {
            icons.add(homeItem(categories.get(e.getAsInt())));
        }
        sections.add(m("CategoryId", 0, "CategoryLevel", 0, "Title", grid.get("Title").getAsString(), "List", icons));
        List<Integer> sectionIds = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("HomeSections")) {
            sectionIds.add(e.getAsInt());
        }
        sectionIds.addAll(addedSections);
        for (int sectionId : sectionIds) {
            Category c = categories.get(sectionId);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Category leaf : leaves(c)) {
                if (items.size() < 4) {
                    items.add(homeItem(leaf));
                }
            }
            sections.add(m("CategoryId", c.id, "CategoryLevel", c.level, "Title", c.name,
                    "List", items));
        }
        List<Product> discounted = new ArrayList<>();
        for (Product p : products.values()) {
            if (p.price < p.originalPrice) {
                discounted.add(p);
            }
        }
        Collections.sort(discounted, new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                return Double.compare(a.price / a.originalPrice, b.price / b.originalPrice);
            }
        });
        List<Map<String, Object>> weak = new ArrayList<>();
        for (Product p : discounted.subList(0, Math.min(4, discounted.size()))) {
            weak.add(m("ProductId", p.id, "ProOriginalPrice", p.originalPrice, "ProPreferentialPrice", p.price,
                    "ProductName", p.name, "Area", p.biz.region, "PhoneCoverImage", cover(p)));
        }
        List<Product> popular = new ArrayList<>(products.values());
        Collections.sort(popular, new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                return b.saleCount - a.saleCount;
            }
        });
        List<Map<String, Object>> recommend = new ArrayList<>();
        for (Product p : popular.subList(0, Math.min(6, popular.size()))) {
            recommend.add(m("ProductId", p.id, "ProOriginalPrice", p.originalPrice, "ProPreferentialPrice", p.price,
                    "ProductName", p.name, "Area", p.biz.region, "PhoneCoverImage", cover(p),
                    "Location", p.biz.location));
        }
        return m("AdvList", adv, "CategoryList", sections,
                "WeakDiscount", m("Title", seed.get("WeakDiscountTitle").getAsString(), "List", weak),
                "RecommendList", m("Title", seed.get("RecommendTitle").getAsString(), "List", recommend));
    }

    /** HomeListinfo for a category: CategoryArray is its id as text. */
    private Map<String, Object> homeItem(Category c) {
        return m("CategoryArray", String.valueOf(c.id), "CategoryLevel", c.level, "Id", c.id, "KeyWords", "",
                "Pic", api.img("category-" + c.id), "ProductIdArray", "", "Title", c.name);
    }

    private static List<Category> leaves(Category c) {
        List<Category> out = new ArrayList<>();
        if (c.children.isEmpty()) {
            out.add(c);
        }
        for (Category child : c.children) {
            out.addAll(leaves(child));
        }
        return out;
    }

    // ---- categories ----

    /**
     * SelectType 1: the flat children of PaterId ("" : the product tree's level 1).
     * SelectType 0: the case category tree (PaterId "" : level 1, each with its children in List).
     */
    private Object categoryList(ApiServer.Req q) throws ApiServer.Fail {
        boolean nested = q.s("SelectType").equals("0");
        List<Category> nodes;
        if (q.s("PaterId").isEmpty()) {
            nodes = nested ? caseRoots : productRoots;
        } else {
            Category parent = categories.get(q.i("PaterId", -1));
            if (parent == null) {
                throw new ApiServer.Fail("分类不存在");
            }
            nodes = parent.children;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : nodes) {
            Map<String, Object> j = categoryJson(c);
            List<Map<String, Object>> children = new ArrayList<>();
            if (nested) {
                for (Category child : c.children) {
                    Map<String, Object> cj = categoryJson(child);
                    cj.put("List", new ArrayList<>());
                    children.add(cj);
                }
            }
            j.put("List", children);
            list.add(j);
        }
        return m("List", list);
    }

    private Map<String, Object> categoryJson(Category c) {
        return m("Id", c.id, "CategoryName", c.name, "CategoryLevel", c.level, "PaterId", c.parent,
                "Pic", api.img("category-" + c.id), "LinkUrl", "");
    }

    /** C1List: the product category tree as the filter reads it. */
    private List<Map<String, Object>> c1List() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c1 : productRoots) {
            List<Map<String, Object>> l2 = new ArrayList<>();
            for (Category c2 : c1.children) {
                List<Map<String, Object>> l3 = new ArrayList<>();
                for (Category c3 : c2.children) {
                    l3.add(m("CId", c3.id, "CName", c3.name));
                }
                l2.add(m("CId", c2.id, "CName", c2.name, "List", l3));
            }
            list.add(m("CId", c1.id, "CName", c1.name, "List", l2));
        }
        return list;
    }

    // ---- search ----

    private Object search(ApiServer.Req q) {
        int c1 = q.i("C1Id", 0);
        int c2 = q.i("C2Id", 0);
        int c3 = q.i("C3Id", 0);
        int type = q.i("ProductType", 0);
        int business = q.i("BusinessID", 0);
        Double min = q.d("MinPrice");
        Double max = q.d("MaxPrice");
        String word = q.s("KeyWord");
        String lowWord = word.toLowerCase(Locale.ROOT);
        int pageIndex = Math.max(q.i("PageIndex", 1), 1);
        if (!word.isEmpty() && pageIndex == 1) {
            Integer n = hotWords.get(word);
            hotWords.put(word, n == null ? 1 : n + 1);
        }
        List<Product> found = new ArrayList<>();
        for (Product p : products.values()) {
            if ((c1 > 0 && p.c1 != c1) || (c2 > 0 && p.c2 != c2) || (c3 > 0 && p.c3 != c3)
                    || (type > 0 && p.type != type) || (business > 0 && p.biz.id != business)
                    || (min != null && p.price < min) || (max != null && p.price > max)) {
                continue;
            }
            if (!lowWord.isEmpty() && !(p.name + "\n" + p.subhead + "\n" + p.keyWords).toLowerCase(Locale.ROOT).contains(lowWord)) {
                continue;
            }
            found.add(p);
        }
        final int sort = q.i("SortType", 0);
        Collections.sort(found, new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                switch (sort) {
                    case 1:
                        return Double.compare(a.price, b.price);
                    case 2:
                        return Double.compare(b.price, a.price);
                    case 7:
                        return b.saleCount - a.saleCount;
                    case 8:
                        return a.saleCount - b.saleCount;
                    default:
                        return 0;
                }
            }
        });
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Product p : ApiServer.page(found, pageIndex, PAGE_SIZE)) {
            rows.add(productinfos(p));
        }
        List<Map<String, Object>> shops = new ArrayList<>();
        for (Business b : businesses.values()) {
            shops.add(m("BusinessId", b.id, "BusinessName", b.nick, "Location", b.location));
        }
        return m("PageSize", PAGE_SIZE, "PageIndex", pageIndex, "TotalCount", found.size(), "ProductList", rows,
                "C1List", c1List(), "BusinessList", shops);
    }

    private Object hotWordList() {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(hotWords.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        List<Map<String, Object>> words = new ArrayList<>();
        for (Map.Entry<String, Integer> e : entries.subList(0, Math.min(10, entries.size()))) {
            words.add(m("Word", e.getKey(), "Count", e.getValue()));
        }
        return m("WordList", words);
    }

    // ---- comments ----

    List<Map<String, Object>> commentsOf(int productId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : commentList(productId)) {
            String[] pics = new String[5];
            for (int k = 0; k < 5; k++) {
                pics[k] = k < c.pics.size() ? c.pics.get(k) : "";
            }
            list.add(m("CommentContent", c.content, "ReplyContent", "", "ReplyTime", "", "Count", c.count,
                    "IsSun", c.isSun, "Pic1", pics[0], "Pic2", pics[1], "Pic3", pics[2], "Pic4", pics[3], "Pic5", pics[4],
                    "CreateTime", c.createTime, "NickName", c.showName == 1 ? c.nick : "匿名用户",
                    "UserPic", c.userPic, "SpecDes", c.specDes, "ShowName", c.showName));
        }
        return list;
    }

    // ---- app version, pages ----

    private Object appVersion(ApiServer.Req q) {
        boolean older = compareVersions(q.s("Version"), latestVersion) < 0;
        return m("Code", older ? 1 : 0, "Version", latestVersion,
                "Url", older ? api.url("/download/mita-" + latestVersion + ".apk") : "");
    }

    /** Dotted numeric versions; a part that is not a number counts as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The home page gets a section for this category (its first four leaves, or fewer). */
    void addHomeSection(int categoryId) {
        if (categories.get(categoryId) == null || categories.get(categoryId).cases) {
            throw new IllegalArgumentException("no product category " + categoryId);
        }
        addedSections.add(categoryId);
    }

    /** A merchant lists a product in a level-3 category, like the first product there; returns its id. */
    int addProduct(int categoryId, String name, double price) {
        Product like = null;
        int id = 0;
        for (Product p : products.values()) {
            if (like == null && p.c3 == categoryId) {
                like = p;
            }
            id = Math.max(id, p.id);
        }
        if (like == null) {
            throw new IllegalArgumentException("no product in category " + categoryId);
        }
        Product p = new Product();
        p.id = id + 1;
        p.name = name;
        p.subhead = like.subhead;
        p.brief = like.brief;
        p.unit = like.unit;
        p.keyWords = like.keyWords;
        p.serverLight = like.serverLight;
        p.pcInfo = like.pcInfo;
        p.c1 = like.c1;
        p.c2 = like.c2;
        p.c3 = like.c3;
        p.type = like.type;
        p.biz = like.biz;
        p.originalPrice = price;
        p.price = price;
        p.expressPrice = like.expressPrice;
        p.serverType = like.serverType;
        p.serverPricePoint = like.serverPricePoint;
        p.seedGoodRate = like.seedGoodRate;
        p.pictures = 1;
        Spec s = new Spec();
        s.id = p.id * 10 + 1;
        s.des = like.specs.get(0).des;
        s.price = price;
        s.stock = like.specs.get(0).stock;
        p.specs.add(s);
        products.put(p.id, p);
        return p.id;
    }

    void publishRelease(String version, byte[] bytes) {
        latestVersion = version;
        apk = bytes == null ? null : bytes.clone();
    }

    /** GET /download/mita-<version>.apk: the published build, or null. */
    Object[] download(String path) {
        if (apk == null || !path.equals(("/download/mita-" + latestVersion + ".apk").toLowerCase(Locale.ROOT))) {
            return null;
        }
        return new Object[]{"application/vnd.android.package-archive", apk};
    }

    /** GET /page/<name>.html: a page of the seed data, or null. */
    Object[] page(String file) {
        String name = file.endsWith(".html") ? file.substring(0, file.length() - 5) : file;
        JsonObject pages = seed.getAsJsonObject("Pages");
        if (!pages.has(name)) {
            return null;
        }
        JsonObject p = pages.getAsJsonObject(name);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.get("Title").getAsString()
                + "</title></head><body>" + p.get("Body").getAsString() + "</body></html>";
        return new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
    }

    JsonArray seedArray(String key) {
        return seed.getAsJsonArray(key);
    }
}
