// Stand-in for the analytics SDK's device id pair.
package com.tencent.beacon.qimei;

public class Qimei {
    private final String qimeiOld, qimeiNew;
    public Qimei(String qimeiOld, String qimeiNew) { this.qimeiOld = qimeiOld; this.qimeiNew = qimeiNew; }
    public String getQimeiOld() { return qimeiOld; }
    public String getQimeiNew() { return qimeiNew; }
}
