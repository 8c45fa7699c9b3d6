// Stand-in for the SDK's check result: a code and a value.
package app.core;

public class CheckResult2<T> {
    public final int code;
    public final T value;

    public CheckResult2(int code, T value) {
        this.code = code;
        this.value = value;
    }
}
