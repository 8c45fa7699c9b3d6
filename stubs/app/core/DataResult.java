// Stand-in for the SDK's data provider result.
package app.core;

public class DataResult {
}
