// Stand-in for GSYVideoPlayer (served by no registry here): the code's name for its player
// callback, GSYSampleCallBack.
package callback;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class VideoCallbackAdapter extends GSYSampleCallBack {
}
