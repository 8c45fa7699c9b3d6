/*
 * Pairs a discount with the volumes and their purchase data.
 */
package com.qq.ac.android.bean.httpresponse

data class VolumePayInfo (var discount: Float?,
                           var list: ArrayList<VolumeInfo>?)
