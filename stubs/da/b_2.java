// Stand-in for GSYVideoPlayer (served by no registry here): the code's name for its player
// callback, GSYSampleCallBack.
package da;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class b_2 extends GSYSampleCallBack {
}
