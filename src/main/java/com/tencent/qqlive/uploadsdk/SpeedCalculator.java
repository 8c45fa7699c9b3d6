/*
 * Estimates transfer speed in bytes per second from a running byte count, taking a new sample at
 * most once per second and smoothing it with a 0.7/0.3 moving average. reset must run first; until
 * then updateSpeed returns 0.
 */
package com.tencent.qqlive.uploadsdk;

import android.text.format.Time;

public class SpeedCalculator
{
	private long lastTime = 0;
	private long lastBytes;
	private long curBytes;
	private double speed;
	
	public static long nowMillis() {
		Time now = new Time();
		now.setToNow();
		long ret = now.toMillis(false);
		return ret;
	}
	
	public void reset()
	{
		this.lastBytes = 0;
		this.curBytes = 0;
		this.lastTime = nowMillis();
		speed = 0;
	}
	
	public double updateSpeed(long bytes)
	{
		if (lastTime == 0)
		{return 0;}
		
		curBytes = bytes;
		long nowTime = nowMillis();
		long costTime = nowTime - lastTime;
		// Calls less than 1000 ms after the last sample return the previous speed, and the byte
		// baseline is left unchanged.
		if (costTime < 1000)
		{return speed = Math.max(speed, 0);}
		
		double curSpeed = 1000.0 * (curBytes - lastBytes) / costTime;

		lastTime = nowTime;
		lastBytes = curBytes;
		
		// For example, 500000 bytes in 2000 ms gives 250000 B/s; starting from 0, the smoothed
		// speed becomes 75000.
		speed = speed * 0.7 + curSpeed * 0.3;
		return speed=Math.max(speed, 0);
	}
}
