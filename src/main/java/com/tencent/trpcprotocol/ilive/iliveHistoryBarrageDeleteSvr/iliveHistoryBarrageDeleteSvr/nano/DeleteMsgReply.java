/*
 * Empty protocol buffer nano reply. It declares no fields, so parsing reads past every field, and
 * the inherited writeTo and size add nothing of its own.
 */
package com.tencent.trpcprotocol.ilive.iliveHistoryBarrageDeleteSvr.iliveHistoryBarrageDeleteSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DeleteMsgReply extends MessageNano {
    private static volatile DeleteMsgReply[] _emptyArray;

    /**
     * Double-checked lazy creation of one shared zero-length array under the library's common
     * lock.
     */
    public static DeleteMsgReply[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeleteMsgReply[0];
                }
            }
        }
        return _emptyArray;
    }

    public DeleteMsgReply() {
        clear();
    }

    public DeleteMsgReply clear() {
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
        return this;
    }

    @Override
    public DeleteMsgReply mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Every tag other than 0 lands here and is skipped, so any fields the sender
                    // includes are dropped; a false result ends parsing early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static DeleteMsgReply parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Parses a whole byte array; malformed input raises InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new DeleteMsgReply(), data);
    }

    public static DeleteMsgReply parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new DeleteMsgReply().mergeFrom(input);
    }
}
