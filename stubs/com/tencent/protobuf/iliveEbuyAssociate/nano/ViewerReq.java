/*
 * Carries an id string, an identity and a client number; writing and sizing skip default values,
 * and mergeFrom keeps reading tags until it reaches tag 0.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message ViewerReq (fields numbered in the order written here).
public final class ViewerReq extends MessageNano {
    public String associatedId = "";
    public int identity;
    public int clientType;

    public static ViewerReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ViewerReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (!associatedId.equals("")) out.writeString(1, associatedId);
        if (identity != 0) out.writeInt32(2, identity);
        if (clientType != 0) out.writeInt32(3, clientType);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!associatedId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, associatedId);
        if (identity != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, identity);
        if (clientType != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, clientType);
        return size;
    }

    @Override
    public ViewerReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: associatedId = in.readString(); break;
                case 16: identity = in.readInt32(); break;
                case 24: clientType = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
