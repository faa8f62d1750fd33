// Stand-in for the zip library the app used as com.file.zip, written for this project, not the
// library's code. It does only what the app calls. Class and member names are the short
// (obfuscated) ones the app uses: b() lists the entries, a(r) opens one, a() closes the file.
package com.file.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip file whose entry names are decoded with a given encoding (such as "GBK" for archives made
 * on Chinese Windows). Entries flagged as UTF-8 inside the archive are still read as UTF-8.
 */
public class t {
    private final ZipFile zipFile;

    /**
     * Opens file. A null encoding means UTF-8. An unknown encoding throws
     * UnsupportedEncodingException; a file that is not a zip throws ZipException.
     */
    public t(File file, String encoding) throws IOException {
        Charset charset;
        try {
            charset = encoding == null ? Charset.forName("UTF-8") : Charset.forName(encoding);
        } catch (IllegalCharsetNameException e) {
            throw new UnsupportedEncodingException(encoding);
        } catch (UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(encoding);
        }
        zipFile = new ZipFile(file, charset);
    }

    /** The entries, each an r, in archive order. Every call starts a new enumeration. */
    public Enumeration<r> b() {
        final Enumeration<? extends ZipEntry> entries = zipFile.entries();
        return new Enumeration<r>() {
            @Override
            public boolean hasMoreElements() {
                return entries.hasMoreElements();
            }

            @Override
            public r nextElement() {
                return new r(entries.nextElement());
            }
        };
    }

    /** The uncompressed data of entry. The caller closes the stream. */
    public InputStream a(r entry) throws IOException {
        return zipFile.getInputStream(entry.source);
    }

    /** Closes the file; streams opened from it stop working. */
    public void a() throws IOException {
        zipFile.close();
    }
}
