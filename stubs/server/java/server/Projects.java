/*
 * Stand-in for the app's backend (see ApiServer): project requests, shared experiences, the
 * decoration cases and their hot categories (ref/api.md §8 F1-F4, and the case tab's
 * HotCategoryList). Cases, experiences and the first requests come from the seed data.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.ApiServer.m;

final class Projects {

    static final class Request {
        String customerName;
        String demand;
        String phone;
        int provinceId;
        int cityId;
        int regionId;
        String address;
        String createTime;
    }

    private final ApiServer api;
    private final JsonObject seed;
    private final List<Request> requests = new ArrayList<>(); // newest first
    private final List<JsonObject> cases = new ArrayList<>(); // newest first

    Projects(ApiServer api, JsonObject seed) {
        this.api = api;
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("Projects")) {
            JsonObject o = e.getAsJsonObject();
            Request r = new Request();
            r.customerName = o.get("CustomerName").getAsString();
            r.demand = o.get("Demand").getAsString();
            r.phone = o.get("Phone").getAsString();
            r.address = "";
            r.createTime = o.get("CreateTime").getAsString();
            requests.add(r);
        }
        Collections.sort(requests, new Comparator<Request>() {
            @Override
            public int compare(Request a, Request b) {
                return b.createTime.compareTo(a.createTime);
            }
        });
        for (JsonElement e : seed.getAsJsonArray("Cases")) {
            cases.add(e.getAsJsonObject());
        }
        Collections.sort(cases, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("CreateTime").getAsString().compareTo(a.get("CreateTime").getAsString());
            }
        });
    }

    void routes() {
        api.route("/api/Project/NeedProjectAdd", this::add);
        api.route("/api/Project/UserProjectListNews", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Request r : ApiServer.page(requests, q.i("PageIndex", 1), q.i("PageSize", 10))) {
                list.add(m("Demand", r.demand, "CustomerName", r.customerName, "Phone", masked(r.phone),
                        "CountryID", 0, "ProvinceID", r.provinceId, "CityID", r.cityId,
                        "RegionID", String.valueOf(r.regionId), "Address", r.address, "CreateTime", r.createTime));
            }
            return m("Count", requests.size(), "NeedProjectList", list);
        });
        api.route("/api/ExpeShare/List", q -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("Experiences")) {
                JsonObject o = e.getAsJsonObject();
                int id = o.get("Id").getAsInt();
                all.add(m("Id", id, "ExpeTitle", o.get("Title").getAsString(),
                        "ExpeSubTitle", o.get("SubTitle").getAsString(), "ExpeContent", o.get("Content").getAsString(),
                        "HeadPic", api.img("experience-" + id)));
            }
            int index = Math.max(q.i("PageIndex", 1), 1);
            int size = q.i("PageSize", 10) > 0 ? q.i("PageSize", 10) : 10;
            return m("PageSize", size, "PageIndex", index, "TotalCount", all.size(), "Guid", q.guid,
                    "List", ApiServer.page(all, index, size));
        });
        api.route("/api/UserCases/List", this::caseList);
        api.route("/api/UserCases/HotCategoryList", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            int order = 1;
            for (JsonElement e : seed.getAsJsonArray("HotCaseCategories")) {
                Catalogue.Category c = api.catalogue.category(e.getAsInt());
                list.add(m("Id", order, "CategoryId", c.id, "CategoryLevel", c.level, "CategoryTitle", c.name,
                        "CategoryPic", api.img("category-" + c.id), "LinkUrl", "", "OrderBy", order,
                        "IsShow", true, "IsValid", true, "Type", 0, "CreateTime", "", "CreateUser", "",
                        "UpdateTime", "", "UpdateUser", "", "DepartMent", ""));
                order++;
            }
            return m("List", list);
        });
    }

    private static String masked(String phone) {
        return phone.matches("\\d{11}") ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private Object add(ApiServer.Req q) throws ApiServer.Fail {
        Request r = new Request();
        r.customerName = q.s("CustomerName");
        r.demand = q.s("Demand");
        r.phone = q.s("Phone");
        r.provinceId = q.i("ProvinceID", 0);
        r.cityId = q.i("CityID", 0);
        r.regionId = q.i("RegionID", 0);
        if (r.customerName.isEmpty()) {
            throw new ApiServer.Fail("请输入姓名", false, false);
        }
        if (r.demand.isEmpty()) {
            throw new ApiServer.Fail("请描述项目需求", false, false);
        }
        if (!r.phone.isEmpty() && !r.phone.matches("\\d{11}")) {
            throw new ApiServer.Fail("联系电话不正确", false, false);
        }
        String province = api.users.area(r.provinceId);
        String city = api.users.area(r.cityId);
        r.address = province + (city.equals(province) ? "" : city) + api.users.area(r.regionId);
        r.createTime = ApiServer.time(System.currentTimeMillis());
        requests.add(0, r);
        return true;
    }

    private Object caseList(ApiServer.Req q) {
        int fst = q.i("FstCategoryId", 0);
        int sec = q.i("SecCategoryId", 0);
        int thd = q.i("ThdCategoryId", 0);
        boolean homeOnly = q.s("IsHomeShow").equals("1");
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject o : cases) {
            Catalogue.Category c = api.catalogue.category(o.get("Category").getAsInt());
            int caseFst = c.level == 2 ? c.parent : c.id;
            int caseSec = c.level == 2 ? c.id : 0;
            int caseThd = 0;
            if ((fst > 0 && caseFst != fst) || (sec > 0 && caseSec != sec) || (thd > 0 && caseThd != thd)
                    || (homeOnly && !o.get("HomeShow").getAsBoolean())) {
                continue;
            }
            int id = o.get("Id").getAsInt();
            String time = o.get("CreateTime").getAsString();
            Map<String, Object> j = m("Id", id, "CaseTitle", o.get("Title").getAsString(),
                    "CaseBrief", o.get("Brief").getAsString(), "CaseContent", o.get("Content").getAsString(),
                    "UserId", 0, "BusinessId", o.get("Business").getAsInt(), "OrderId", 0,
                    "HeadPic", api.img("case-" + id), "Windth", o.get("Width").getAsInt(),
                    "Height", o.get("Height").getAsInt(), "OrderBy", id, "Type", 0, "Status", "1");
            j.putAll(m("FstCategoryId", String.valueOf(caseFst), "SecCategoryId", caseSec, "ThdCategoryId", 0,
                    "IsHomeShow", o.get("HomeShow").getAsBoolean(), "CreateTime", time, "CreateUser", "",
                    "UpdateTime", time, "UpdateUser", "", "DepartMent", "", "IsValid", true));
            all.add(j);
        }
        if (q.has("PageIndex") || q.has("PageSize")) {
            int size = q.i("PageSize", 10) > 0 ? q.i("PageSize", 10) : 10;
            return m("PageSize", size, "TotalCount", all.size(), "List", ApiServer.page(all, q.i("PageIndex", 1), size));
        }
        return m("PageSize", all.size(), "TotalCount", all.size(), "List", all);
    }
}
