// Stand-in for the video player SDK's video view.
package com.tencent.superplayer.view;

public interface ISPlayerVideoView {
}
