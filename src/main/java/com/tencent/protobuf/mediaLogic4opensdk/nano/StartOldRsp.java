/*
 * Response with a single uint32 field, result, at field number 1. mergeFrom reads until the input
 * ends, and writeTo emits the field followed by the base class output. computeSerializedSize
 * reports the matching byte count.
 */
package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StartOldRsp extends MessageNano {
    /**
     * Shared empty array, created once under the nano runtime's lazy-init lock and published
     * through the volatile field.
     */
    private static volatile StartOldRsp[] _emptyArray;
    public int result;

    public StartOldRsp() {
        clear();
    }

    public static StartOldRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StartOldRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static StartOldRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StartOldRsp(), data);
    }

    public static StartOldRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StartOldRsp().mergeFrom(input);
    }

    /**
     * Setting cachedSize to -1 drops any size computed earlier, so the next size request
     * recalculates it.
     */
    public StartOldRsp clear() {
        this.result = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        // Unlike in the request messages, result is counted with no zero check, so a default
        // message still serializes to 2 bytes.
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.result);
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public StartOldRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // A later occurrence of field 1 overwrites an earlier one, so the last value read
                // wins.
                this.result = input.readUInt32();
            }
        }
    }
}
