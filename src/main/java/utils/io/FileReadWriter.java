package utils.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import utils.log.Tracer;

/**
 * a simple wrapper for a system writer
 * it will put the output to a temp file and then move it to the original filenmae
 * this is designed to handle failures in the middle of writing a file where you don't want the file ruined
 *
 */

public class FileReadWriter {
    PrintWriter out;
    BufferedReader in;
    String inpath;
    String outpath;
    File outfd;
    File infd;

    /**
     * Reads name.properties and writes name.tmp, and close() then replaces the first with the
     * second. Failures here are only traced, which leaves in or out null.
     */
    public FileReadWriter(String name) {
        inpath = name+".properties";
        outpath = name+".tmp";

        outfd = new File(outpath);
        infd = new File(inpath);
        try {
            int pos;

            // For example, "conf/app" creates "conf" before opening conf/app.tmp. A '/' at index 0
            // creates nothing.
            if ((pos = name.lastIndexOf('/')) > 0) {
                String fpath = name.substring(0,pos);

                File tfd = new File(fpath);
                tfd.mkdirs();

            }

            out = new PrintWriter(new BufferedWriter(new FileWriter(outpath)));
        } catch (SecurityException ex) {
            Tracer.trace("can't create or read directories "+outpath);
        } catch (FileNotFoundException ex) {
            Tracer.trace("not found to write "+outpath);
        } catch (IOException ex) {
            Tracer.trace("can't create or read directories "+outpath);
        }

        try {
            in = new BufferedReader(new FileReader(inpath));
        } catch (FileNotFoundException ex) {
            Tracer.trace("can't open "+inpath);
        }
    }

    /**
     * Requires the temp file to have been opened by the constructor.
     */
    public void println(String line) {
        out.println(line);
    }

    /**
     * Returns null at end of file, when the input never opened, or after a read error.
     */
    public String readLine() {
        String s = null;
        if (in == null) return null;
        try {
        s = in.readLine();
        } catch (IOException ex) {
            Tracer.trace("error reading from "+inpath);
        }

        return s;
    }

    /**
     * The input is closed before the original is deleted. The temp file replaces it only after
     * being fully written and closed; after a write error the original stays. If the rename fails
     * it is traced and the temp file is kept.
     */
    public void close() {
        try {
            if (in != null) in.close();
            if (out != null) {
                out.close();
                if (out.checkError()) {
                    Tracer.trace("error writing "+outpath);
                    return;
                }
                infd.delete();
                if (!outfd.renameTo(infd)) {
                    Tracer.trace("error renaming "+outfd.toString()+" to "+infd.toString());
                }
            }
        } catch (IOException ex) {
            Tracer.trace("error closing "+inpath);
        }
    }



 }
