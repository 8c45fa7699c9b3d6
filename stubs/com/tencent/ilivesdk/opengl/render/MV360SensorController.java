package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class MV360SensorController (not in the first commit).
public class MV360SensorController {
    public static interface SensorChangeListener {
        void onSensorChange(float x, float y, float z);
        void resetOrienation(float offset);
    }
    public boolean isStart() { return false; }
    public void stop() {}
    public MV360SensorController(android.content.Context context) {}
    public void start() {}
    public void setGyroscopeChangeListener(com.tencent.ilivesdk.opengl.render.MV360SensorController.SensorChangeListener sensorChangeListener) {}
}
