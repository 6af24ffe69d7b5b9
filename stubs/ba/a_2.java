// Stand-in for GSYVideoPlayer (served by no registry here): the minified name the code uses for
// its option builder, GSYVideoOptionBuilder.
package ba;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class a_2 extends GSYVideoOptionBuilder {
}
