// Stand-in for the SDK's caller description.
package kcsdkint;

public class CallerInfo {
    public int id;
    public String data = "";
}
