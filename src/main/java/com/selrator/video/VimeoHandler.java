/*
 * Supplies the Vimeo flow's playback address; a null result makes the activity fall back.
 */
package com.selrator.video;

import com.evrerel.flagship.json.VimeoMeta;

public class VimeoHandler {

    public String getVideoUrl(VimeoMeta vimeoMeta) {

        //TODO: Implement this!
        return null;
    }
}
