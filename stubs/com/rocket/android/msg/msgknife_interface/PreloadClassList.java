// Stand-in for the build-generated list of classes to preload at launch; the build generates none.
package com.rocket.android.msg.msgknife_interface;

import java.util.Collections;
import java.util.List;

public class PreloadClassList {
    public static List<String> getClassNames() {
        return Collections.emptyList();
    }
}
