/*
 * Exposes the Application, a user-task hook and the screen width and height.
 */
package com.qq.ac.export;

import android.app.Application;

public interface IAppService {
  Application getApplication();
  void initUserTask();
  int getWidth();
  int getHeight();
}
