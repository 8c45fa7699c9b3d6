package com.tencent.ilivesdk.opengl.model;

import java.util.List;

// Stand-in for the live SDK's hook that may reorder the GL sub views before they are drawn (none by default).
public class GLOrderProxy {
    public interface OrderProcessor {
        void onProcess(List<?> orderList);
    }

    private static final GLOrderProxy INSTANCE = new GLOrderProxy();
    private OrderProcessor processor;

    public static GLOrderProxy getInstance() { return INSTANCE; }
    public OrderProcessor getProcessor() { return processor; }
    public void setProcessor(OrderProcessor processor) { this.processor = processor; }
}
