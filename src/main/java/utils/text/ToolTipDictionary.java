package utils.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import utils.log.Tracer;

/**
 * Implements a simple dictionary that returns the
 * tooltip text for the name passed to it.
 * For every language specified, the resource bundle is
 * &lt;package&gt;.Tooltips for the language and country.
 *  <p>
 *  The package can be initialized to whatever package the
 *  bundles should be read from.
 *  <p> All the access, use init(), reload(), load() and getString()
 *  are STATIC. There should only be one set of Tooltips, even though
 *  more than one lanaguage can be loaded.
 */
public class ToolTipDictionary
{
  static ArrayList<ResourceBundle> bundles = null;
/*Updates for multiple layers of dictionary files */
    static ArrayList<String> files = null;
    static String pckg = "";

  /**
  * Returns the tooltip for the given name from the first
  * loaded bundle that contains it.
  */
  public static String getString(String name)
  {
    String word = null;
    if (bundles != null)
    {
      Iterator<ResourceBundle> it = bundles.iterator();
      while (it.hasNext())
      {
        ResourceBundle b = it.next();
        try
        {
          word = b.getString(name);
        }
        catch (Exception e)
        {
        }
        if (word != null)
          break;
      }
      if (word == null)
      {
        Tracer.trace("No tooltip found for " + name);
        word = "<<" + name + ">>";
      }
    }
    else
      word = "Dictionary not loaded!";
    return (word);
  }

  /**
  * Adds the Tooltips bundle for the given language and country
  * to the stored list. The bundle is looked up in the package
  * set by init().
  */
  public static void load(String language,String country)
  {
  	if (bundles == null)
      	bundles = new ArrayList<ResourceBundle>();

    // Parameters.
    ResourceBundle bundle = null;
    Locale locale = new Locale(language, country);
    // Load the entered locale.
    bundle = ResourceBundle.getBundle(pckg+".Tooltips", locale);
    bundles.add(bundle);
    // recorded so that reload(language, country) loads it again
    if (files == null)
        files = new ArrayList<String>();
    if (!files.contains("Tooltips"))
      files.add("Tooltips");
  }

  public static void init(String packagename)
  {
    pckg = packagename;
  }

/** Loads a particular file package for the language and country. */
  public static void load(String file,String language,String country)
  {
    if (bundles == null)
        bundles = new ArrayList<ResourceBundle>();
    if (files == null)
        files = new ArrayList<String>();
    if (!files.contains(file))
      files.add(file);

    Locale locale = new Locale(language, country);

    // Load the tooltip package for local locale
    String bundle = pckg + "." + file;
    ResourceBundle resource = ResourceBundle.getBundle(bundle, locale);
    bundles.add(resource);
  }

  /**Reloads or adds a particular file for the given language and country.*/
  public static void reload(String filename,String language,String country)
  {
    bundles = null;
    files = null;
    load(filename,language,country);
  }

  /**Reloads all of the files for the given language and country.*/
  public static void reload(String language, String country)
  {
    bundles = null;

    Iterator<String> it = files.iterator();
    while (it.hasNext())
    {
       String f = it.next();
       load(f,language,country);
    }
  }
}
