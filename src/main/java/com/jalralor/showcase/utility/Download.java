/*
 * Fetches a URL with OkHttp into a directory, then expands the saved archive there and returns a
 * path to the extracted output, or null on failure. downloadFile writes the response body to a
 * file named from the archive name, sniffs its first two bytes with isGZipped, and hands it to
 * unGZip (one stream, caller-chosen output name) or unZip (every entry under the directory). Both
 * extractors delete the downloaded archive once extraction finishes without an IOException.
 */
package com.jalralor.showcase.utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class Download {

    /**
     * Runs on the calling thread because execute() blocks; an unsuccessful HTTP status or any
     * IOException yields null, and unzippedName is used only on the gzip path.
     */
    public static String downloadFile(String url, File outputFile, String ZipFileName, String unzippedName) {
        String unZip = null;

        try {

            OkHttpClient client = new OkHttpClient();
            URL u = new URL(url);
            Request request = new Request.Builder().url(u).build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }

            String fileName = getUnzippedFileName(ZipFileName);
            outputFile.mkdirs();
            File file = new File(outputFile, fileName);
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                sink.writeAll(response.body().source());
            } finally {
                sink.close();
                response.close();
            }


            if (Download.isGZipped(file)) {
                unZip = Download.unGZip(outputFile, file, unzippedName);
            }else{
                unZip = Download.unZip(outputFile, file);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return unZip;
    }

    /**
     * Returns the full path of the last non-directory entry written, or null when the archive
     * holds no such entry or reading fails.
     */
    public static String unZip(File outputFile, File zippedFile) {
        String unzippedFileName = null;

        try (FileInputStream fis = new FileInputStream(zippedFile);
             ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry ze;

            while ((ze = zis.getNextEntry()) != null) {
                // Entries whose resolved path would land outside outputFile, such as "../x", are
                // skipped rather than written.
                if (!isInsideDirectory(outputFile, new File(outputFile, ze.getName()))) {
                    zis.closeEntry();
                    continue;
                }
                if (ze.isDirectory()) {
                    new File(outputFile, ze.getName()).mkdirs();
                    zis.closeEntry();
                    continue;
                }
                new File(outputFile, ze.getName()).getParentFile().mkdirs();
                try (FileOutputStream fOut = new FileOutputStream(outputFile + File.separator + ze.getName())) {
                    byte[] unzipBuffer = new byte[(int) zippedFile.length()];
                    int readCount = 0;
                    while ((readCount = zis.read(unzipBuffer)) != -1) {
                        fOut.write(unzipBuffer, 0, readCount);
                    }
                }
                zis.closeEntry();
                unzippedFileName = (outputFile + File.separator + ze.getName());
            }

            // Closed here so the archive is no longer open when it is deleted; the automatic close
            // afterwards repeats it.
            zis.close();
            deleteZippedFile(zippedFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return unzippedFileName;
    }

    public static String unGZip(File outputFile, File gZippedFile, String unZipFileName) {
        try (FileInputStream fis = new FileInputStream(gZippedFile);
             BufferedInputStream bis = new BufferedInputStream(fis);
             GZIPInputStream gis = new GZIPInputStream(bis);
             FileOutputStream output = new FileOutputStream(outputFile + File.separator + unZipFileName)) {

            byte[] data = new byte[1024];
            int count;

            while((count = gis.read(data)) != -1){
                output.write(data, 0, count);
            }

            gis.close();
            output.close();
            // Reached only after a full copy; on an IOException the .gz file stays in place and
            // null is returned.
            deleteZippedFile(gZippedFile);

            return (outputFile + File.separator + unZipFileName);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    public static void deleteZippedFile(File zippedFile) {

        if (zippedFile.exists()) {
            zippedFile.delete();
        }
    }

    public static boolean isGZipped(File f) {
        int magic = 0;

        try {
            RandomAccessFile raf = new RandomAccessFile(f, "r");
            // Reads the first two bytes little-endian: 0x1f then 0x8b gives 0x1f | 0x8b00 =
            // 0x8b1f, the gzip magic. An empty file reads -1 twice, giving 0xffff, and any
            // exception leaves magic at 0, so both report false.
            magic = raf.read() & 0xff | ((raf.read() << 8) & 0xff00);
            raf.close();
        } catch (Throwable e) {
            e.printStackTrace(System.err);
        }


        return magic == GZIPInputStream.GZIP_MAGIC;
    }

    private static Boolean rename(File from, File to) {
        return from.getParentFile().exists() && from.exists()
                && from.renameTo(to);
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/outside" from matching the base
        // "/data/out"; getCanonicalPath has already resolved ".." and symbolic links.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private static String getUnzippedFileName(String name){
        ArrayList<String> aList = new ArrayList<>(Arrays.asList(name.split("\\.")));
        // Keeps only the first two dot-separated parts, so "data.zip.part" becomes "data.zip"; a
        // name with no dot makes aList.get(1) throw IndexOutOfBoundsException, which downloadFile
        // does not catch.
        return aList.get(0) + "." + aList.get(1);
    }


}
