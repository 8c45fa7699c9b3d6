/*
 * Stateless helpers for the publish flow: recognising publish request codes, serialising uploaded
 * images or media into url-width-height entries joined by "||", joining tag ids with "|", and
 * checking upload completion. The join methods skip items that did not upload and strip a trailing
 * separator left by a skipped last item.
 */
package com.qq.ac.android.community.publish.util;

import com.qq.ac.android.album.upload.data.UploadMediaWrapper;
import com.qq.ac.android.bean.ImageMediaEntity;
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.List;

public final class PublishUtil {

  public static final PublishUtil instance = new PublishUtil();

  private PublishUtil() {}

  /**
   * The publish types of a video post: the codes the video edit screen opens the publish page with
   * (VideoEditActivity.getPublishSourceCode), the same as the publish request codes.
   */
  public static final boolean isVideoType(int topicType) {
    return isPublishRequestCode(topicType);
  }

  /**
   * True only for 1000, 1001 and 1002, and any other code, including 0, is false.
   */
  public static final boolean isPublishRequestCode(int requestCode) {
    return requestCode == 1000 || requestCode == 1001 || requestCode == 1002;
  }

  /**
   * Builds "url-width-height" for each uploaded entity, separated by "||"; for example entities
   * (a,100,200) and (b,300,400) give "a-100-200||b-300-400", and an empty list gives "".
   */
  public final String joinImageMedia(@NotNull List<? extends ImageMediaEntity> list) {
    Intrinsics.checkNotNullParameter(list, "list");
    if (list.size() > 0) {
      StringBuffer sb = new StringBuffer();
      int i = list.size()-1;
      int index = 0;

      for(Iterator<? extends ImageMediaEntity> iterator = list.iterator(); iterator.hasNext(); ++index) {
        ImageMediaEntity it = iterator.next();
        if (it.isUploadSuccess()) {
          sb.append(it.getPicUrl());
          sb.append('-');
          sb.append(it.getWidth());
          sb.append('-');
          sb.append(it.getHeight());
          // The separator depends on list position, not on whether a later item uploads, so a
          // failed last item leaves a dangling "||" that the trim below removes: with a uploaded
          // and b failed, the buffer holds "a-100-200||" and is then cut to "a-100-200".
          if (index != i) {
            sb.append("||");
          }
        }
      }

      if (sb.length() >= 2 && "||".equals(sb.substring(sb.length() - 2))) {
        sb.setLength(sb.length() - 2);
      }
      String result = sb.toString();
      Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
      return result;
    } else {
      return "";
    }
  }

  /**
   * Same format and separator handling as joinImageMedia, but the URL comes from the wrapper's
   * upload result and the size from its wrapped media entity.
   */
  public static final String joinUploadedMedia(@NotNull List<UploadMediaWrapper> list) {
    Intrinsics.checkNotNullParameter(list, "list");
    if (!list.isEmpty()) {
      StringBuffer sb = new StringBuffer();
      int i = list.size()-1;
      int index = 0;

      for(Iterator<UploadMediaWrapper> iterator = list.iterator(); iterator.hasNext(); ++index) {
        UploadMediaWrapper it = iterator.next();
        if (it.isUploadSuccess()) {
          sb.append(it.getUploadUrl());
          sb.append('-');
          sb.append(it.getMediaEntity().getWidth());
          sb.append('-');
          sb.append(it.getMediaEntity().getHeight());
          if (index != i) {
            sb.append("||");
          }
        }
      }

      if (sb.length() >= 2 && "||".equals(sb.substring(sb.length() - 2))) {
        sb.setLength(sb.length() - 2);
      }
      String result = sb.toString();
      Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
      return result;
    } else {
      return "";
    }
  }

  /**
   * Joins tag ids with a single "|" and no trailing separator, so ids 7 and 9 give "7|9", and null
   * or empty input gives "".
   */
  public final String joinTagIds(List<TagDetail> topTags) {
    if (topTags != null && topTags.size() > 0) {
      StringBuilder builder = new StringBuilder();
      int tagSize = topTags.size();
      for (int i = 0; i < tagSize; ++i) {
        String separator = i < topTags.size() - 1 ? "|" : "";
        builder.append(topTags.get(i).getTagId()).append(separator);
      }
      return builder.toString();
    } else {
      return "";
    }
  }

  /**
   * True when every entity's upload state is 2, and an empty list yields true; the loop visits all
   * items instead of stopping at the first mismatch.
   */
  public final boolean isAllUploaded(@NotNull List<? extends ImageMediaEntity> list) {
    Intrinsics.checkNotNullParameter(list, "list");
    boolean isLoaded = true;
    Iterator<? extends ImageMediaEntity> iterator = list.iterator();

    while(iterator.hasNext()) {
      ImageMediaEntity it = iterator.next();
      isLoaded &= it.getUploadState() == 2;
    }

    return isLoaded;
  }
}
