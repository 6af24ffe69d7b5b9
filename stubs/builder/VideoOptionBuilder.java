// Stand-in for GSYVideoPlayer (served by no registry here): the code's name for its option
// builder, GSYVideoOptionBuilder.
package builder;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class VideoOptionBuilder extends GSYVideoOptionBuilder {
}
