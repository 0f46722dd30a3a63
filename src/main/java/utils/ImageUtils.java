/*
 * Loads an AWT image from a URL or from a resource found through the owner object's class, and
 * returns null when the name is null or nothing can be loaded.
 */
package utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import utils.log.Tracer;

public class ImageUtils {

    public static Image getImage(Object owner,String fileName) {
        Image image=null;
        URL anURL=null;
        Toolkit toolkit=Toolkit.getDefaultToolkit();
        if(fileName!=null) {
        // Any name starting with "http", https included, is taken as an absolute URL; a malformed
        // one is traced and null is returned.
        if(fileName.startsWith("http")) {
            try{
                image=toolkit.getImage(new URL(fileName));
            }catch(MalformedURLException ex) {
                Tracer.trace("bad image URL "+fileName);
            }
        } else {
            // Class.getResource resolves a name without a leading slash relative to the owner
            // class's package.
            if ((anURL=owner.getClass().getResource(fileName))!=null) {
                image=toolkit.getImage(anURL);
            } else {
                // Fallback when getResource gives no URL: read the resource stream fully and
                // decode the bytes; a missing stream returns null at once, and a read or decode
                // failure is traced and leaves image null.
                byte bInputBytes[]=null;
                InputStream in = owner.getClass().getResourceAsStream(fileName);
                if(in==null) {
                        return null;
                }
                try {
                    bInputBytes = in.readAllBytes();
                    image=toolkit.createImage(bInputBytes);
                }catch(Exception exc) {
                    Tracer.trace(exc);
                }
            }
        }
        }
        return image;
    }
}
