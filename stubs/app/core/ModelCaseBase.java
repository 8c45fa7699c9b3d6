// Stand-in for the SDK's model case base: its id and the bundle keys it reads with their codes.
package app.core;

public abstract class ModelCaseBase {
    public final int caseId;
    public final String[] keys;
    public final int[] codes;

    public ModelCaseBase(int caseId, String[] keys, int[] codes) {
        this.caseId = caseId;
        this.keys = keys;
        this.codes = codes;
    }
}
