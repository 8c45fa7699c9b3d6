/*
 * Request message with ten fields, numbered 1 to 10, for a start-live call: room id; client, live,
 * SDK, AV and room-game type codes; a user signature; a nested Extinfo; a master-anchor id; and a
 * link-mic flag. These ten use the same field numbers as in StartNewReq, but sceneId and the
 * 64-bit room id are absent. A field at its default of 0, empty string or null is left out of both
 * the size and the bytes written. mergeFrom maps wire tags back to fields.
 */
package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StartOldReq extends MessageNano {
    private static volatile StartOldReq[] _emptyArray;
    public int avType;
    public int clientType;
    public int enableLinkMic;
    public Extinfo extinfo;
    public int liveType;
    /**
     * Unsigned 64-bit id held in a Java long. Values above Long.MAX_VALUE read back as negative
     * yet still count as present.
     */
    public long masterAnchor;
    public int roomGameType;
    /**
     * Values above Integer.MAX_VALUE are stored as negative ints, and the != 0 test still counts
     * them as set.
     */
    public int roomid;
    public int sdkType;
    public String usersig;

    public StartOldReq() {
        clear();
    }

    public static StartOldReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StartOldReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static StartOldReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StartOldReq(), data);
    }

    public static StartOldReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StartOldReq().mergeFrom(input);
    }

    /**
     * Restores the absent-field defaults and sets cachedSize to -1, which the constructor relies
     * on for a new message. usersig becomes an empty string so the later equals checks never see
     * null.
     */
    public StartOldReq clear() {
        this.roomid = 0;
        this.clientType = 0;
        this.liveType = 0;
        this.usersig = "";
        this.sdkType = 0;
        this.extinfo = null;
        this.masterAnchor = 0;
        this.enableLinkMic = 0;
        this.avType = 0;
        this.roomGameType = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int roomid = this.roomid;
        if (roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, roomid);
        }
        int clientType = this.clientType;
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, clientType);
        }
        int liveType = this.liveType;
        if (liveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, liveType);
        }
        if (!this.usersig.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.usersig);
        }
        int sdkType = this.sdkType;
        if (sdkType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, sdkType);
        }
        Extinfo extinfo = this.extinfo;
        if (extinfo != null) {
            // Extinfo computes its own size. The total adds field 6's tag byte and a varint length
            // prefix.
            size += CodedOutputByteBufferNano.computeMessageSize(6, extinfo);
        }
        long masterAnchor = this.masterAnchor;
        if (masterAnchor != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, masterAnchor);
        }
        int enableLinkMic = this.enableLinkMic;
        if (enableLinkMic != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, enableLinkMic);
        }
        int avType = this.avType;
        if (avType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, avType);
        }
        int roomGameType = this.roomGameType;
        // Example: roomGameType 2001 needs a two-byte varint, so the final field adds 3 bytes; 0
        // adds none.
        return roomGameType != 0 ? size + CodedOutputByteBufferNano.computeUInt32Size(10, roomGameType) : size;
    }

    /**
     * Writes in ascending field order with the same tests as computeSerializedSize, so the length
     * announced for this message matches the bytes produced.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int roomid = this.roomid;
        if (roomid != 0) {
            output.writeUInt32(1, roomid);
        }
        int clientType = this.clientType;
        if (clientType != 0) {
            output.writeUInt32(2, clientType);
        }
        int liveType = this.liveType;
        if (liveType != 0) {
            output.writeUInt32(3, liveType);
        }
        if (!this.usersig.equals("")) {
            output.writeString(4, this.usersig);
        }
        int sdkType = this.sdkType;
        if (sdkType != 0) {
            output.writeUInt32(5, sdkType);
        }
        Extinfo extinfo = this.extinfo;
        if (extinfo != null) {
            output.writeMessage(6, extinfo);
        }
        long masterAnchor = this.masterAnchor;
        if (masterAnchor != 0) {
            output.writeUInt64(7, masterAnchor);
        }
        int enableLinkMic = this.enableLinkMic;
        if (enableLinkMic != 0) {
            output.writeUInt32(8, enableLinkMic);
        }
        int avType = this.avType;
        if (avType != 0) {
            output.writeUInt32(9, avType);
        }
        int roomGameType = this.roomGameType;
        if (roomGameType != 0) {
            output.writeUInt32(10, roomGameType);
        }
        super.writeTo(output);
    }

    /**
     * Loops over tags until 0 marks the end. Each tag packs the field number and wire type; for
     * example, 8 is field 1 as a varint and 50 is field 6 length-delimited. Absent fields keep
     * their prior values, since nothing is cleared here.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public StartOldReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.roomid = input.readUInt32();
                    break;
                case 16:
                    this.clientType = input.readUInt32();
                    break;
                case 24:
                    this.liveType = input.readUInt32();
                    break;
                case 34:
                    this.usersig = input.readString();
                    break;
                case 40:
                    this.sdkType = input.readUInt32();
                    break;
                case 50:
                    // Creating Extinfo only when it is null lets several field-6 chunks merge into
                    // one object.
                    if (this.extinfo == null) {
                        this.extinfo = new Extinfo();
                    }
                    input.readMessage(this.extinfo);
                    break;
                case 56:
                    this.masterAnchor = input.readUInt64();
                    break;
                case 64:
                    this.enableLinkMic = input.readUInt32();
                    break;
                case 72:
                    this.avType = input.readUInt32();
                    break;
                case 80:
                    this.roomGameType = input.readUInt32();
                    break;
                // Tags for StartNewReq's fields 11 and 12 land here and are skipped, so such bytes
                // parse as a StartOldReq without them. A false return from the skip helper stops
                // the loop.
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
