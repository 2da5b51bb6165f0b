package util;

import android.net.Uri;

import java.util.Collections;

/**
 * Names the video cache file of a URL: the hex MD5 of the URL plus the URL's file extension.
 */
public class FileNameGenerator implements com.danikula.videocache.file.FileNameGenerator {

    @Override
    public String generate(String url) {
        String name = SignUtils.sign(Collections.singletonList(url));
        String last = Uri.parse(url).getLastPathSegment();
        int dot = last == null ? -1 : last.lastIndexOf('.');
        return dot > 0 && last.length() - dot <= 5 ? name + last.substring(dot) : name;
    }
}
