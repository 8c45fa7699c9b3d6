// Stand-in for the SDK's request options.
package kcsdkint;

public class RequestOptions2 {
}
