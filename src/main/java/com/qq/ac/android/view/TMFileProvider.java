/*
 * An empty FileProvider subclass that inherits all behavior unchanged.
 */
package com.qq.ac.android.view;

import androidx.core.content.FileProvider;

public final class TMFileProvider extends FileProvider {
}
