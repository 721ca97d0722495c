/*
 * Holds a status code, a success flag, an error message and a result string, plus a nested type
 * that pairs a User with a Guid. Every accessor stores or returns its value unchanged.
 */
package cn.cydatia.com.mita.bean;

public class Registerinfo {

    /**
     * The field is StatusCodeccess, but its accessors are getStatusCode and
     * setStatusCode. Bean introspection and field-based mapping therefore see different
     * property names.
     */
    private int StatusCodeccess;
    private String Result;
    private String ErrorMessage;
    private boolean Success;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    /**
     * Named getSuccess rather than isSuccess; JavaBean introspection accepts a get prefix for a
     * boolean too, so the property is still success.
     */
    public boolean getSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public int getStatusCode() {
        return StatusCodeccess;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCodeccess = StatusCode;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    public static class Result {

        /**
         * The user reference stays null until setUser is called.
         */
        private User user;
        private String Guid;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public String getGuid() {
            return Guid;
        }

        public void setGuid(String Guid) {
            this.Guid = Guid;
        }
    }
}
