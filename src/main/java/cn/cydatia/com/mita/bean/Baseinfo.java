/*
 * Plain mutable holder filled field by field through setters, with no validation on any of them.
 * Six fields are write-only: SourceTermial, ExtendSource, RealName, UserLevel, Sex and Birthday
 * have setters but no getters, so they can be stored but not read back through this class. Only
 * guid, ExtensionCode, nickname, UserPic, Mov and Email can be read. The implicit no-argument
 * constructor leaves every String null and every int 0 until a setter runs.
 */
package cn.cydatia.com.mita.bean;

/**
 * 本地保存的用户基本信息（SQLite 表 Baseinfo 的一行，由 AppUtils.getBaseinfo 读出）。
 * Fields are named as the table's columns.
 */
public class Baseinfo {

    private String guid;
    private int SourceTermial;
    private int ExtendSource;
    private String ExtensionCode;
    private String nickname;
    private String UserPic;
    private String RealName;
    private int UserLevel;
    /**
     * Sex and UserLevel are stored as raw ints with no range check, so any value passed to their
     * setters, negative ones included, is kept.
     */
    private int Sex;
    private String Birthday;
    private String Mov;
    private String Email;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setSourceTermial(int sourceTermial) {
        SourceTermial = sourceTermial;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String userPic) {
        UserPic = userPic;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public void setUserLevel(int userLevel) {
        UserLevel = userLevel;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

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
}
