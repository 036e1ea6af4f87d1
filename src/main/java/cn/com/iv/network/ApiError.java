package cn.com.iv.network;

/**
 * The "error" and "msg" keys every response carries: {"error":0,...} on success,
 * {"error":1,"msg":"..."} on failure. Thrown as the failure when isError().
 */
public class ApiError extends RuntimeException {
    private int error;
    private String msg;

    public boolean isError() {
        return error != 0;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
