package com.tencent.ilivesdk.roompushservice.impl.proto.roomMsg;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

// Stand-in for the live SDK's protobuf file RoomMsg (not in the first commit): the room message
// (type, sequence, body) that the room message read proxy's pull answer carries, as a lite message.
public final class RoomMsg {
    private RoomMsg() {
    }

    public interface MsgInfoOrBuilder extends MessageLiteOrBuilder {
        int getMsgType();

        long getMsgSeq();

        ByteString getMsgData();
    }

    public static final class MsgInfo extends GeneratedMessageLite<MsgInfo, MsgInfo.Builder> implements MsgInfoOrBuilder {
        private static final MsgInfo DEFAULT_INSTANCE = new MsgInfo();
        private static volatile Parser<MsgInfo> PARSER;
        private int msgType_;
        private long msgSeq_;
        private ByteString msgData_ = ByteString.EMPTY;

        static {
            GeneratedMessageLite.registerDefaultInstance(MsgInfo.class, DEFAULT_INSTANCE);
        }

        private MsgInfo() {
        }

        public static MsgInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static MsgInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        @Override
        public int getMsgType() {
            return msgType_;
        }

        @Override
        public long getMsgSeq() {
            return msgSeq_;
        }

        @Override
        public ByteString getMsgData() {
            return msgData_;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case GET_PARSER: {
                    Parser<MsgInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (MsgInfo.class) {
                            parser = PARSER;
                            if (parser == null) PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<MsgInfo>(DEFAULT_INSTANCE);
                        }
                    }
                    return parser;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002\u0003\u0003\n",
                            new Object[]{"msgType_", "msgSeq_", "msgData_"});
                case NEW_BUILDER:
                    return new Builder();
                case NEW_MUTABLE_INSTANCE:
                    return new MsgInfo();
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<MsgInfo, Builder> implements MsgInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getMsgType() {
                return instance.getMsgType();
            }

            @Override
            public long getMsgSeq() {
                return instance.getMsgSeq();
            }

            @Override
            public ByteString getMsgData() {
                return instance.getMsgData();
            }

            public Builder setMsgType(int value) {
                copyOnWrite();
                instance.msgType_ = value;
                return this;
            }

            public Builder setMsgSeq(long value) {
                copyOnWrite();
                instance.msgSeq_ = value;
                return this;
            }

            public Builder setMsgData(ByteString value) {
                copyOnWrite();
                instance.msgData_ = java.util.Objects.requireNonNull(value);
                return this;
            }
        }
    }
}
