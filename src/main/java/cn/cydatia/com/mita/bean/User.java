/*
 * Mutable record of a full user account covering identity, contact, login history, audit and
 * referral data, with a getter and setter pair for every field and no other logic. Nothing is
 * validated or normalized: setters store what they are given, and getters hand back the same
 * reference. Unlike Baseinfo, where six fields have setters but no getters, every value here can
 * be both written and read.
 */
package cn.cydatia.com.mita.bean;

/**
 * Full user record. All times are kept as unparsed Strings, so comparisons between them are
 * textual unless the caller parses them.
 */
public class User {

    /**
     * Because these are text, a value with a one-digit month sorts after one with a two-digit
     * month, since the character "9" is greater than "1".
     */
    private String ApplyBusinessTime;
    private String ApplyCompayTime;
    private String RegisterTime;
    private String CreateTime;
    private String CreateUser;
    private String UpdateTime;
    private String UpdateUser;
    private String DepartMent;
    /**
     * Id is a boxed Long and may be null. Unboxing it into a long, for example by assigning to
     * a primitive, throws NullPointerException.
     */
    private Long Id;
    private String RealName;
    private String NickName;
    private String Password;
    private String Phone;
    private String Email;
    private String Account;
    /**
     * SourceTermial, UserLevel, UserType, Sex, Score, Status and LoginTimes are primitives.
     * When absent they read as 0.
     */
    private int SourceTermial;
    private int UserLevel;
    private String UserPic;
    private int UserType;
    private int Sex;
    /**
     * IDNumber is a String, so leading zeros and letters survive; a numeric type would drop them.
     */
    private String IDNumber;
    private String Mov;
    /**
     * Score is an int, so it ranges from -2147483648 to 2147483647, and the setter accepts
     * negative values.
     */
    private int Score;
    private int Status;
    /**
     * LoginTimes is only a stored count; no method here increments it, so callers set the new
     * total themselves, e.g. setLoginTimes(getLoginTimes() + 1).
     */
    private int LoginTimes;
    /**
     * IsValid is false when unset, so a record built without it reads as not valid.
     */
    private boolean IsValid;

    private String LastLoginTime;
    private String LastEditPwdTime;
    private String LoginIP;
    private String Birthday;


    /**
     * ExtensionCode, ExtendSource and ExtensionUserId are independent; setting one does not change
     * the others, and the two ints read 0 when unset.
     */
    private String ExtensionCode;
    private int ExtendSource;
    /**
     * ExtensionUserId is an int while Id is a Long, so an Id above 2147483647 cannot be held here
     * without narrowing.
     */
    private int ExtensionUserId;

    private String RegisterIP;


    public String getMov() {
        return Mov;
    }

    public void setMov(String mov) {
        Mov = mov;
    }


    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getSourceTermial() {
        return SourceTermial;
    }

    public void setSourceTermial(int sourceTermial) {
        SourceTermial = sourceTermial;
    }

    public int getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(int userLevel) {
        UserLevel = userLevel;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String userPic) {
        UserPic = userPic;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getLastEditPwdTime() {
        return LastEditPwdTime;
    }

    public void setLastEditPwdTime(String lastEditPwdTime) {
        LastEditPwdTime = lastEditPwdTime;
    }

    public int getLoginTimes() {
        return LoginTimes;
    }

    public void setLoginTimes(int loginTimes) {
        LoginTimes = loginTimes;
    }

    public String getLoginIP() {
        return LoginIP;
    }

    public void setLoginIP(String loginIP) {
        LoginIP = loginIP;
    }


    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public int getExtendSource() {
        return ExtendSource;
    }

    public void setExtendSource(int extendSource) {
        ExtendSource = extendSource;
    }

    public String getExtensionCode() {
        return ExtensionCode;
    }

    public void setExtensionCode(String extensionCode) {
        ExtensionCode = extensionCode;
    }

    public int getExtensionUserId() {
        return ExtensionUserId;
    }

    public void setExtensionUserId(int extensionUserId) {
        ExtensionUserId = extensionUserId;
    }

    public String getApplyBusinessTime() {
        return ApplyBusinessTime;
    }

    public void setApplyBusinessTime(String ApplyBusinessTime) {
        this.ApplyBusinessTime = ApplyBusinessTime;
    }

    public String getApplyCompayTime() {
        return ApplyCompayTime;
    }

    public void setApplyCompayTime(String ApplyCompayTime) {
        this.ApplyCompayTime = ApplyCompayTime;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setRegisterTime(String RegisterTime) {
        this.RegisterTime = RegisterTime;
    }


    public String getRegisterIP() {
        return RegisterIP;
    }

    public void setRegisterIP(String registerIP) {
        RegisterIP = registerIP;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String CreateUser) {
        this.CreateUser = CreateUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String UpdateUser) {
        this.UpdateUser = UpdateUser;
    }

    public String getDepartMent() {
        return DepartMent;
    }

    public void setDepartMent(String DepartMent) {
        this.DepartMent = DepartMent;
    }

    /**
     * Accessor names drop the "Is" prefix, so introspection sees property "valid" rather than
     * "IsValid".
     */
    public boolean isValid() {
        return IsValid;
    }

    public void setValid(boolean valid) {
        IsValid = valid;
    }

    /**
     * Returns the boxed value itself; compare two ids with equals, since == on Long compares
     * references and is only reliably true for cached values between -128 and 127.
     */
    public Long getId() {
        return Id;
    }

    /**
     * Accepts null, which clears the id; a later getId() then returns null.
     */
    public void setId(Long Id) {
        this.Id = Id;
    }
}
