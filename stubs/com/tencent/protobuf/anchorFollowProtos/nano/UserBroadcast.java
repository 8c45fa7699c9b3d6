package com.tencent.protobuf.anchorFollowProtos.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message UserBroadcast (fields numbered in the order written here).
public final class UserBroadcast extends MessageNano {
    public UserBriefInfo[] userUinList = new UserBriefInfo[0];

    public static UserBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserBroadcast(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // Here and in computeSerializedSize, a null array or a null element throws in this stub,
        // unlike protobuf-nano message classes, which skip nulls.
        for (UserBriefInfo e : userUinList) out.writeMessage(1, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (UserBriefInfo e : userUinList) size += CodedOutputByteBufferNano.computeMessageSize(1, e);
        return size;
    }

    @Override
    public UserBroadcast mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: { UserBriefInfo e = new UserBriefInfo(); in.readMessage(e); userUinList = Arrays.copyOf(userUinList, userUinList.length + 1); userUinList[userUinList.length - 1] = e; break; }
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
