// Stand-in for the zip library the app used as com.file.zip, written for this project, not the
// library's code. It does only what the app calls. The class keeps the short (obfuscated) name
// the app uses: it is one entry of a t (zip file).
package com.file.zip;

import java.util.zip.ZipEntry;

/** A zip entry (name, size, isDirectory() come from ZipEntry). */
public class r extends ZipEntry {
    /** The entry as the JDK zip file returned it, used to open its data. */
    final ZipEntry source;

    r(ZipEntry source) {
        super(source);
        this.source = source;
    }
}
