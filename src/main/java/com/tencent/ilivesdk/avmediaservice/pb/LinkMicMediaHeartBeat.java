/*
 * Declares the protobuf messages for a link-mic heartbeat and stream-status exchange, plus the
 * command and sub-command numbers they are sent under. Each nested message extends MessageMicro
 * and builds one static field map from three parallel arrays: wire tags, field names and default
 * values. These must line up index by index with each other and with the public PB field members.
 * LinkMicMediaHeartBeat itself holds only these constants and nested types.
 */
package com.tencent.ilivesdk.avmediaservice.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class LinkMicMediaHeartBeat {

  //直播SDK 0x5002
  public static final int ServerCmd=0x5002;
  //subCmd = 0x1
  public static final int SubCmd0x1=0x0001;
  /**
   * Second sub-command number under ServerCmd, next to SubCmd0x1.
   */
  public static final int SubCmd0x2 = 0x0002;

  /**
   * Private constructor, so the outer class cannot be instantiated and only groups the nested
   * messages and constants.
   */
  private LinkMicMediaHeartBeat() {
  }

  /**
   * Heartbeat request. Unlike the other messages, its PB fields are assigned in the constructor
   * rather than in field initializers, using the same defaults the static map lists.
   */
  public static final class SendHeartBeatReq extends MessageMicro<SendHeartBeatReq> {
    //uint32 client_type =1;
    public static final int CLIENT_TYPE_FIELD_NUMBER = 1;
    //uint32 live_type=2;
    public static final int LIVE_TYPE_FIELD_NUMBER = 2;
    //bytes vinfo=3;
    public static final int VINFO_FIELD_NUMBER = 3;
    //直播间id
    //uint32 roomid=4;
    public static final int ROOMID_FIELD_NUMBER = 4;
    /**
     * uint32 sdk_type, field 5, which appears as tag 40 in the map below.
     */
    public static final int SDK_TYPE_FIELD_NUMBER = 5;
    //uint64 master_uin=6;
    public static final int MASTER_UIN_FIELD_NUMBER =6;
    //uint32 voice_link_mic=7;
    public static final int VOICE_LINK_MIC_FIELD_NUMBER=7;

    /**
     * Built once in the static block and shared by every instance of the message.
     */
    public static final MessageMicro.FieldMap __fieldMap__;

    public final PBUInt32Field client_type;
    public final PBUInt32Field live_type;
    public final PBBytesField vinfo;
    public final PBUInt32Field roomid;
    public final PBUInt32Field sdk_type;
    public final PBUInt64Field master_uin;
    public final PBUInt32Field voice_link_mic;

    static {
      // Tags follow protobuf's (field number << 3) | wire type. For example, 8 is field 1 as a
      // varint (1<<3|0), and 26 is field 3 with wire type 2 for the length-delimited vinfo bytes
      // (3<<3|2).
      int[] arrayOfInt = new int[7];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 32;
      arrayOfInt[4] =  40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;

      // Each name pairs with the tag at the same index. Reordering one array without the others
      // would attach a tag to the wrong field.
      String[] arrayOfString = new String[7];
      arrayOfString[0] = "client_type";
      arrayOfString[1] = "live_type";
      arrayOfString[2] = "vinfo";
      arrayOfString[3] = "roomid";
      arrayOfString[4] = "sdk_type";
      arrayOfString[5] = "master_uin";
      arrayOfString[6] = "voice_link_mic";

      // Default objects match each field's Java type: Integer for uint32, Long for the uint64
      // master_uin, and ByteStringMicro.EMPTY for the bytes field.
      Object[] arrayOfObject = new Object[7];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = ByteStringMicro.EMPTY;
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Long.valueOf(0L);
      arrayOfObject[6] = Integer.valueOf(0);

      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SendHeartBeatReq.class);
    }

    public SendHeartBeatReq() {
      this.client_type = PBField.initUInt32(0);
      this.live_type = PBField.initUInt32(0);
      this.vinfo  = PBField.initBytes(ByteStringMicro.EMPTY);
      this.roomid = PBField.initUInt32(0);
      this.sdk_type = PBField.initUInt32(0);
      this.master_uin = PBField.initUInt64(0);
      this.voice_link_mic = PBField.initUInt32(0);
    }
  }

  /**
   * Heartbeat response holding a result code and an interval value, both varint fields with tags 8
   * and 16.
   */
  public static final class SendHeartBeatRsp extends MessageMicro<SendHeartBeatRsp> {
    public static final int RESULT_FIELD_NUMBER = 1;

    public static final int HB_INTERVAL_FIELD_NUMBER = 2;

    public static final MessageMicro.FieldMap __fieldMap__;

    public final PBUInt32Field result=PBField.initUInt32(0);
    /**
     * hb_interval starts at 1, not 0, both here and at index 1 of the defaults array below. Change
     * both together so the declared default stays consistent.
     */
    public final PBUInt32Field hb_interval=PBField.initUInt32(1);

    static {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;

      String[] arrayOfString = new String[2];
      arrayOfString[0] = "result";
      arrayOfString[1] = "hb_interval";

      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(1);

      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, SendHeartBeatRsp.class);
    }
  }
  /**
   * Stream-status query holding a single uint64 uin as field 1, so its only tag is 8.
   */
  public static final class GetStreamStatusReq extends MessageMicro<GetStreamStatusReq>{
    // uint64 uin = 1;
    public static final int UIN_FIELD_NUMBER = 1;

    public static final MessageMicro.FieldMap __fieldMap__;

    public final PBUInt64Field uin = PBField.initUInt64(0);

    static {
      int[] arrayOfInt = new int[1];
      arrayOfInt[0] = 8;

      String[] arrayOfString = new String[1];
      arrayOfString[0] = "uin";

      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetStreamStatusReq.class);
    }
  }

  /**
   * Stream-status response with six uint32 fields numbered 1 to 6. It has no explicit
   * initialization beyond the field initializers.
   */
  public static final class GetStreamStatusRsp extends MessageMicro<GetStreamStatusRsp> {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int STATUS_FIELD_NUMBER = 2;
    public static final int PLAY_START_FIELD_NUMBER=3;
    public static final int LIVE_TYPE_FIELD_NUMBER = 4;
    public static final int CLIENT_TYPE_FIELD_NUMBER = 5;
    public static final int ROOMID_FIELD_NUMBER=6;
    public static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field result=PBField.initUInt32(0);
    public final PBUInt32Field status=PBField.initUInt32(0);
    public final PBUInt32Field play_start=PBField.initUInt32(0);
    public final PBUInt32Field live_type = PBField.initUInt32(0);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBUInt32Field roomid = PBField.initUInt32(0);

    static {
      // Every field here is a varint, so each tag is the field number times 8. For example, roomid
      // is field 6, so its tag is 6*8 = 48.
      int[] arrayOfInt = new int[6];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] =  40;
      arrayOfInt[5] = 48;


      String[] arrayOfString = new String[6];
      arrayOfString[0] = "result";
      arrayOfString[1] = "status";
      arrayOfString[2] = "play_start";
      arrayOfString[3] = "live_type";
      arrayOfString[4] = "client_type";
      arrayOfString[5] = "roomid";
      Object[] arrayOfObject = new Object[6];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetStreamStatusRsp.class);
    }

    /**
     * The field initializers above still run before this empty body, so every field starts at 0.
     */
    public GetStreamStatusRsp() {
    }
  }

  /**
   * Media statistics message: seven uint32 values and one string field.
   */
  public static final class MediaInfo extends MessageMicro<MediaInfo> {
    public static final int VIDEO_CAP_FPS_FIELD_NUMBER = 1;
    public static final int VIDEO_SEND_FPS_FIELD_NUMBER = 2;
    public static final int AUDIO_CAP_FPS_FIELD_NUMBER = 3;
    public static final int AUDIO_SEND_FPS_FIELD_NUMBER = 4;
    public static final int INTERFACE_IP_FIELD_NUMBER = 5;
    public static final int LOST_RATE_FIELD_NUMBER = 6;
    public static final int CPU_RATE_FIELD_NUMBER = 7;
    public static final int CPU_RATE_DEVICE_FIELD_NUMBER = 8;
    public static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field video_cap_fps = PBField.initUInt32(0);
    public final PBUInt32Field video_send_fps = PBField.initUInt32(0);
    public final PBUInt32Field audio_cap_fps = PBField.initUInt32(0);
    public final PBUInt32Field audio_send_fps = PBField.initUInt32(0);
    public final PBStringField interface_ip = PBField.initString("");
    public final PBUInt32Field lost_rate = PBField.initUInt32(0);
    public final PBUInt32Field cpu_rate = PBField.initUInt32(0);
    public final PBUInt32Field cpu_rate_device = PBField.initUInt32(0);

    static {
      int[] arrayOfInt = new int[8];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      // interface_ip is a string, so field 5 uses wire type 2: 5<<3|2 = 42, not the varint tag 40.
      arrayOfInt[4] =  42;//string
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;

      String[] arrayOfString = new String[8];
      arrayOfString[0] = "video_cap_fps";
      arrayOfString[1] = "video_send_fps";
      arrayOfString[2] = "audio_cap_fps";
      arrayOfString[3] = "audio_send_fps";
      arrayOfString[4] = "interface_ip";
      arrayOfString[5] = "lost_rate";
      arrayOfString[6] = "cpu_rate";
      arrayOfString[7] = "cpu_rate_device";
      Object[] arrayOfObject = new Object[8];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      // The string field's default is an empty String, matching initString("") on interface_ip.
      arrayOfObject[4] = "";
      arrayOfObject[5] = Integer.valueOf(0);
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, MediaInfo.class);
    }

    public MediaInfo() {
    }
  }
}
