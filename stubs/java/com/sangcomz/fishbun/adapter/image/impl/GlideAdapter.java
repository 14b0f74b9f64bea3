// Stand-in for FishBun's GlideAdapter: the picker here is the system's, so there is nothing to load.
package com.sangcomz.fishbun.adapter.image.impl;

public class GlideAdapter {
}
