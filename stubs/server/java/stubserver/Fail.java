// Stand-in for the app's server (local runs and tests): a business error, answered as HTTP 200 with code≠0 and msg.
package stubserver;

public class Fail extends RuntimeException {
    public final int code;

    public Fail(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** v, or a Fail 101 with msg when v is null. */
    public static <T> T need(T v, String msg) {
        if (v == null) {
            throw new Fail(101, msg);
        }
        return v;
    }
}
