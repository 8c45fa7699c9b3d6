/*
 * Catalog list item that carries only a footer title string.
 */
package com.qq.ac.android.reader.comic.data

data class CatalogFooterItem(val footerTitle: String) : ComicItem()
