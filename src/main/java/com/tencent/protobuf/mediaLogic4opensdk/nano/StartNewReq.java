/*
 * Request message for a start-live call with twelve fields: room id in 32-bit and 64-bit forms;
 * client, live, SDK, AV and room-game type codes; a user signature; a nested Extinfo; a
 * master-anchor id; a link-mic flag; and a scene id. A field equal to its default (0, empty string
 * or null) is neither counted nor written. computeSerializedSize and writeTo walk the fields in
 * the same order with the same skip tests, and mergeFrom maps each wire tag back to its field.
 */
package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StartNewReq extends MessageNano {
    private static volatile StartNewReq[] _emptyArray;
    public int avType;
    public int clientType;
    public int enableLinkMic;
    public Extinfo extinfo;
    public int liveType;
    public long masterAnchor;
    public int roomGameType;
    /**
     * Holds an unsigned 32-bit value in a Java int, so values above 2147483647 read back as
     * negative. The != 0 tests still treat them as present.
     */
    public int roomid;
    public String sceneId;
    public int sdkType;
    /**
     * Field 12, a 64-bit room id carried alongside roomid (field 1). Both are sent when both are
     * non-zero.
     */
    public long u64Roomid;
    public String usersig;

    public StartNewReq() {
        clear();
    }

    public static StartNewReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StartNewReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static StartNewReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StartNewReq(), data);
    }

    public static StartNewReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StartNewReq().mergeFrom(input);
    }

    /**
     * Resets every field to the default that the size and write steps treat as absent. Sets
     * cachedSize to -1 so the runtime recomputes the size on next use. The strings become empty
     * rather than null because the later steps call equals on them.
     */
    public StartNewReq clear() {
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
        this.sceneId = "";
        this.u64Roomid = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int roomid = this.roomid;
        if (roomid != 0) {
            // Example: roomid 300 costs 3 bytes, one tag byte for field 1 plus a two-byte varint.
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
            // Counts field 6's tag, a varint length prefix and the nested Extinfo's own serialized
            // size.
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
        if (roomGameType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, roomGameType);
        }
        if (!this.sceneId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.sceneId);
        }
        long u64Roomid = this.u64Roomid;
        // The last field is folded into the return, so a zero u64Roomid adds nothing.
        return u64Roomid != 0 ? size + CodedOutputByteBufferNano.computeUInt64Size(12, u64Roomid) : size;
    }

    /**
     * Writes fields in ascending field number with the same zero, empty and null tests as
     * computeSerializedSize. If one method changes, the other must change the same way, or the
     * announced size won't match the bytes.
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
        if (!this.sceneId.equals("")) {
            output.writeString(11, this.sceneId);
        }
        long u64Roomid = this.u64Roomid;
        if (u64Roomid != 0) {
            output.writeUInt64(12, u64Roomid);
        }
        super.writeTo(output);
    }

    /**
     * Reads tags until 0, which marks the end of input; each tag is the field number shifted left
     * 3 bits combined with the wire type. Fields absent from the input keep their current values,
     * so merging into a reused object mixes old and new data.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public StartNewReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // 34 is field 4 with length-delimited wire type (4 << 3 | 2); 90 is field 11 in
                // the same way.
                case 34:
                    this.usersig = input.readString();
                    break;
                case 40:
                    this.sdkType = input.readUInt32();
                    break;
                case 50:
                    // A repeated field 6 merges into the Extinfo already present instead of
                    // replacing it.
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
                case 90:
                    this.sceneId = input.readString();
                    break;
                // 96 is field 12 with varint wire type (12 << 3 | 0).
                case 96:
                    this.u64Roomid = input.readUInt64();
                    break;
                default:
                    // Unknown tags are skipped, so input with extra fields still parses. A false
                    // return stops parsing and keeps what was read.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
