// Stand-in for the video player SDK's online video info (definitions and size).
package com.tencent.superplayer.api;

import java.util.ArrayList;

public class TVideoNetInfo {
    public static class DefinitionInfo {
        private final String defn, defnName, defnRate;
        public DefinitionInfo(String defn, String defnName, String defnRate) { this.defn = defn; this.defnName = defnName; this.defnRate = defnRate; }
        public String getDefn() { return defn; }
        public String getDefnName() { return defnName; }
        public String getDefnRate() { return defnRate; }
    }

    private final ArrayList<DefinitionInfo> definitionList = new ArrayList<>();
    private DefinitionInfo currentDefinition;
    private long videoSize;

    public ArrayList<DefinitionInfo> getDefinitionList() { return definitionList; }
    public DefinitionInfo getCurrentDefinition() { return currentDefinition; }
    public long getVideoSize() { return videoSize; }
}
