/*
 * Stand-in for the app's backend (see ApiServer): users, their Guid sessions, the SMS codes it
 * "sends" (kept per phone), and the users' delivery addresses (ref/api.md §3 A1-A9, §4 B1-B3).
 * Area names come from the app's own src/main/assets/area.json (ids -> names), read at start.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.ApiServer.m;

final class Users {

    static final class User {
        long id;
        String mov;
        String password;
        String nick;
        String email = "";
        int loginTimes;
        long registered;
        long lastLogin;
    }

    static final class Address {
        int id;
        long userId;
        String receiver;
        String phone;
        String street;
        int provinceId;
        int cityId;
        int regionId;
        boolean isDefault;
    }

    private static final long SMS_TTL = 10 * 60 * 1000L;
    private static final String PASSWORD_RULE = "^[A-Za-z0-9_]{6,20}$";

    private final ApiServer api;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>(); // mov -> {code, expiry millis}
    private final List<Address> addresses = new ArrayList<>();
    private final Map<Integer, String> areaNames;
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private int nextAddressId = 1;

    Users(ApiServer api) {
        this.api = api;
        this.areaNames = readAreas(new File("src/main/assets/area.json"));
    }

    void routes() {
        api.route("/api/Users/GetSmsCode", this::getSmsCode);
        api.route("/api/Users/IsRightVCode", q -> {
            checkCode(q.s("Mov"), q.s("SMSVCode"));
            return null;
        });
        api.route("/api/Users/RegeisterByMOV", this::register);
        api.route("/api/Users/Login", this::login);
        api.route("/api/Users/ForgetPwd", this::forgetPwd);
        api.route("/api/Users/SetPassword", this::setPassword);
        api.route("/api/Users/EditMov", this::editMov);
        api.route("/api/Users/EditUser", this::editUser);
        api.route("/api/Users/LoginOut", q -> {
            sessions.remove(q.guid);
            return null;
        });
        api.route("/api/Users/GetAddressList", q -> {
            User u = require(q);
            return m("List", ApiServer.page(addressList(u), q.i("PageIndex", 1), q.i("PageSize", 10)));
        });
        api.route("/api/Users/AddressAdd", this::addressAdd);
        api.route("/api/Users/AddressEdit", this::addressEdit);
    }

    // ---- identity ----

    /** The user the request's Guid names, or null. */
    User current(ApiServer.Req q) {
        Long id = q.guid.isEmpty() ? null : sessions.get(q.guid);
        return id == null ? null : users.get(id);
    }

    User require(ApiServer.Req q) throws ApiServer.Fail {
        User u = current(q);
        if (u == null) {
            throw new ApiServer.Fail("请先登录");
        }
        return u;
    }

    User byId(long id) {
        return users.get(id);
    }

    User byMov(String mov) {
        for (User u : users.values()) {
            if (u.mov.equals(mov)) {
                return u;
            }
        }
        return null;
    }

    private String session(User u) {
        String guid = UUID.randomUUID().toString();
        sessions.put(guid, u.id);
        return guid;
    }

    String avatar(User u) {
        return api.img("avatar-" + u.id);
    }

    /** The User bean of ref/api.md §9. */
    Map<String, Object> json(User u) {
        String reg = ApiServer.time(u.registered);
        Map<String, Object> j = m("Id", u.id, "Account", u.mov, "Mov", u.mov, "Password", "",
                "RealName", "", "NickName", u.nick, "Phone", u.mov, "Email", u.email, "UserPic", avatar(u),
                "IDNumber", "", "Birthday", "", "SourceTermial", 3, "UserLevel", 0, "UserType", 0, "Sex", 0,
                "Score", 0, "Status", 1, "LoginTimes", u.loginTimes, "IsValid", true);
        j.putAll(m("ExtensionCode", "", "ExtendSource", 4, "ExtensionUserId", 0,
                "ApplyBusinessTime", "", "ApplyCompayTime", "", "RegisterTime", reg, "CreateTime", reg,
                "CreateUser", "", "UpdateTime", reg, "UpdateUser", "", "DepartMent", "",
                "LastLoginTime", u.lastLogin == 0 ? "" : ApiServer.time(u.lastLogin), "LastEditPwdTime", "",
                "LoginIP", "", "RegisterIP", ""));
        return j;
    }

    private Map<String, Object> loggedIn(User u) {
        u.loginTimes++;
        u.lastLogin = System.currentTimeMillis();
        return m("Guid", session(u), "User", json(u));
    }

    // ---- SMS codes ----

    private Object getSmsCode(ApiServer.Req q) throws ApiServer.Fail {
        String mov = q.s("Mov");
        if (!mov.matches("\\d{11}")) {
            throw new ApiServer.Fail("手机号不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mov, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_TTL)});
        return m("VCode", code);
    }

    /** Checks the latest code sent to this phone; does not use it up. */
    private void checkCode(String mov, String code) throws ApiServer.Fail {
        String[] kept = sms.get(mov);
        if (kept == null || code.isEmpty() || !kept[0].equals(code)) {
            throw new ApiServer.Fail("验证码错误");
        }
        if (Long.parseLong(kept[1]) < System.currentTimeMillis()) {
            throw new ApiServer.Fail("验证码已过期");
        }
    }

    // ---- users' endpoints ----

    private Object register(ApiServer.Req q) throws ApiServer.Fail {
        String mov = q.s("Mov");
        if (!mov.matches("\\d{11}")) {
            throw new ApiServer.Fail("手机号不正确");
        }
        checkCode(mov, q.s("SMSVCode"));
        if (byMov(mov) != null) {
            throw new ApiServer.Fail("该手机号已注册");
        }
        String password = q.s("Password");
        if (!password.matches(PASSWORD_RULE)) {
            throw new ApiServer.Fail("密码须为6-20位字母、数字或下划线");
        }
        sms.remove(mov);
        User u = create(mov, password, "用户" + mov.substring(mov.length() - 4));
        return loggedIn(u);
    }

    private User create(String mov, String password, String nick) {
        User u = new User();
        u.id = nextUserId++;
        u.mov = mov;
        u.password = password;
        u.nick = nick;
        u.registered = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    private Object login(ApiServer.Req q) throws ApiServer.Fail {
        User u = byMov(q.s("Mov"));
        if (u == null) {
            throw new ApiServer.Fail("用户不存在");
        }
        if (!u.password.equals(q.s("Password"))) {
            throw new ApiServer.Fail("密码错误");
        }
        return loggedIn(u);
    }

    private Object forgetPwd(ApiServer.Req q) throws ApiServer.Fail {
        String mov = q.s("Mov");
        User u = byMov(mov);
        if (u == null) {
            throw new ApiServer.Fail("用户不存在");
        }
        checkCode(mov, q.s("SMSVCode"));
        String password = q.s("Password");
        if (!password.matches(PASSWORD_RULE)) {
            throw new ApiServer.Fail("密码须为6-20位字母、数字或下划线");
        }
        sms.remove(mov);
        u.password = password;
        return loggedIn(u);
    }

    private Object setPassword(ApiServer.Req q) throws ApiServer.Fail {
        User u = require(q);
        if (!u.password.equals(q.s("Password"))) {
            throw new ApiServer.Fail("原密码错误");
        }
        String password = q.s("NewPassword");
        if (!password.matches(PASSWORD_RULE)) {
            throw new ApiServer.Fail("密码须为6-20位字母、数字或下划线");
        }
        u.password = password;
        return null;
    }

    private Object editMov(ApiServer.Req q) throws ApiServer.Fail {
        User u = require(q);
        String mov = q.s("Mov");
        if (!mov.matches("\\d{11}")) {
            throw new ApiServer.Fail("手机号不正确");
        }
        checkCode(mov, q.s("SMSVCode"));
        User other = byMov(mov);
        if (other != null && other != u) {
            throw new ApiServer.Fail("该手机号已被使用");
        }
        sms.remove(mov);
        u.mov = mov;
        return null;
    }

    private Object editUser(ApiServer.Req q) throws ApiServer.Fail {
        User u = require(q);
        if (q.has("NickName")) {
            if (q.s("NickName").isEmpty()) {
                throw new ApiServer.Fail("昵称不能为空");
            }
            u.nick = q.s("NickName");
        }
        if (q.has("Email")) {
            String email = q.s("Email");
            if (!email.isEmpty() && !email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
                throw new ApiServer.Fail("邮箱格式不正确");
            }
            u.email = email;
        }
        return json(u);
    }

    // ---- addresses ----

    /** The user's addresses, the default first, then in the order they were added. */
    List<Map<String, Object>> addressList(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Address a : addresses) {
            if (a.userId == u.id && a.isDefault) {
                list.add(json(a));
            }
        }
        for (Address a : addresses) {
            if (a.userId == u.id && !a.isDefault) {
                list.add(json(a));
            }
        }
        return list;
    }

    /** The user's address with this id, or null. */
    Address address(User u, long id) {
        for (Address a : addresses) {
            if (a.userId == u.id && a.id == id) {
                return a;
            }
        }
        return null;
    }

    String area(int id) {
        String name = areaNames.get(id);
        return name == null ? "" : name;
    }

    /** The Addressinfos / OkCartAddressinfos bean. */
    Map<String, Object> json(Address a) {
        return m("Id", a.id, "Receiver", a.receiver, "MobilePhone", a.phone, "Address", a.street,
                "Province", area(a.provinceId), "ProvinceID", a.provinceId, "City", area(a.cityId), "CityID", a.cityId,
                "Region", area(a.regionId), "RegionID", a.regionId, "IsDefault", a.isDefault, "Tag", 0, "Zip", "");
    }

    /** Fails visibly (Success=true, StatusCode 1): EditConsigneeActivity shows only that. */
    private static ApiServer.Fail shown(String message) {
        return new ApiServer.Fail(message, true, null);
    }

    private Object addressAdd(ApiServer.Req q) throws ApiServer.Fail {
        User u = current(q);
        if (u == null) {
            throw shown("请先登录");
        }
        Address a = new Address();
        a.userId = u.id;
        fill(a, q);
        a.id = nextAddressId++;
        boolean first = addressList(u).isEmpty();
        addresses.add(a);
        if (first || "1".equals(q.s("IsDefault"))) {
            makeDefault(a);
        }
        return json(a);
    }

    private Object addressEdit(ApiServer.Req q) throws ApiServer.Fail {
        User u = current(q);
        if (u == null) {
            throw shown("请先登录");
        }
        Address a = address(u, q.l("AddressId", -1));
        if (a == null) {
            throw shown("地址不存在");
        }
        String opt = q.s("OptType").isEmpty() ? "1" : q.s("OptType");
        if (opt.equals("2")) {
            addresses.remove(a);
            if (a.isDefault) {
                for (Address other : addresses) {
                    if (other.userId == u.id) {
                        other.isDefault = true;
                        break;
                    }
                }
            }
            return null;
        } else if (opt.equals("4")) {
            makeDefault(a);
            return json(a);
        } else if (opt.equals("1")) {
            Address changed = new Address();
            fill(changed, q);
            a.receiver = changed.receiver;
            a.phone = changed.phone;
            a.street = changed.street;
            a.provinceId = changed.provinceId;
            a.cityId = changed.cityId;
            a.regionId = changed.regionId;
            if ("1".equals(q.s("IsDefault"))) {
                makeDefault(a);
            } else if (q.has("IsDefault")) {
                a.isDefault = false;
            }
            return json(a);
        }
        throw shown("操作类型不正确");
    }

    private void fill(Address a, ApiServer.Req q) throws ApiServer.Fail {
        a.provinceId = q.i("ProvinceID", 0);
        a.cityId = q.i("CityID", 0);
        a.regionId = q.i("RegionID", 0);
        a.receiver = q.s("Receiver");
        a.phone = q.s("MobilePhone");
        a.street = q.s("Address");
        if (a.provinceId <= 0) {
            throw shown("请选择地址");
        }
        if (!a.phone.matches("\\d{11}")) {
            throw shown("手机号不正确");
        }
        if (a.receiver.isEmpty()) {
            throw shown("请输入收货人姓名");
        }
    }

    private void makeDefault(Address a) {
        for (Address other : addresses) {
            if (other.userId == a.userId) {
                other.isDefault = other == a;
            }
        }
    }

    // ---- hooks ----

    String add(String mov, String password, String nickName) {
        User u = byMov(mov);
        if (u == null) {
            u = create(mov, password, nickName);
        } else {
            u.password = password;
            u.nick = nickName;
        }
        return session(u);
    }

    String smsCode(String mov) {
        String[] kept = sms.get(mov);
        return kept == null ? null : kept[0];
    }

    Map<String, Object> userByMov(String mov) {
        User u = byMov(mov);
        return u == null ? null : json(u);
    }

    String sessionMov(String guid) {
        Long id = guid == null ? null : sessions.get(guid);
        return id == null || users.get(id) == null ? null : users.get(id).mov;
    }

    List<Map<String, Object>> addressesOf(String mov) {
        User u = byMov(mov);
        return u == null ? new ArrayList<Map<String, Object>>() : addressList(u);
    }

    // ---- area names from the app's asset ----

    private static Map<Integer, String> readAreas(File file) {
        Map<Integer, String> names = new HashMap<>();
        if (!file.isFile()) {
            return names;
        }
        try (InputStreamReader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            collectAreas(JsonParser.parseReader(r), names);
        } catch (Exception e) {
            System.err.println("server stand-in: area.json unreadable: " + e);
        }
        return names;
    }

    /** Every object with a Name and an id (Id, ID, id, AreaId, AreaID), at any depth. */
    private static void collectAreas(JsonElement e, Map<Integer, String> names) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                collectAreas(item, names);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            String name = o.has("Name") ? o.get("Name").getAsString() : o.has("name") ? o.get("name").getAsString() : null;
            for (String key : new String[]{"Id", "ID", "id", "AreaId", "AreaID"}) {
                if (name != null && o.has(key) && o.get(key).isJsonPrimitive()) {
                    try {
                        names.put(Integer.parseInt(o.get(key).getAsString().trim()), name);
                    } catch (NumberFormatException ignored) {
                        // not a numeric id
                    }
                    break;
                }
            }
            for (Map.Entry<String, JsonElement> child : o.entrySet()) {
                if (child.getValue().isJsonArray() || child.getValue().isJsonObject()) {
                    collectAreas(child.getValue(), names);
                }
            }
        }
    }
}
