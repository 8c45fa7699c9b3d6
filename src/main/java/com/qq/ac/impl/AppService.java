/*
 * Backs the app service interface with the application singleton, the user-task helper and the
 * device manager's screen size.
 */
package com.qq.ac.impl;

import android.app.Application;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.usertask.UserTaskHelper;
import com.qq.ac.export.IAppService;

public final class AppService implements IAppService {

  @Override
  public Application getApplication() {
    return ComicApplication.getInstance();
  }


  @Override
  public void initUserTask() {
    UserTaskHelper.onSendJk();
  }

  @Override
  public int getWidth() {
    // Both size methods read from the DeviceManager singleton on every call rather than keeping a
    // copy.
    DeviceManager deviceManager = DeviceManager.getInstance();
    return deviceManager.getScreenWidth();
  }

  @Override
  public int getHeight() {
    DeviceManager deviceManager = DeviceManager.getInstance();
    return deviceManager.getScreenHeight();
  }
}
