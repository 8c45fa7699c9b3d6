/*
 * Holds engine run statistics returned by native GetRunInfoStat. It combines top-level settings
 * with two nested counter groups: one for record-mode usage and one for audio open attempts, split
 * between the JAVA and SLES paths.
 */
package com.tencent.audio;

public class EngRunInfoStat
{
  public boolean bStatisticsEnable;
  public int nJavaAPILevel;
  public int nRptIntervalInMs;
  public int nSpeakMode;
  public int nStatisticsLevel;
  public RecordModeStat stRecModeStat;
  public VoiceAPIStat stVoiceApiStat;

  /**
   * This is a non-static inner class, so each instance needs an enclosing EngRunInfoStat. Both
   * nested fields stay null until assigned.
   */
  public class RecordModeStat
  {
    public int nCapFailedCnt;
    public int nCapSucceedCnt;
    public int nPlayFailedCnt;
    public int nPlaySucceedCnt;
    public int nRecChunkAvailCnt;
    public int nRecChunkInavailCnt;
    public int nRecTimeAvg;
    public int nUseCancelRedCnt;
    public int nUsePlayRecCnt;
    public int nUseRecordCnt;

    public RecordModeStat()
    {
    }
  }

  public class VoiceAPIStat
  {
    public int nJAVAPlayOpenFailedCnt;
    public int nJAVAPlayOpenSucceedCnt;
    public int nJAVARecOpenFailedCnt;
    public int nJAVARecOpenSucceedCnt;
    public int nSLESPlayOpenFailedCnt;
    public int nSLESPlayOpenSucceedCnt;
    public int nSLESRecOpenFailedCnt;
    public int nSLESRecOpenSucceedCnt;

    public VoiceAPIStat()
    {
    }
  }
}
