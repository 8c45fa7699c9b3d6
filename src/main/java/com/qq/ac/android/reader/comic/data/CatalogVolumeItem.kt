/*
 * Catalog list item that wraps a single ComicVolumeInfo value.
 */
package com.qq.ac.android.reader.comic.data

data class CatalogVolumeItem(val comicVolumeInfo: ComicVolumeInfo) : ComicItem()
