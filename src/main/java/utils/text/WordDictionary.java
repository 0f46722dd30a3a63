package utils.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import utils.log.Tracer;

/**
 * Implements a simple dictionary that returns the
 * translated phrase based on a file loading model.
 *  <p>
 *  The package can be initialized to whatever package the
 *  bundles should be read from.
 *  <p> All the access, use init(), reload(), load() and getString()
 *  are STATIC. There should only be one set of words, even though
 *  more than one lanaguage can be loaded.
 */
public class WordDictionary
{
  static ArrayList<ResourceBundle> bundles = null;
  static ArrayList<String> files = null;
  static String pckg = "";

  /**
  * Returns the matching word or phrase for the name given,
  * from the first loaded bundle that contains it.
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
              Tracer.trace("No entry found for " + name);
              word = "<<" + name + ">>";
          }
      }
      else
          word = "Dictionary not loaded!";
      return (word);
  }

  public static void init(String packagename)
  {
      pckg = packagename;
  }


  /**Reloads all of the files for the given language and country.*/
  public static void reload(String language, String country)
  {
      bundles = null;

      Iterator<String> it = files.iterator();
      while (it.hasNext())
      {
          String f = it.next();
          load(f, language, country);
      }
  }
  
  /**
  * Replaces all loaded files with a particular file for the given
  * language and country.
  * @param filename
  * bundle name within the package
  * @param language
  * String code for language
  * @param country
  * String code for country
  */
  public static void reload(String filename, String language, String country)
  {
	  bundles = null;
      files = null;
      load(filename, language, country);
  }

  /** 
   * Loads a particular file package for the language and country.
  *<br> Used when we want to make a cumulative load
  */
  public static void load(String filename, String language, String country)
  {
      if (bundles == null)
          bundles = new ArrayList<ResourceBundle>();
      if (files == null)
          files = new ArrayList<String>();
      if (!files.contains(filename))
        files.add(filename);

      Locale locale = new Locale(language, country);

      // Load dictionary file for local locale
      String bundle = pckg + "." + filename;
      ResourceBundle resource = ResourceBundle.getBundle(bundle, locale);
      bundles.add(resource);
  }
}
