/*
 * Empty Serializable base type that the shown bookshelf list entries extend.
 */
package com.qq.ac.android.bookshelf.comic.request.bean;

import java.io.Serializable;

public class BookShelfItem implements Serializable {
}
