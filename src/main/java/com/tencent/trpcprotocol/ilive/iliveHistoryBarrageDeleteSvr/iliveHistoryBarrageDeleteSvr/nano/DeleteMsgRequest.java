/*
 * Protocol buffer nano request with five single fields: anchorUid, roomId and senderUid as uint64
 * (fields 1, 2, 4), msgId as string (3) and deleteType as int32 (5). Fields equal to their
 * defaults, zero or the empty string, are neither written nor counted, which keeps writeTo and
 * computeSerializedSize in agreement. mergeFrom overwrites a field each time its tag appears, so a
 * later occurrence wins.
 */
package com.tencent.trpcprotocol.ilive.iliveHistoryBarrageDeleteSvr.iliveHistoryBarrageDeleteSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DeleteMsgRequest extends MessageNano {
    private static volatile DeleteMsgRequest[] _emptyArray;
    public long anchorUid;
    public long roomId;
    public String msgId;
    public long senderUid;
    public int deleteType;

    /**
     * Shares one lazily created zero-length array across callers, built under double-checked
     * locking.
     */
    public static DeleteMsgRequest[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeleteMsgRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public DeleteMsgRequest() {
        clear();
    }

    public DeleteMsgRequest clear() {
        anchorUid = 0L;
        roomId = 0L;
        // msgId starts as the empty string. writeTo and computeSerializedSize call equals on it,
        // so it must not be set to null before serializing.
        msgId = "";
        senderUid = 0L;
        deleteType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.anchorUid != 0L) {
            output.writeUInt64(1, this.anchorUid);
        }
        if (this.roomId != 0L) {
            output.writeUInt64(2, this.roomId);
        }
        if (!this.msgId.equals("")) {
            output.writeString(3, this.msgId);
        }
        if (this.senderUid != 0L) {
            output.writeUInt64(4, this.senderUid);
        }
        if (this.deleteType != 0) {
            // Because int32 is used, a negative deleteType is written sign-extended and takes ten
            // bytes.
            output.writeInt32(5, this.deleteType);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        if (this.roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.roomId);
        }
        if (!this.msgId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.msgId);
        }
        if (this.senderUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.senderUid);
        }
        if (this.deleteType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.deleteType);
        }
        return size;
    }

    @Override
    public DeleteMsgRequest mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // Each tag is the field number times 8 plus the wire type. 8, 16, 32 and 40 are
            // varints for fields 1, 2, 4 and 5, and 26 is field 3 as length-delimited (3*8+2).
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.anchorUid = input.readUInt64();
                    break;
                }
                case 16: {
                    this.roomId = input.readUInt64();
                    break;
                }
                case 26: {
                    this.msgId = input.readString();
                    break;
                }
                case 32: {
                    this.senderUid = input.readUInt64();
                    break;
                }
                case 40: {
                    this.deleteType = input.readInt32();
                    break;
                }
                default: {
                    // Unrecognised tags are skipped; a false result, as for an end-group tag,
                    // stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static DeleteMsgRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DeleteMsgRequest(), data);
    }

    public static DeleteMsgRequest parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        // Reads until the stream ends or an end-group tag appears, starting from cleared defaults.
        return new DeleteMsgRequest().mergeFrom(input);
    }
}
